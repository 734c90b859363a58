/*
 * Regular-expression checks on strings, each returning false for null, plus an age calculation
 * from a birthday string.
 */
package com.cynemex.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串校验与年龄计算
 */
public class StringUtil {

    /** 只含汉字、字母、数字、下划线时返回true */
    public static boolean compile(String str) {
        return str != null && str.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
    }

    /** 含标点或符号(下划线除外)时返回true */
    public static boolean isPunctuation(String str) {
        // Matches any punctuation (\p{P}) or symbol (\p{S}) except the underscore. (?s) lets .
        // match line breaks, so one such character anywhere is enough: "a,b" gives true and "a_b"
        // gives false.
        return str != null && str.matches("(?s).*[\\p{P}\\p{S}&&[^_]].*");
    }

    /** 全部为汉字时返回true */
    public static boolean isChineseWord(String str) {
        return str != null && str.matches("^[\\u4e00-\\u9fa5]+$");
    }

    /**
     * 由"yyyy.MM.dd"格式的生日算出到今天的周岁;格式不对时返回0
     */
    public static int age(String birthday) {
        Date date;
        try {
            // SimpleDateFormat is lenient by default and stops at the end of the pattern, so
            // "1990.13.01" rolls over into the next year and trailing text is ignored. A null
            // birthday throws from parse and is not caught here.
            date = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).parse(birthday);
        } catch (ParseException e) {
            LogUtil.e("StringUtil --- 生日格式不正确: " + birthday);
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        // For example, for a birthday on the 15th of a month, checked on the 14th of that same
        // month, the year difference is reduced by one.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // 今年的生日还没到则少一岁
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
