/*
 * Checks that WebViewActivity takes its toolbar title and start address from the intent's
 * WEB_VIEW_NAME and WEB_VIEW_URL extras, and that the toolbar's back button finishes it.
 */
package com.dorvivio.tg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebViewActivityTest extends AppTestBase {

    @Test
    public void showsTheTitleAndLoadsTheAddressItWasGivenAndBackClosesIt() {
        // The activity is built from this explicit intent so the extras are present at setup, when
        // the title is shown and the page loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.WEB_VIEW_NAME, "帮助中心")
                .putExtra(WebViewActivity.WEB_VIEW_URL, "http://tg.example/help/");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("帮助中心", text(page, R.id.tb_title).getText().toString());
        assertEquals("http://tg.example/help/", shadowOf((WebView) page.findViewById(R.id.ac_wv_web_view)).getLastLoadedUrl());
        page.findViewById(R.id.tb_back).performClick();
        assertTrue(page.isFinishing());
    }
}
