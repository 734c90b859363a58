package com.umeng.community.example;

import android.app.Application;

import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.CommonUtils;

import org.litepal.LitePal;

/**
 * Application: sets up the preferences, toasts and login helpers before any screen runs, starts
 * the community SDK and restores the user saved at the last login.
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
        CommUser savedUser = CommonUtils.getLoginUser(this);
        if (savedUser != null) {
            CommConfig.getConfig().loginedUser = savedUser;
        }
    }
}
