/*
 * Shows short toasts through one shared instance, using the application context that init stores;
 * calling toast before init leaves that context null. The last toast shown is kept in a field so
 * the next call can reach it.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具,使用前须先调用init(context)
 */
public class ToastUtil {
    private static Context mContext;
    private static ToastUtil instance;
    private Toast mToast;

    private ToastUtil() {
    }

    public static void init(Context context) {
        // Storing the application context, not the context passed in, avoids holding on to an
        // activity after it is destroyed.
        mContext = context.getApplicationContext();
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    public void toast(String msg) {
        // 新的提示替换还在显示的上一条
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /** 把数字当作文字显示 */
    public void toast(int msg) {
        // The int is shown as its decimal text, not looked up as a string resource id.
        toast(String.valueOf(msg));
    }
}
