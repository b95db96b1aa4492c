/*
 * Tests the login screen. submit types a user name and password, taps submit and settles; then the
 * screen text, the next started intent and the server's call log are checked. Wrong, blank and
 * unknown entries each show their own error. A failed connection or a non-JSON reply shows the
 * general login error. The right password opens MainActivity and leaves a SID cookie. The help
 * link is checked only for the page it asks WebViewActivity to show.
 */
package com.dorvivio.tg.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.net.RequestFactory;
import com.dorvivio.tg.ui.activity.MainActivity;
import com.dorvivio.tg.ui.activity.WebViewActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void submit(LoginActivity login, String user, String password) {
        text(login, R.id.ac_l_username).setText(user);
        text(login, R.id.ac_l_password).setText(password);
        login.findViewById(R.id.ac_l_submit).performClick();
        settle();
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensTheMainScreen() {
        LoginActivity login = open();
        submit(login, "demo", "wrong");
        assertTrue(screen(login).contains(string(R.string.password_error)));
        // No started intent means the screen stays open after a refused password, so the same
        // activity can be reused for the next attempt.
        assertEquals(null, next(login));

        submit(login, "demo", "demo123");
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(RequestFactory.getCookie().startsWith("SID="));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        LoginActivity login = open();
        // A single space counts as empty, so the input is trimmed before it is checked.
        submit(login, " ", "demo123");
        assertTrue(screen(login).contains(string(R.string.username_error)));
        submit(login, "demo", "  ");
        assertTrue(screen(login).contains(string(R.string.password_error)));
        // Neither refusal reached the server.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void anUnknownUserShowsTheUserNameErrorAndIsRememberedForNextTime() {
        LoginActivity login = open();
        submit(login, "nobody", "demo123");
        assertEquals("[User/login]", server.calls.toString());
        assertTrue(screen(login).contains(string(R.string.username_error)));
        // A new LoginActivity shows the name from the rejected attempt, so the name is kept even
        // when the server refuses it.
        assertEquals("nobody", text(open(), R.id.ac_l_username).getText().toString());
    }

    @Test
    public void aFailedRequestOrAReplyThatIsNotJsonShowsTheLoginError() throws IOException {
        // Stopping the server makes the request fail at the connection; the second half instead
        // gets an HTML reply where JSON is expected.
        server.stop();
        LoginActivity login = open();
        submit(login, "demo", "demo123");
        assertTrue(screen(login).contains(string(R.string.login_error)));

        answerEveryCallWith("<html>502 Bad Gateway</html>");
        login = open();
        submit(login, "demo", "demo123");
        assertTrue(screen(login).contains(string(R.string.login_error)));
    }

    @Test
    public void theHelpLinkOpensItsWebPage() {
        LoginActivity login = open();
        login.findViewById(R.id.ac_l_tg_help).performClick();
        Intent page = next(login);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(string(R.string.tg_help), page.getStringExtra(WebViewActivity.WEB_VIEW_NAME));
        assertEquals(string(R.string.link_url_help), page.getStringExtra(WebViewActivity.WEB_VIEW_URL));
    }
}
