package com.dorvivio.tg;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivio.tg.net.RequestFactory;
import com.dorvivio.tg.ui.activity.MainActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginModel;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginModelImpl;
import com.lzy.okgo.request.base.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;

import apiserver.ApiServer;
import com.sun.net.httpserver.HttpServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Runs each test against a fresh API stand-in, reached through the JVM proxy setting as the app's
 * fixed hosts are on a device run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    private HttpServer gateway;

    @Before
    public void startServer() throws IOException {
        // The cookie store is static and would outlive the test's application.
        ReflectionHelpers.setStaticField(RequestFactory.class, "sharedPreferences", null);
        server = new ApiServer(Paths.get("stubs/server/seed.tsv"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
    }

    @After
    public void stopServer() {
        server.stop();
        if (gateway != null) {
            gateway.stop(0);
        }
    }

    /** From here on every call is answered with this body, as from a gateway that fails. */
    protected void answerEveryCallWith(String body) throws IOException {
        final byte[] bytes = body.getBytes("UTF-8");
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        gateway.start();
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        // Connections kept open to the stand-in would otherwise carry the next calls.
        ReflectionHelpers.<OkHttpClient>getStaticField(Request.class, "CLIENT").connectionPool().evictAll();
    }

    /** Runs the main looper until no request is on its way and no reply waits to be handled. */
    protected void settle() {
        Dispatcher calls = ReflectionHelpers.<OkHttpClient>getStaticField(Request.class, "CLIENT").dispatcher();
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            boolean quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests still running");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the app's own model, which stores the session cookie. */
    protected void login(String user, String password) {
        new LoginModelImpl().login(user, password, new LoginModel.OnLoginFinishedListener() {
            public void onUsernameError() {
            }

            public void onPasswordError() {
            }

            public void onSuccess() {
            }

            public void onFail() {
            }

            public void onComplete() {
            }
        });
        settle();
        assertFalse(RequestFactory.getCookie().isEmpty());
    }

    protected MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The texts that show in the view tree, '|'-separated. */
    protected static String screen(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    protected static String screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    protected static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    protected static TextView text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A pull on the SwipeRefreshLayout with this id: the listener that the screen set runs. */
    protected static void pull(View root, int id) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(root.findViewById(id), "mListener").onRefresh();
    }

    /** The resource of the review state's badge on the brand or hot-line page. */
    protected static int badge(View page) {
        return shadowOf(text(page, R.id.hint_top_status).getBackground()).getCreatedFromResId();
    }

    protected static String hint(View page) {
        return text(page, R.id.hint_top_status_hint).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
