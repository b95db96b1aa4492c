/*
 * Checks the home page of MainActivity. It shows the points line, the company name and site from
 * the profile, the keyword total with its number coloured, and three status counts. A pull
 * refreshes these with one User/getinfo and four Keyword/lists calls. Four shortcut buttons each
 * open a WebViewActivity with their own title and link. A missing session closes the main screen
 * in favour of login exactly once, while other failures show their toasts and leave the screen
 * open.
 */
package com.dorvivio.tg.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.ui.activity.MainActivity;
import com.dorvivio.tg.ui.activity.WebViewActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class HomeFragmentTest extends AppTestBase {

    private static String shown(View page, int id) {
        return text(page, id).getText().toString();
    }

    @Test
    public void showsThePointsProfileAndKeywordCountsAndReloadsThemOnAPull() {
        login("demo", "demo123");
        MainActivity main = startMain();
        View home = page(main, HomeFragment.class).getView();
        // The points text is the prefix resource, the number and the unit resource joined, e.g.
        // prefix + 25 + unit.
        assertEquals(string(R.string.score_add_colon) + 25 + string(R.string.credit_unit), shown(home, R.id.fm_h_score));
        assertEquals("示例科技有限公司", shown(home, R.id.fm_h_company_name));
        assertEquals("http://www.demo.example", shown(home, R.id.fm_h_url));
        // getText returns a SpannedString here, so the count's colour is a span; the first
        // ForegroundColorSpan must cover exactly the text 12.
        SpannedString all = (SpannedString) text(home, R.id.fm_h_keyword).getText();
        assertEquals(string(R.string.keyword_number_add_colon) + 12, all.toString());
        ForegroundColorSpan colour = all.getSpans(0, all.length(), ForegroundColorSpan.class)[0];
        assertEquals("12", all.subSequence(all.getSpanStart(colour), all.getSpanEnd(colour)).toString());
        assertEquals("6", shown(home, R.id.fm_h_already_passed));
        assertEquals("3", shown(home, R.id.fm_h_in_audit));
        assertEquals("2", shown(home, R.id.fm_h_not_through));

        // Counting only the calls after this index leaves out those made when the page first
        // opened.
        int before = server.calls.size();
        pull(home, R.id.fm_h_refresh);
        settle();
        assertEquals(1, Collections.frequency(server.calls.subList(before, server.calls.size()), "User/getinfo"));
        // One User/getinfo and four Keyword/lists make five requests per refresh, the same five
        // that fail in the last test.
        assertEquals(4, Collections.frequency(server.calls.subList(before, server.calls.size()), "Keyword/lists"));
        assertEquals("6", shown(home, R.id.fm_h_already_passed));
    }

    @Test
    public void theFourShortcutsOpenTheirWebPages() {
        login("demo", "demo123");
        MainActivity main = startMain();
        View home = page(main, HomeFragment.class).getView();
        // Each row holds a button id, the expected page title and the expected URL.
        int[][] shortcuts = {
                {R.id.fm_h_wby_search, R.string.dorvivio_search, R.string.link_url_app_index},
                {R.id.fm_h_site_build, R.string.site_construction, R.string.link_url_site_build},
                {R.id.fm_h_help, R.string.help_center, R.string.link_url_help},
                {R.id.fm_h_service_tel, R.string.contact_customer_service, R.string.link_url_service_tel}};
        for (int[] shortcut : shortcuts) {
            home.findViewById(shortcut[0]).performClick();
            Intent page = next(main);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(string(shortcut[1]), page.getStringExtra(WebViewActivity.WEB_VIEW_NAME));
            assertEquals(string(shortcut[2]), page.getStringExtra(WebViewActivity.WEB_VIEW_URL));
        }
    }

    @Test
    public void withoutASessionTheMainScreenClosesAndLoginOpens() {
        MainActivity main = startMain();
        // The profile request is still made, and its refusal is what closes the screen.
        assertTrue(server.calls.contains("User/getinfo"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // The second next returning null shows login was started once, not once per failed
        // request.
        assertNull(next(main));
    }

    @Test
    public void anotherFailureShowsItsToast() {
        login("demo", "demo123");
        MainActivity main = startMain();
        // Stopping the server after the first load makes the pull's requests fail at the
        // connection while the session stays valid.
        server.stop();
        pull(page(main, HomeFragment.class).getView(), R.id.fm_h_refresh);
        settle();
        // The five failed requests answer in any order, so each toast is looked for, not the last.
        assertTrue(ShadowToast.showedToast(string(R.string.keyword_get_count_fail)));
        assertTrue(ShadowToast.showedToast(string(R.string.get_info_error)));
        // Unlike a missing session, these failures leave the main screen open.
        assertTrue(!main.isFinishing());
    }
}
