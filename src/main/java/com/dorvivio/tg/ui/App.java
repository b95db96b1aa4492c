/*
 * Keeps the application context in a static field set in onCreate, so checkNetwork can show a
 * toast without taking a context. Calling checkNetwork before onCreate runs would find context
 * still null.
 */
package com.dorvivio.tg.ui;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.dorvivio.tg.R;
import com.dorvivio.tg.utils.NetworkUtil;

public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * 检查网络，无可用网络时提示用户
     */
    public static void checkNetwork() {
        int type = NetworkUtil.getConnectedType(context);
        if (type == NetworkUtil.NETWORK_TYPE_NONE || type == NetworkUtil.NETWORK_TYPE_UNKNOWN) {
            Toast.makeText(context, context.getResources().getText(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
        }
    }
}
