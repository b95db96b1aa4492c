/*
 * Drives the start screen through Robolectric. Each test builds a fresh StartActivity with open,
 * which also finds its WebView. tap then hands URLs to that WebView's client, as if a page link
 * were followed. The assertions check which page loads first and where the app's own scheme, tel:
 * and http(s) links lead. They also check that the back key steps through the WebView's history
 * instead of closing the screen. Logged-in state comes from the base class's login, so the app
 * link's target changes once login has run.
 */
package com.dorvivio.tg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class StartActivityTest extends AppTestBase {

    private StartActivity start;
    private WebView web;

    /**
     * Must run before tap, since tap reads the web field set here. Calling it again replaces both
     * fields with a new activity.
     */
    private void open() {
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        web = (WebView) start.findViewById(R.id.ac_start_web_view);
    }

    /**
     * Returns true when the client handled the URL itself rather than letting the WebView load it.
     */
    private boolean tap(String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void loadsTheStartPageAndItsAppLinkOpensTheAppOnceLoggedIn() {
        open();
        assertEquals(string(R.string.link_url_app_index), shadowOf(web).getLastLoadedUrl());
        String appLink = string(R.string.activity_intent_filter_data_scheme) + "://main";

        assertTrue(tap(appLink));
        assertEquals(LoginActivity.class.getName(), next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());

        login("demo", "demo123");
        // A second activity is needed because the first one finished after sending the user to
        // login.
        open();
        tap(appLink);
        Intent main = next(start);
        assertEquals(Intent.ACTION_VIEW, main.getAction());
        // The intent is checked by resolving it rather than by its component, since it is an
        // ACTION_VIEW intent that the package manager routes to MainActivity.
        ResolveInfo target = start.getPackageManager().resolveActivity(main, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        assertTrue(start.isFinishing());
    }

    @Test
    public void telAndWebLinksOpenTheDialerAndTheWebPage() {
        open();
        tap("tel:4000000000");
        Intent dial = next(start);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        for (String url : new String[]{"http://tg.example/news", "https://tg.example/secure"}) {
            tap(url);
            Intent page = next(start);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(url, page.getStringExtra(WebViewActivity.WEB_VIEW_URL));
        }
        assertFalse(start.isFinishing());
    }

    @Test
    public void backWalksBackThePageHistory() {
        open();
        ShadowWebView shadow = shadowOf(web);
        // Two history entries give the WebView a page to go back to, so the key press should call
        // goBack once and keep the activity alive.
        shadow.pushEntryToHistory("http://tg.example/app/");
        shadow.pushEntryToHistory("http://tg.example/app/more");
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(start.isFinishing());
    }
}
