package com.dorvivio.tg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class KeywordAddActivityTest extends AppTestBase {
    private KeywordAddActivity screen;

    /**
     * A null id opens the screen in add mode; an id makes it load that keyword for editing.
     */
    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordAddActivity.class);
        if (id != null) {
            intent.putExtra("_id", id);
        }
        screen = Robolectric.buildActivity(KeywordAddActivity.class, intent).setup().get();
        // settle lets the screen's first requests and their replies finish, so the fields are
        // filled before a test reads them.
        settle();
    }

    private String field(int id) {
        return text(screen, id).getText().toString();
    }

    /**
     * area is a position in the area spinner; the three texts go into the matching fields before
     * the submit button is clicked.
     */
    private void submit(int area, String keywords, String title, String description) {
        ((Spinner) screen.findViewById(R.id.ac_ka_area)).setSelection(area);
        text(screen, R.id.ac_ka_keywords).setText(keywords);
        text(screen, R.id.ac_ka_title).setText(title);
        text(screen, R.id.ac_ka_description).setText(description);
        screen.findViewById(R.id.ac_ka_submit).performClick();
        settle();
    }

    /**
     * Counts requests rather than toasts, so a test can tell whether a refusal came before or
     * after a request was sent.
     */
    private int adds() {
        return Collections.frequency(server.calls, "Keyword/add");
    }

    @Test
    public void addsAKeywordForTheSiteOfTheProfileAndSpendsPoints() {
        login("demo", "demo123");
        open(null);
        assertEquals(string(R.string.keyword_add), field(R.id.tb_title));
        assertEquals("http://www.demo.example", field(R.id.ac_ka_url));
        assertFalse(screen.findViewById(R.id.ac_ka_url).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.ac_ka_edit).getVisibility());

        // The first add succeeds and the identical second is refused as a repeat. A different area
        // then succeeds, and the fourth is refused for lack of points. All four reach the server,
        // so those refusals come from its answers.
        submit(1, "北京小程序", "示例小程序", "北京地区小程序开发");
        assertEquals(string(R.string.submit_success), toast());
        submit(1, "北京小程序", "示例小程序", "北京地区小程序开发");
        assertEquals(string(R.string.keyword_repeat), toast());
        submit(2, "上海小程序", "示例小程序", "上海地区小程序开发");
        assertEquals(string(R.string.submit_success), toast());
        submit(3, "广州小程序", "示例小程序", "广州地区小程序开发");
        assertEquals(string(R.string.score_insufficient), toast());
        assertEquals(4, adds());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequestAndASiteIsNeeded() {
        login("trial", "trial123");
        open(null);
        // The empty title is caught on the device, so no Keyword/add request is sent.
        submit(0, "试用", "", "试用描述");
        assertEquals(string(R.string.keyword_info_incomplete), toast());
        assertEquals(0, adds());
        // The complete form is sent, and the trial account, which has no site, gets the url_fail
        // message.
        submit(0, "试用", "试用标题", "试用描述");
        assertEquals(string(R.string.url_fail), toast());
        assertEquals(1, adds());
    }

    @Test
    public void withAnIdItLoadsTheKeywordWithItsExpiryAndEditsIt() {
        login("demo", "demo123");
        open("k2");
        assertEquals(string(R.string.keyword_edit), field(R.id.tb_title));
        assertEquals("北京网站建设", field(R.id.ac_ka_keywords));
        assertEquals("北京", ((Spinner) screen.findViewById(R.id.ac_ka_area)).getSelectedItem());
        // Expects k2 to expire 31536000 seconds (365 days) after now, shown as a day. A run at
        // second t therefore expects the date of t + 31536000.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date((System.currentTimeMillis() / 1000 + 31536000) * 1000));
        assertEquals(string(R.string.url_capital) + "（" + string(R.string.jiezhiriqi_add_colon) + expiry + "）", field(R.id.ac_ka_url_name));
        assertEquals(View.GONE, screen.findViewById(R.id.ac_ka_submit).getVisibility());
        assertTrue(screen.findViewById(R.id.ac_ka_edit).isEnabled());

        text(screen, R.id.ac_ka_title).setText("示例科技北京分部");
        screen.findViewById(R.id.ac_ka_edit).performClick();
        settle();
        assertEquals(string(R.string.edit_success), toast());
        // Reopening reloads the keyword from the server, so the new title proves it was stored and
        // not just left in the field.
        open("k2");
        assertEquals("示例科技北京分部", field(R.id.ac_ka_title));
    }

    @Test
    public void anExpiredKeywordIsLocked() {
        login("demo", "demo123");
        // k12 is past its expiry, so the edit button shows the prohibition text and the inputs are
        // disabled.
        open("k12");
        assertEquals("网站备案", field(R.id.ac_ka_keywords));
        assertFalse(screen.findViewById(R.id.ac_ka_edit).isEnabled());
        assertEquals(string(R.string.expired_prohibition), field(R.id.ac_ka_edit));
        assertFalse(screen.findViewById(R.id.ac_ka_keywords).isEnabled());
        assertFalse(screen.findViewById(R.id.ac_ka_area).isEnabled());
    }

    @Test
    public void withoutASessionLoginOpensOnce() {
        // No login runs first, so there is no session cookie when the screen loads.
        open("k1");
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
        // A second getNextStartedActivity returning null shows the login screen was started only
        // once.
        assertNull(next(screen));
    }
}
