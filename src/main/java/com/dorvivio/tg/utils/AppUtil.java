/*
 * Reads the installed app's versionCode from the package manager; callers must handle
 * NameNotFoundException.
 */
package com.dorvivio.tg.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * 已安装版本的 versionCode
     */
    public static int getLocalVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
