/*
 * Stand-in for the device that hosts the app: Robolectric starts the manifest's launcher, builds
 * each activity that the app starts and prints what each screen shows. As a user would, it taps
 * the start page's link into the app and logs in (-Dtg.user, -Dtg.password). The app's fixed hosts
 * reach the API stand-in through -Dhttp.proxyHost / -Dhttp.proxyPort; see the README.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvivio.tg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        WebView start = (WebView) screen.findViewById(R.id.ac_start_web_view);
        System.out.println("  the start page loads " + shadowOf(start).getLastLoadedUrl() + "; tapping its link into the app");
        shadowOf(start).getWebViewClient().shouldOverrideUrlLoading(start, app.getString(R.string.activity_intent_filter_data_scheme) + "://");
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = open(next);
            if (screen.findViewById(R.id.ac_l_submit) != null) {
                ((TextView) screen.findViewById(R.id.ac_l_username)).setText(System.getProperty("tg.user", "demo"));
                ((TextView) screen.findViewById(R.id.ac_l_password)).setText(System.getProperty("tg.password", "demo123"));
                System.out.println("  logging in as " + System.getProperty("tg.user", "demo"));
                screen.findViewById(R.id.ac_l_submit).performClick();
                waitForReplies();
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        waitForReplies();
        System.out.println(name.substring(name.lastIndexOf('.') + 1) + ": " + texts(activity.getWindow().getDecorView(), new StringBuilder()));
        return activity;
    }

    private static void waitForReplies() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
