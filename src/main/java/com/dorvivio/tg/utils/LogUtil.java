/*
 * Logs a message at error level under the tag "TAG"; a null message is logged as the text "null".
 */
package com.dorvivio.tg.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg){
        Log.e("TAG","" + msg);
    }
}
