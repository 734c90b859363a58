/*
 * Opens the login Activity registered through setLoginAty and reports that a user is logged in
 * when SPUtil holds a non-empty token.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cynemex.base.BaseAty;

public class LoginUtil {

    /**
     * Must be assigned before the no-argument jumpToLoginAty(), which starts the Activity from it.
     */
    public static Context context;
    public static Class loginAty;

    public static void setLoginAty(Class loginAty) {
        LoginUtil.loginAty = loginAty;
    }

    /*
        跳到登录页
     */
    public static void jumpToLoginAty() {
        // Logs and returns without navigating when setLoginAty was never called.
        if (loginAty == null) {
            LogUtil.e("LoginUtil --- loginAty没有初始化");
            return;
        }
        Intent intent = new Intent(context, loginAty);
        context.startActivity(intent);
    }

    public static void jumpToLoginAty(BaseAty aty, int requestCode) {
        if (loginAty == null) {
            LogUtil.e("LoginUtil --- loginAty没有初始化");
            return;
        }
        Intent intent = new Intent(aty, loginAty);
        // The result comes back to aty under requestCode.
        aty.startActivityForResult(intent, requestCode);
    }


    /*
        是否已经登录
     */
    public static boolean isLogin() {
        String token = SPUtil.getInstance().getToken();
        if (!TextUtils.isEmpty(token))
            return true;
        return false;
    }


}
