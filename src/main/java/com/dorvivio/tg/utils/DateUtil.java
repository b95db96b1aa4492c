package com.dorvivio.tg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every time the API gives is a Unix time in seconds.
 */
public class DateUtil {

    /**
     * 当前时间，单位秒
     */
    public static long getCurTimeLong() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 按 pattern 格式化以秒为单位的时间
     */
    public static String getDateToString(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
