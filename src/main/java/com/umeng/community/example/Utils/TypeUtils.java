/*
 * Null-safe helpers that turn boxed values into primitives, using either a default or zero/false,
 * and that test strings, integers and lists for emptiness or numeric form.
 */
package com.umeng.community.example.Utils;

import java.util.List;

public class TypeUtils {
    public static String getValue(String obj) {
        return obj == null ? "" : obj;
    }

    public static String getValue(String obj, String defaultValue) {
        return obj == null ? defaultValue : obj;

    }

    /**
     * Null yields 0; unboxing happens only in the non-null branch, so a null argument never
     * throws.
     */
    public static int getValue(Integer obj) {
        return obj == null ? 0 : obj;
    }

    public static int getValue(Integer obj, int defaultValue) {
        return obj == null ? defaultValue : obj;

    }

    public static double getValue(Double obj, double defaultValue) {
        return obj == null ? defaultValue : obj;

    }

    public static float getValue(Float obj, float defaultValue) {
        return obj == null ? defaultValue : obj;

    }

    public static boolean getValue(Boolean obj) {
        return obj == null ? false : obj.booleanValue();
    }

    public static boolean getValue(Boolean obj, boolean defaultValue) {
        return obj == null ? defaultValue : obj.booleanValue();

    }

    /**
     * Zero counts as empty, the same as null.
     */
    public static boolean isEmpty(Integer value) {
        return (value == null || value == 0) ? true : false;
    }

    /**
     * Only null and the zero-length string count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String value) {
        return (value == null || value.equals("")) ? true : false;
    }

    public static long getValue(Long obj) {
        return obj == null ? 0 : obj;
    }

    public static double getValue(Double obj) {
        return obj == null ? 0 : obj;
    }

    /**
     * True only for text Integer.valueOf accepts; null, decimals, blanks and values beyond int
     * range such as 3000000000 all land in the catch and give false.
     */
    public static boolean isNumber(String obj) {
        try {
            Integer.valueOf(obj);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A list counts as empty when it is null or has size zero.
     */
    public static boolean isEmpty(List lt) {
        return (lt == null || lt.size() <= 0) ? true : false;
    }
}
