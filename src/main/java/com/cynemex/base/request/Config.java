/*
 * Per-request options that RequestUtil passes back, unchanged, to each RequestCallback method:
 * whether the loading view is full screen, whether it is shown at all, and whether a toast
 * appears. Each setter returns the same instance, so calls can be chained, as in new
 * Config().setShowLoading(false).
 */
package com.cynemex.base.request;

/**
 * 单个请求的配置:加载提示是否全屏、是否显示加载、是否提示错误信息
 */
public class Config {
    private boolean isFullScreen = false;
    private boolean showLoading = true;
    private boolean showToast = true;

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public Config setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        return this;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public Config setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public boolean isShowToast() {
        return showToast;
    }
}
