package com.dorvivio.tg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivio.tg.ui.activity.MainActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    ApiServer server;

    @Before
    public void up() throws Exception {
        server = new ApiServer(Paths.get("stubs/server/seed.tsv"));
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void down() {
        server.stop();
    }

    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void login() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.ac_l_username)).setText("demo");
        ((EditText) a.findViewById(R.id.ac_l_password)).setText("bad");
        a.findViewById(R.id.ac_l_submit).performClick();
        for (int i = 0; i < 200 && server.calls.isEmpty(); i++) Thread.sleep(10);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        System.out.println("SCREEN: " + sb);
        ((EditText) a.findViewById(R.id.ac_l_password)).setText("demo123");
        a.findViewById(R.id.ac_l_submit).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("NEXT: " + shadowOf(a).getNextStartedActivity());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        sb = new StringBuilder();
        texts(m.getWindow().getDecorView(), sb);
        System.out.println("MAIN: " + sb);
        System.out.println("CALLS: " + server.calls);
    }
}
