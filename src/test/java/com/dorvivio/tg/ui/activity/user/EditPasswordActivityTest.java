/*
 * Exercises the change-password screen against the test server held by the base class. submit
 * fills the three password fields, taps submit and settles pending work, and says looks for a
 * resource string anywhere on screen. The tests cover a change that finishes the screen after a
 * delay, local validation that sends no request, a non-JSON reply, and a wrong old password. They
 * also cover a cleared cookie that sends the user to login. server.calls records each endpoint
 * hit, so the expected lists show which checks happen before any request.
 */
package com.dorvivio.tg.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.ui.activity.user.EditPasswordMVP.EditPasswordActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

public class EditPasswordActivityTest extends AppTestBase {
    private EditPasswordActivity screen;

    private void open() {
        screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
    }

    /**
     * settle runs last so the request and its reply are handled before the caller asserts on the
     * screen.
     */
    private void submit(String old, String password, String again) {
        text(screen, R.id.ac_uep_old_password).setText(old);
        text(screen, R.id.ac_uep_new_password).setText(password);
        text(screen, R.id.ac_uep_re_new_password).setText(again);
        screen.findViewById(R.id.ac_uep_submit).performClick();
        settle();
    }

    private boolean says(int message) {
        return screen(screen).contains(string(message));
    }

    @Test
    public void changesThePasswordAndClosesThreeSecondsLater() {
        login("demo", "demo123");
        open();
        submit("demo123", "next4567", "next4567");
        assertTrue(says(R.string.edit_password_success));
        // The message's own animation has already moved the looper's clock by a few frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(screen.isFinishing());
        // The 2000 ms and 1100 ms idles, plus the few animation frames already spent, take the
        // clock past three seconds; 2000 ms alone must not close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(screen.isFinishing());
        // Logging in with the new password shows the server stored it.
        login("demo", "next4567");
    }

    @Test
    public void badEntriesAreRefusedWithoutARequest() {
        login("demo", "demo123");
        open();
        submit("", "next4567", "next4567");
        assertTrue(says(R.string.old_password_error));
        // Strings of 3 and 15 characters both fall outside the allowed length and get the same
        // hint.
        for (String bad : new String[]{"abc", "fifteen-chars-x"}) {
            submit("demo123", bad, bad);
            assertTrue(says(R.string.password_new_length_hint_text));
        }
        submit("demo123", "next4567", "next4568");
        assertTrue(says(R.string.new_password_inconsistencies));
        // Only the login made during setup reached the server, so all four refusals above were
        // decided locally.
        assertEquals("[User/login]", server.calls.toString());
    }

    @Test
    public void aReplyThatIsNotJsonClosesTheDialogAndShowsTheError() throws IOException {
        login("demo", "demo123");
        open();
        answerEveryCallWith("<html>502 Bad Gateway</html>");
        submit("demo123", "next4567", "next4567");
        assertTrue(says(R.string.edit_password_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongOldPasswordIsExplainedAndNoSessionOpensLogin() {
        login("demo", "demo123");
        open();
        submit("wrong", "next4567", "next4567");
        assertTrue(says(R.string.old_password_error));
        assertEquals("[User/login, User/editpassword]", server.calls.toString());

        // With the session cookie gone, the same valid entries lead to login instead of a password
        // change.
        com.dorvivio.tg.net.RequestFactory.cleanCookie();
        submit("demo123", "next4567", "next4567");
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
