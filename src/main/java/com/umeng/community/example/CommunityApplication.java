package com.umeng.community.example;

import android.app.Application;

import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.umeng.comm.core.impl.CommunityFactory;

import org.litepal.LitePal;

/**
 * Application: sets up the preferences, toasts and login helpers before any screen runs, starts
 * the community SDK, which restores the user saved at the last login.
 */
public class CommunityApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtil.initContext(this);
        ToastUtil.init(this);
        LoginUtil.context = this;
        LoginUtil.setLoginAty(LoginAty.class);
        LitePal.initialize(this);
        CommunityFactory.getCommSDK(this);
    }
}
