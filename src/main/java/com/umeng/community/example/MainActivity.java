package com.umeng.community.example;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.fragments.UserInfoFragment;
import com.umeng.community.example.Utils.UpgradeManager;

/**
 * Main screen with two tabs: 首页 (HomeFragment) and 我的 (the own UserInfoFragment). 我的 needs a
 * login: logged out it opens LoginAty and shows the profile once the login is done. The profile is
 * built for the user logged in at that time and rebuilt when a login or logout changes that.
 * Back must be pressed twice to leave. The update check runs once when the screen is created.
 */
public class MainActivity extends BaseAty {

    private static final int TAB_HOME = 0;
    private static final int TAB_MINE = 1;
    private static final String TAG_MINE = "mine";

    private TextView mTabHome;
    private TextView mTabMine;
    private HomeFragment mHomeFragment;
    private UserInfoFragment mUserInfoFragment;
    /** Id of the user the profile fragment was built for. */
    private String mMineUserId;
    private int mCurrentTab = TAB_HOME;
    /** 我的 was tapped while logged out: show it when the login comes back done. */
    private boolean mOpenMineAfterLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_main_tabs);
        mTabHome = (TextView) findViewById(R.id.main_tab_home);
        mTabMine = (TextView) findViewById(R.id.main_tab_mine);
        mTabHome.setOnClickListener(this);
        mTabMine.setOnClickListener(this);

        mHomeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_content, mHomeFragment).commit();
        selectTab(TAB_HOME);

        // isFirst lets an optional update be offered at this start, not on later checks.
        UpgradeManager.getInstance().setIsFirst(true);
        UpgradeManager.getInstance().checkUpgrade(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = isLogin() ? CommConfig.getConfig().loginedUser.id : null;
        if (mUserInfoFragment != null && !TextUtils.equals(userId, mMineUserId)) {
            getSupportFragmentManager().beginTransaction().remove(mUserInfoFragment).commit();
            mUserInfoFragment = null;
            mMineUserId = null;
        }
        if (userId == null) {
            // Logged out (or the login was left): the profile tab gives way to the home tab.
            mOpenMineAfterLogin = false;
            if (mCurrentTab == TAB_MINE) {
                selectTab(TAB_HOME);
            }
        } else if (mOpenMineAfterLogin || mCurrentTab == TAB_MINE) {
            mOpenMineAfterLogin = false;
            selectTab(TAB_MINE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_tab_home) {
            selectTab(TAB_HOME);
        } else if (id == R.id.main_tab_mine) {
            selectTab(TAB_MINE);
        }
    }

    private void selectTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tab == TAB_MINE) {
            if (!isLogin()) {
                mOpenMineAfterLogin = true;
                startActivity(new Intent(this, LoginAty.class));
                return;
            }
            if (mUserInfoFragment == null) {
                mUserInfoFragment = new UserInfoFragment();
                mUserInfoFragment.setIsOther(false);
                mMineUserId = CommConfig.getConfig().loginedUser.id;
                transaction.add(R.id.main_content, mUserInfoFragment, TAG_MINE);
            }
            transaction.hide(mHomeFragment).show(mUserInfoFragment);
        } else {
            transaction.show(mHomeFragment);
            if (mUserInfoFragment != null) {
                transaction.hide(mUserInfoFragment);
            }
        }
        transaction.commit();
        mCurrentTab = tab;
        mTabHome.setSelected(tab == TAB_HOME);
        mTabMine.setSelected(tab == TAB_MINE);
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownExit(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
