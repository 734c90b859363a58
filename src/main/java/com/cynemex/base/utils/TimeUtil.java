/*
 * Converts between timestamps in seconds and "yyyy.MM.dd" strings, using the device's default time
 * zone.
 */
package com.cynemex.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换,服务端的时间以秒为单位
 */
public class TimeUtil {
    private static final String PATTERN5 = "yyyy.MM.dd";

    /** 秒 → "yyyy.MM.dd" */
    public static String getStrTime5(long seconds) {
        // Multiplying by 1000L turns seconds into milliseconds and keeps the product in long.
        return new SimpleDateFormat(PATTERN5, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** "yyyy.MM.dd" → 秒;格式不对时返回0 */
    public static long getLongTime(String time) {
        try {
            // The result is midnight of that day in the default time zone, so a round trip through
            // getStrTime5 loses the time of day.
            return new SimpleDateFormat(PATTERN5, Locale.CHINA).parse(time).getTime() / 1000L;
        } catch (ParseException e) {
            LogUtil.e("TimeUtil --- 时间格式不正确: " + time);
            return 0;
        }
    }
}
