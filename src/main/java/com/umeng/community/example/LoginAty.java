package com.umeng.community.example;

import android.os.Bundle;
import android.view.View;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.community.example.Utils.ThirdLoginRequestUtils;

/**
 * Login with QQ, WeChat or Weibo. The platform sign-in gives a CommUser that is then logged in to
 * the app server by ThirdLoginRequestUtils, which closes this screen for a complete profile or
 * opens SettingActivity to complete it. SettingActivity sets isFinish when it is done, and this
 * screen then closes itself on resume.
 */
public class LoginAty extends BaseAty {

    /** Set by SettingActivity once the profile is saved; the login screen then closes on resume. */
    public static boolean isFinish;

    /** The sign-in service's success code. */
    private static final int LOGIN_SUCCESS = 200;

    private CommunitySDK mSdkImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A flag left from an earlier profile save must not close this new login screen.
        isFinish = false;
        setContentView(R.layout.aty_login_platforms);
        showTitle("登录");
        mSdkImpl = CommunityFactory.getCommSDK(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_wx).setOnClickListener(this);
        findViewById(R.id.login_wb).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinish) {
            isFinish = false;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (ifPressed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.login_qq) {
            login(Source.QQ);
        } else if (id == R.id.login_wx) {
            login(Source.WEIXIN);
        } else if (id == R.id.login_wb) {
            login(Source.SINA);
        }
    }

    private void login(Source source) {
        mSdkImpl.login(this, source, new LoginListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onComplete(int stCode, CommUser user) {
                if (stCode != LOGIN_SUCCESS || user == null) {
                    hideLoading();
                    toast("登录失败");
                    return;
                }
                ThirdLoginRequestUtils.getInstance(LoginAty.this).ThirdLogin(user,
                        new ThirdLoginRequestUtils.HideLoading() {
                            @Override
                            public void setHideLoading() {
                                hideLoading();
                            }
                        });
            }
        });
    }
}
