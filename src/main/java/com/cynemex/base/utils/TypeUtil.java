/*
 * Turns possibly null boxed values and strings into primitives or given defaults, and tests values
 * for emptiness, so callers need no null checks.
 */
package com.cynemex.base.utils;

import java.util.List;

public class TypeUtil {

	public static String getValue(String s) {
		return s == null ? "" : s;
	}

	public static String getValue(String s, String dest) {
		return s == null ? dest : s;
	}

	public static int getValue(Integer i) {
		return i == null ? 0 : i.intValue();
	}

	public static int getValue(Integer i, int dest) {
		return i == null ? dest : i.intValue();
	}

	public static double getValue(Double d, double dest) {
		return d == null ? dest : d.doubleValue();
	}

	public static float getValue(Float f, float dest) {
		return f == null ? dest : f.floatValue();
	}

	public static boolean getValue(Boolean f) {
		return f == null ? false : f.booleanValue();
	}

	public static boolean getValue(Boolean f, boolean dest) {
		return f == null ? dest : f.booleanValue();
	}

	/**
	 * Zero counts as empty, as well as null.
	 */
	public static boolean isEmpty(Integer i) {
		return i == null || i == 0;
	}

	/**
	 * Only null and "" are empty; a string of spaces is not.
	 */
	public static boolean isEmpty(String i) {
		return i == null || i.equals("");
	}

	public static long getValue(Long l) {
		return l == null ? 0 : l.longValue();
	}
	
	public static double getValue(Double l) {
		return l == null ? 0 : l.doubleValue();
	}

	/**
	 * True only for text that Integer.valueOf accepts: "-5" passes, while "12.5", "3000000000"
	 * (beyond int range), "" and null all fail.
	 */
	public static boolean isNumber(String l) {
		try {
			Integer.valueOf(l);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public static boolean isEmpty(List v) {
		return v == null || v.size()<=0;
	}



}
