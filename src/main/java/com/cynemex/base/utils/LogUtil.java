/*
 * A thin wrapper over android.util.Log that uses one shared tag. String.valueOf turns a null
 * message into the text "null" before it reaches Log.
 */
package com.cynemex.base.utils;

import android.util.Log;

/**
 * 日志输出,默认标签为"cynemex"
 */
public class LogUtil {
    private static final String TAG = "cynemex";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * The same as e(msg), but with a tag chosen by the caller.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
