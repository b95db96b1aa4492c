/*
 * Checks the account page after logging in as demo and switching to the My tab. A logout the
 * server accepts calls User/logout, empties the stored cookie, finishes main and starts login. A
 * refused logout, or a reply that is not JSON, keeps main open and shows the logout error toast.
 * The last test checks that the two links start the password and info screens.
 */
package com.dorvivio.tg.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.net.RequestFactory;
import com.dorvivio.tg.ui.activity.MainActivity;
import com.dorvivio.tg.ui.activity.user.EditPasswordMVP.EditPasswordActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;
import com.dorvivio.tg.ui.activity.user.SetInfoActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

public class MyFragmentTest extends AppTestBase {
    private MainActivity main;
    private View my;

    @Before
    public void openMyPage() {
        login("demo", "demo123");
        main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.am_bottom_navigation)).setSelectedItemId(R.id.main_bottom_nav_my);
        settle();
        my = page(main, MyFragment.class).getView();
    }

    @Test
    public void logOutEndsTheSessionClearsTheCookieAndOpensLogin() {
        String cookie = RequestFactory.getCookie();
        my.findViewById(R.id.fm_my_quit_go).performClick();
        settle();
        // server.calls records each API path the app requested during the test.
        assertTrue(server.calls.contains("User/logout"));
        assertEquals("", RequestFactory.getCookie());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        // Puts the old cookie back and starts main again. Main finishing at once shows that the
        // server no longer accepts the ended session.
        RequestFactory.setCookie(cookie);
        main = startMain();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailingLogOutShowsTheToastAndStays() {
        // With a cookie that names no live session, the logout is expected to fail, and the app
        // must keep that cookie as it is.
        RequestFactory.setCookie("SID=ended; path=/");
        my.findViewById(R.id.fm_my_quit_go).performClick();
        settle();
        assertEquals(string(R.string.logout_error), toast());
        assertFalse(main.isFinishing());
        assertEquals("SID=ended; path=/", RequestFactory.getCookie());
    }

    @Test
    public void aReplyThatIsNotJsonIsAFailedLogOut() throws IOException {
        // The gateway answers with status 200. So the failure here comes from reading the HTML
        // body, not from the HTTP status.
        answerEveryCallWith("<html>502 Bad Gateway</html>");
        my.findViewById(R.id.fm_my_quit_go).performClick();
        settle();
        assertEquals(string(R.string.logout_error), toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void opensChangePasswordAndChangeInfo() {
        my.findViewById(R.id.fm_my_modify_password_go).performClick();
        assertEquals(EditPasswordActivity.class.getName(), next(main).getComponent().getClassName());
        my.findViewById(R.id.fm_my_modify_info_go).performClick();
        assertEquals(SetInfoActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
