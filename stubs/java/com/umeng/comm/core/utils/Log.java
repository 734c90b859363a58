// Stand-in for the community SDK's log helper; hands on to android.util.Log.
package com.umeng.comm.core.utils;

public final class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
