/*
 * Logs the user out of the app and offers a loading overlay tied to an activity. getInstance keeps
 * one shared instance and replaces its static context and activity on every call, so ThirdLoginOut
 * acts on whatever was passed last. ThirdLoginOut shows a toast, clears the stored token and
 * phone, sets a stored boolean to true, broadcasts the logout and finishes the activity.
 */
package com.umeng.community.example.Utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.cynemex.base.loading.LoadingControl;
import com.cynemex.base.request.Config;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.umeng.comm.ui.imagepicker.util.BroadcastUtils;

public class ThirdLoginOutRequestUtils {
    private static ThirdLoginOutRequestUtils requestUtils;
    private static Context mContext;
    protected static Activity mActivity;
    protected LoadingControl mControl;
    protected RequestQueue mRequest;

    private ThirdLoginOutRequestUtils() {

    }

    public static ThirdLoginOutRequestUtils getInstance(Context context,Activity activity) {
        if (requestUtils == null) {
            synchronized (ThirdLoginOutRequestUtils.class) {
                if (requestUtils == null) {
                    requestUtils = new ThirdLoginOutRequestUtils();
                }
            }
        }
        mContext = context;
        mActivity = activity;
        return requestUtils;
    }

    /**
     * 做退出登录的操作
     */
    public void ThirdLoginOut() {
        ToastUtil.getInstance().toast("退出登录");
        SPUtil.getInstance().setToken("");
        SPUtil.getInstance().setPhone("");
        SPUtil.getInstance().putBoolean(true);
        // The broadcast is sent with the application context before the activity is finished.
        BroadcastUtils.sendUserLogoutBroadcast(mContext.getApplicationContext());
        // Requires getInstance to have been called with a non-null activity.
        mActivity.finish();
    }

    protected void findLoading() {
        // Created once and then kept. Later getInstance calls with a different activity do not
        // rebuild it, so the overlay stays bound to the activity that was current when it was
        // first needed.
        if (mControl == null) {
            mControl = new LoadingControl(mActivity);
        }
    }

    public void showLoading(boolean isFullScreen) {
        findLoading();
        mControl.showLoading(new Config().setIsFullScreen(isFullScreen));
    }

    public void showLoading() {
        showLoading(false);
    }
}
