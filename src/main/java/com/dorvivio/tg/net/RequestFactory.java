/*
 * Hands out the request manager and keeps the session cookie as one string in shared preferences.
 * The first call to any cookie method opens the preference file from the application context, and
 * later calls reuse it.
 */
package com.dorvivio.tg.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvivio.tg.ui.App;

public class RequestFactory {
    private static SharedPreferences sharedPreferences;
    private static final int REQUEST_COOKIE_STORAGE_TYPE = 0;
    private static final String REQUEST_COOKIE_KEY_NAME = "cookie";

    //请求超时时间，单位毫秒，默认5000ms
    public static final int DEFAULT_TIMEOUT_MS = 5000;

    //异常重试次数，默认0次
    public static final int DEFAULT_MAX_RETRIES = 0;

    public static IRequestManager getRequestManager() {
        return OkHttpRequestManager.getInstance();
    }

    /**
     * Overwrites the stored cookie with the newest non-empty value; commit writes synchronously,
     * so the value is saved before the response callback continues.
     */
    public static void setCookie(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            if (sharedPreferences == null) {
                sharedPreferences = App.context.getSharedPreferences(REQUEST_COOKIE_KEY_NAME, REQUEST_COOKIE_STORAGE_TYPE);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(REQUEST_COOKIE_KEY_NAME, cookie);
            editor.commit();
        }
    }

    public static String getCookie() {
        if (sharedPreferences == null) {
            sharedPreferences = App.context.getSharedPreferences(REQUEST_COOKIE_KEY_NAME, REQUEST_COOKIE_STORAGE_TYPE);
        }
        return sharedPreferences.getString(REQUEST_COOKIE_KEY_NAME, "");
    }

    /**
     * Removes the saved cookie, so later getCookie calls return an empty string and requests send
     * an empty Cookie value.
     */
    public static void cleanCookie() {
        if (sharedPreferences == null) {
            sharedPreferences = App.context.getSharedPreferences(REQUEST_COOKIE_KEY_NAME, REQUEST_COOKIE_STORAGE_TYPE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(REQUEST_COOKIE_KEY_NAME);
        editor.commit();
    }

}
