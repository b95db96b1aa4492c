/*
 * Checks the hot-line page, which startMain creates without any tab switch. A user with saved
 * settings sees them read-only, with a review-state badge and hint, and can unlock, edit and
 * submit them for review. A pull reloads the settings. A trial user sees the not-opened panel, and
 * an ended session leads to login. Counting Servicetel/save and Servicetel/get in server.calls
 * tells whether a request went out at all.
 */
package com.dorvivio.tg.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.ui.activity.MainActivity;
import com.dorvivio.tg.ui.activity.WebViewActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

import org.junit.Test;

import java.util.Collections;

public class ServicetelFragmentTest extends AppTestBase {
    private MainActivity main;
    private View line;

    private void open(String user, String password) {
        login(user, password);
        main = startMain();
        line = page(main, ServicetelFragment.class).getView();
    }

    /**
     * Looks at the view's own visibility only, not at whether its parents are shown.
     */
    private boolean shows(int id) {
        return line.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String field(int id) {
        return text(line, id).getText().toString();
    }

    private void submit() {
        line.findViewById(R.id.fm_st_submit_of_audit).performClick();
        settle();
    }

    /**
     * Counts every save request since the test began, so the expected counts build up across
     * steps.
     */
    private int saves() {
        return Collections.frequency(server.calls, "Servicetel/save");
    }

    @Test
    public void savedSettingsShowReadOnlyAndModifyThenSubmitSavesThemForReview() {
        open("demo", "demo123");
        assertTrue(shows(R.id.fm_st_ok));
        assertFalse(shows(R.id.fm_st_no));
        assertEquals("示例科技电话", field(R.id.fm_st_keyword));
        assertEquals("售前咨询", field(R.id.fm_st_hot_line_one_title));
        assertEquals("400-000-0002", field(R.id.fm_st_hot_line_two_phone));
        assertEquals("http://www.demo.example/contact", field(R.id.fm_st_link_url));
        // The seeded settings are in review state loss_1. The hint text and badge drawable must
        // both match it.
        assertEquals(string(R.string.servicetel_status_loss_1), hint(line));
        assertEquals(R.drawable.shape_status_loss_1, badge(line));
        assertFalse(line.findViewById(R.id.fm_st_keyword).isEnabled());

        // Modify makes the fields editable and shows the submit button.
        line.findViewById(R.id.fm_st_modify_info).performClick();
        assertTrue(line.findViewById(R.id.fm_st_keyword).isEnabled());
        assertTrue(shows(R.id.fm_st_submit_of_audit));
        text(line, R.id.fm_st_hot_line_two_phone).setText("400-000-0003");
        submit();
        assertEquals(1, saves());
        // showedToast looks at every toast shown so far, not only the latest one.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(string(R.string.set_info_success)));
        assertEquals("400-000-0003", field(R.id.fm_st_hot_line_two_phone));
        // After the save, the state becomes 0 and the fields lock again, but the edited number
        // stays on screen.
        assertEquals(string(R.string.servicetel_status_0), hint(line));
        assertEquals(R.drawable.shape_status_0, badge(line));
        assertFalse(line.findViewById(R.id.fm_st_keyword).isEnabled());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequestAndALinkMustBeAWebAddress() {
        open("demo", "demo123");
        line.findViewById(R.id.fm_st_modify_info).performClick();
        // An empty title is refused on the device: the save count stays 0 and the incomplete toast
        // shows.
        text(line, R.id.fm_st_hot_line_one_title).setText("");
        submit();
        assertEquals(0, saves());
        assertEquals(string(R.string.servicetel_info_incomplete), toast());

        text(line, R.id.fm_st_hot_line_one_title).setText("售前咨询");
        // The web-address check does not stop the request: one save goes out. After the
        // invalid-address toast, the fields stay editable so the user can correct the link.
        text(line, R.id.fm_st_link_url).setText("contact page");
        submit();
        assertEquals(1, saves());
        assertEquals(string(R.string.servicetel_url_invalid), toast());
        assertTrue(line.findViewById(R.id.fm_st_keyword).isEnabled());
    }

    @Test
    public void aPullReloadsTheSettings() {
        open("demo", "demo123");
        line.findViewById(R.id.fm_st_modify_info).performClick();
        // The pull drops this unsaved edit. Two gets are the first load plus the reload, and the
        // fields end locked.
        text(line, R.id.fm_st_keyword).setText("unsaved");
        pull(line, R.id.fm_st_refresh);
        settle();
        assertEquals(2, Collections.frequency(server.calls, "Servicetel/get"));
        assertEquals("示例科技电话", field(R.id.fm_st_keyword));
        assertFalse(line.findViewById(R.id.fm_st_keyword).isEnabled());
    }

    @Test
    public void aUserWithoutTheHotLineSeesTheNotOpenedPanelAndMoreOpensHelp() {
        // This account has no hot line, so the not-opened panel and the first hint state show.
        open("trial", "trial123");
        assertTrue(shows(R.id.fm_st_no));
        assertFalse(shows(R.id.fm_st_ok));
        assertEquals(string(R.string.promotion_hot_line_hint_one), hint(line));
        assertEquals(R.drawable.shape_status_one, badge(line));

        // More opens the help page in WebViewActivity, passing its title and URL as extras.
        line.findViewById(R.id.fm_st_more).performClick();
        Intent help = next(main);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(string(R.string.understand_more), help.getStringExtra(WebViewActivity.WEB_VIEW_NAME));
        assertEquals(string(R.string.link_url_help), help.getStringExtra(WebViewActivity.WEB_VIEW_URL));
    }

    @Test
    public void anEndedSessionOpensLogin() {
        open("demo", "demo123");
        // With the cookie gone, the reload goes out without a session, and the app is expected to
        // finish main and start login.
        com.dorvivio.tg.net.RequestFactory.cleanCookie();
        pull(line, R.id.fm_st_refresh);
        settle();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
