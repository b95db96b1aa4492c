/*
 * Covers the profile screen and its presenter. open builds SetInfoActivity and settles, so the
 * profile fetched at start is already in the fields; field reads one back and submit taps save and
 * settles. The tests show that the site field locks once a site is set and that format errors are
 * reported per field. A presenter destroyed before its reply arrives reports nothing further to
 * its view, and without a session the screen closes and opens login.
 */
package com.dorvivio.tg.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.bean.UserBean;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoPresenter;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoPresenterImpl;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoView;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SetInfoActivityTest extends AppTestBase {
    private SetInfoActivity screen;

    /**
     * settle is what lets tests read loaded values right after open; reopening later shows what
     * the server now holds.
     */
    private void open() {
        screen = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        settle();
    }

    private String field(int id) {
        return text(screen, id).getText().toString();
    }

    private void submit() {
        screen.findViewById(R.id.ac_usi_submit).performClick();
        settle();
    }

    @Test
    public void loadsTheProfileAndSavesIt() {
        login("demo", "demo123");
        open();
        assertEquals("demo", field(R.id.ac_usi_username));
        assertEquals("示例科技有限公司", field(R.id.ac_usi_company_name));
        assertEquals("张三", field(R.id.ac_usi_name));
        assertEquals("13800000000", field(R.id.ac_usi_phone));
        assertEquals("demo@example.com", field(R.id.ac_usi_email));
        assertEquals("http://www.demo.example", field(R.id.ac_usi_url));
        // A stored site is read-only.
        assertFalse(screen.findViewById(R.id.ac_usi_url).isEnabled());

        text(screen, R.id.ac_usi_name).setText("王五");
        submit();
        assertTrue(screen(screen).contains(string(R.string.set_info_success)));
        open();
        assertEquals("王五", field(R.id.ac_usi_name));
    }

    @Test
    public void theSiteIsEditableWhileEmptyAndBadFormsAreExplained() {
        login("trial", "trial123");
        open();
        assertEquals("", field(R.id.ac_usi_url));
        assertTrue(screen.findViewById(R.id.ac_usi_url).isEnabled());
        // Each row holds a field id, a bad value and the error it should raise. The loop restores
        // the good value afterwards, so only one field is wrong per submit.
        Object[][] cases = {
                {R.id.ac_usi_url, "www trial", R.string.url_format_error},
                {R.id.ac_usi_email, "trial.example.com", R.string.email_format_error},
                {R.id.ac_usi_phone, "call me", R.string.phone_format_error}};
        for (Object[] c : cases) {
            String good = field((Integer) c[0]);
            text(screen, (Integer) c[0]).setText((String) c[1]);
            submit();
            assertTrue(screen(screen).contains(string((Integer) c[2])));
            text(screen, (Integer) c[0]).setText(good);
        }
        // Once the trial account saves a site, reopening shows it locked, like the demo account's.
        text(screen, R.id.ac_usi_url).setText("http://www.trial.example");
        submit();
        open();
        assertEquals("http://www.trial.example", field(R.id.ac_usi_url));
        assertFalse(screen.findViewById(R.id.ac_usi_url).isEnabled());
    }

    @Test
    public void aReplyAfterThePresenterIsDestroyedReachesNoView() {
        login("demo", "demo123");
        final StringBuilder seen = new StringBuilder();
        // A view that only records each callback's name lets the test see which callbacks arrive,
        // and in what order.
        InfoPresenter presenter = new InfoPresenterImpl(new InfoView.getInfoView() {
            public void showProgress() {
                seen.append("show ");
            }

            public void hideProgress() {
                seen.append("hide ");
            }

            public void success(UserBean userBean) {
                seen.append("success ");
            }

            public void fail(int statusCode) {
                seen.append("fail ");
            }
        });
        presenter.getInfo();
        // Destroying before settle means the reply comes after onDestroy, so only the showProgress
        // from getInfo itself may be recorded, not hide, success or fail.
        presenter.onDestroy();
        settle();
        assertEquals("show ", seen.toString());
    }

    @Test
    public void withoutASessionLoginOpens() {
        open();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
