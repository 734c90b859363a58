/*
 * Finds the loading overlay views in an activity's layout once, at construction, and then shows or
 * hides them on request. showLoading makes the parent layer visible, uses the Config's full-screen
 * flag to decide whether the child layer takes clicks, and starts the LoadingView animation.
 * hideLoading hides the layer and stops the animation.
 */
package com.cynemex.base.loading;

import android.app.Activity;
import android.view.View;

import com.cynemex.base.request.Config;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.draw.R;

public class LoadingControl {
    private Activity mContext;

    public LoadingView loadingView;
    public View layLoading;             //加载层(父层)
    public View layLoadingHeader;       //加载层(子层)

    private String className = "LoadingControl";

    public LoadingControl(Activity mContext) {
        this.mContext = mContext;
        // Replaces the default tag with the activity's class name, so warnings say which screen
        // lacks the overlay.
        className = mContext.getClass().getName();
        findLoadingView();
    }

    public void showLoading(Config config) {
        setLoading(true, config);
    }

    public void hideLoading() {
        setLoading(false, null);
    }

    private void setLoading(boolean showLoading, Config config) {
        // Only the parent layer is checked. If it is missing, both show and hide just log a
        // warning and do nothing.
        if (layLoading == null) {
            LogUtil.w(className + " --- 没有找到layLoadingHeader");
            return;
        }

        if (showLoading) {
            // hideLoading passes a null config, so config is only read on this show branch. A
            // clickable header takes the taps that would otherwise reach views underneath it.
            layLoadingHeader.setClickable(config.isFullScreen()); //点击全屏处理
            layLoading.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        } else {
            layLoading.setVisibility(View.GONE);
            loadingView.stopLoading();
        }
    }

    private void findLoadingView() {
        if (mContext == null) {
            LogUtil.e("LoadingControl --- mContext为空！");
            return;
        }

        try {
            layLoading = mContext.findViewById(R.id.layLoading);
        } catch (Exception e) {
            LogUtil.w(className + " --- 没有找到layLoading");
        }

        try {
            layLoadingHeader = mContext.findViewById(R.id.layLoadingHeader);
        } catch (Exception e) {
            LogUtil.w(className + " --- 没有找到layLoadingHeader");
        }

        try {
            loadingView = (LoadingView) mContext.findViewById(R.id.loadingView);
        } catch (Exception e) {
            LogUtil.w(className + " --- 没有找到loadingView 或者 类型转换异常");
        }
    }
}
