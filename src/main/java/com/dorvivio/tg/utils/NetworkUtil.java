/*
 * Sorts the device's current connection into one of the constants below: none, Wi-Fi, or a mobile
 * generation. getConnectedType inspects the active network from ConnectivityManager. For a mobile
 * network it hands off to getMobileConnectedType, which maps the TelephonyManager network type to
 * 2G, 3G or 4G. Both methods return a plain int code, so callers compare against these constants.
 */
package com.dorvivio.tg.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /**
     * 无网络
     */
    public static final int NETWORK_TYPE_NONE = 0x0001;

    /**
     * wifi
     */
    public static final int NETWORK_TYPE_WIFI = 0x0002;

    /**
     * mobile
     */
    public static final int NETWORK_TYPE_MOBILE = 0x0003;

    /**
     * 2G
     */
    public static final int NETWORK_TYPE_2G = 0x0004;

    /**
     * 3G
     */
    public static final int NETWORK_TYPE_3G = 0x0005;
    public static final int NETWORK_TYPE_4G = 0x0006;
    public static final int NETWORK_TYPE_UNKNOWN = 0;

    public static int getConnectedType(Context context) {
        // The result stays UNKNOWN (0) for a null context, a missing connectivity service, no
        // active network, or an active type that is neither Wi-Fi nor mobile.
        int connectedType = NETWORK_TYPE_UNKNOWN; //网络未知

        if (context == null) {
            return connectedType;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            if (info != null) {
                // An active network that reports itself unavailable gives NONE rather than
                // UNKNOWN, so callers can tell the two apart.
                if (!info.isAvailable()) {
                    connectedType = NETWORK_TYPE_NONE;
                } else if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                    connectedType = NETWORK_TYPE_WIFI;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile connections are refined further, so this branch yields MOBILE, 2G, 3G
                    // or 4G.
                    connectedType = getMobileConnectedType(context);
                }
            }
        }

        return connectedType;
    }

    /**
     * 判断是哪种移动网络
     */
    public static int getMobileConnectedType(Context context) {
        // The result stays generic MOBILE for a null context or for any telephony type not listed
        // in the switch.
        int connectedType = NETWORK_TYPE_MOBILE;   //移动网络未知

        if (context == null) {
            return connectedType;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                connectedType = NETWORK_TYPE_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                connectedType = NETWORK_TYPE_3G;
                break;

            // Only LTE maps to 4G; any other unlisted type falls to default and keeps MOBILE.
            case TelephonyManager.NETWORK_TYPE_LTE:
                connectedType = NETWORK_TYPE_4G;
                break;

            default:
                break;
        }
        return connectedType;
    }
}
