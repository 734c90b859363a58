/*
 * Base screen that app activities extend to share server requests, a loading view, title-bar
 * helpers, an empty-data placeholder, click debouncing, double-back exit and file upload. Requests
 * go through one lazily created Volley queue with this activity as the callback, so results return
 * into requestSuccess, requestFail or requestTokenInvalid. Those callbacks hide the loading view
 * only when the returned Config says loading was shown. Title-bar and placeholder views are looked
 * up by fixed resource ids on first use and cached in fields, so subclass layouts must contain
 * those ids. The queue is stopped in onDestroy.
 */
package com.cynemex.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.loading.LoadingControl;
import com.cynemex.base.request.Code;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.uploadFile.FormFile;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 整个项目的基本Activity,其它基础性Activity,主要有服务端请求,加载提示,标题栏操作等
 */
public class BaseActivity extends FragmentActivity implements RequestCallback, View.OnClickListener {

    /**
     * One queue per activity, created by the first request or cancel call and shared by all later
     * ones; it stays null if the screen never requests anything, which onDestroy checks.
     */
    protected RequestQueue mRequest;
    /**
     * Created by findLoading the first time loading is shown; hideLoading does nothing while it is
     * still null.
     */
    protected LoadingControl mControl;
    /** 带空数据布局 */
    public View layEmpty;
    protected TextView tvTopRight;
    /** 标题 */
    public TextView tvTitle;
    public ImageView imgTopLeft, imgTopRight;
    private View rightLayout;

    /**
     * True from an accepted tap in ifPressed until the delayed reset 400 ms later.
     */
    private boolean ifPressed;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The no-title feature must be requested before content is added to the window, so
        // subclasses call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉app标题
        AppManager.getAppManager().addActivity(this); // 将当前aty加入aty管理者
        ToastUtil.init(this);
    }

    @Override
    protected void onResume() {
        // The push and analytics SDKs get a resume here and a matching pause in onPause, so their
        // session tracking follows this screen's foreground time.
        JPushInterface.onResume(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen's request queue ends with it, so its dispatcher threads do not outlive it.
        if (mRequest != null) {
            mRequest.stop();
        }
    }

    /** 获得根layout,可在oncreate方法后调用 */
    protected View getRootView() {
        View root = null;
        try {
            // The first child of the content frame is the view given to setContentView; if no
            // content is set yet or the cast fails, the exception is logged and null is returned.
            root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        catch (Exception e) {
            LogUtil.e("BaseAty --- 寻找根layout出错！");
        }
        return root;
    }

    /** 寻找加载view并赋值 */
    protected void findLoading() {
        if (mControl == null) {
            mControl = new LoadingControl(this);
        }
    }

    public void showLoading() {
        showLoading(false);
    }

    /** 显示加载布局,并显示loading */
    public void showLoading(boolean isFullScreen) {
        findLoading();
        // The flag travels in a fresh Config so the loading control can pick a full-screen or
        // partial overlay; showLoading() with no argument passes false.
        mControl.showLoading(new Config().setIsFullScreen(isFullScreen));
    }

    /** 隐藏加载布局,隐藏loading */
    public void hideLoading() {
        if (mControl != null) {
            mControl.hideLoading();
        }
    }

    /** 显示标题栏右边文字 */
    protected void showTopRight(int strId) {
        String str = getResources()
                .getString(strId);
        showTopRight(str);
    }

    /** 显示标题栏右边文字 */
    protected void showTopRight(String str) {
        // Found once and cached; a layout without R.id.tvTopRight leaves it null and the next line
        // throws.
        if (tvTopRight == null)
            tvTopRight = (TextView) findViewById(R.id.tvTopRight);
        tvTopRight.setText(str);
        tvTopRight.setVisibility(View.VISIBLE);
    }

    /** 隐藏标题栏右边布局 */
    protected void hideTopRightLayout() {
        // Hides the whole right-hand container with GONE, whereas hideTopRight makes only the text
        // INVISIBLE so it keeps its space.
        findViewById(R.id.rightLayout).setVisibility(View.GONE);
    }

    /** 隐藏标题栏左边图标 */
    protected void hideTopLeftLayout() {
        findViewById(R.id.imgTopLeft).setVisibility(View.GONE);
    }

    /** 显示标题栏右的图标 */
    protected void showTopRightImg(int resId) {
        if (imgTopRight == null)
            imgTopRight = (ImageView) findViewById(R.id.imgTopRight);
        imgTopRight.setImageResource(resId);
        imgTopRight.setVisibility(View.VISIBLE);
    }

    /** 显示标题栏右边文字 */
    protected void showTopRight(int strId, boolean isSelected) {
        selectTopRight(isSelected);
        showTopRight(strId);
    }

    /** 隐藏标题栏右边文字 */
    protected void hideTopRight() {
        if (tvTopRight != null && tvTopRight.getVisibility() == View.VISIBLE)
            tvTopRight.setVisibility(View.INVISIBLE);
    }

    /** 设置标题栏文字 */
    protected void showTitle(int strId) {
        String str = getResources()
                .getString(strId);
        showTitle(str);
    }

    /** 设置标题栏文字 */
    protected void showTitle(String str) {
        if (tvTitle == null)
            tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(str);
    }

    /** 设置左上角返回按钮状态 */
    protected void selectTopLeft(boolean isSelected) {
        if (imgTopLeft == null)
            imgTopLeft = (ImageView) findViewById(R.id.imgTopLeft);
        imgTopLeft.setSelected(isSelected);
    }

    /** 设置右上角按钮的状态 */
    protected void selectTopRight(boolean isSelected) {
        if (tvTopRight == null)
            tvTopRight = (TextView) findViewById(R.id.tvTopRight);
        if (isSelected) {
            tvTopRight.setTextColor(getResources().getColor(R.color.sel_dark));
        }
        else {
            tvTopRight.setTextColor(getResources().getColor(R.color.sel_dark));
        }
    }

    /** 标题栏左边点击方法,默认返回 */
    public void topLeftClick(View v) {
        // Public with one View parameter, the signature a layout's android:onClick attribute
        // needs; subclasses may override it.
        finish();
    }

    /** 标题栏右边点击方法,子类可重写该方法 */
    public void topRightClick(View v) {

    }

    /**
     * Shows the default loading view, then RequestUtil sends the request with this activity as
     * callback, so the result comes back later in requestSuccess or requestFail.
     */
    protected void requestData(String requestTag, String url, RM method, Class<? extends RequestBean> bean,
            HashMap<String, String> params) {
        showLoading();
        if (mRequest == null) {
            mRequest = Volley.newRequestQueue(this);
        }
        RequestUtil.requestData(mRequest, requestTag, url, method, bean, params, this);
    }

    protected void requestData(String requestTag, String url, RM method, Class<? extends RequestBean> bean,
            HashMap<String, String> params, boolean isTopUnclickable) {
        showLoading(isTopUnclickable);
        if (mRequest == null) {
            mRequest = Volley.newRequestQueue(this);
        }
        RequestUtil.requestData(mRequest, requestTag, url, method, bean, params, this);
    }

    /**
     * Cancels every queued or running request with this tag so its callbacks are not delivered.
     */
    protected void cancelRequest(String requestTag) {
        if (mRequest == null) {

            mRequest = Volley.newRequestQueue(this);
        }
        mRequest.cancelAll(requestTag);
    }

    protected void requestDataWithoutLoading(String requestTag, String url, RM method, Class<? extends RequestBean> bean, HashMap<String, String> params) {
        if (mRequest == null) {

            mRequest = Volley.newRequestQueue(this);
        }
        // The Config with showLoading false comes back in the callbacks, so hideLoading(Config)
        // leaves alone a loading view another request put up.
        RequestUtil.requestData(mRequest, requestTag, url, method, bean, params, this, new Config().setShowLoading(false));
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        hideLoading(config);
    }

    @Override
    public void requestFail(RequestBean baseBean, Config config) {
        hideLoading(config);
        dealWithFailResult(baseBean, config);
    }

    /**
     * 处理请求服务器失败返回的信息
     * 
     * @return 是否返回
     */
    protected boolean dealWithFailResult(RequestBean baseBean, Config config) {
        // A null bean means no parsed response arrived, so a generic network message is shown
        // whatever the toast flag says, and true tells an overriding caller to stop.
        if (baseBean == null) {
            ToastUtil.getInstance()
                    .toast("网络异常,请检查网络");
            return true;
        }
        // Otherwise the server code is mapped to text by Code.returnMgs and toasted only if this
        // request's Config allows it; false lets the caller keep handling the failure.
        if (config.isShowToast()) {
            int code = baseBean.getCode();
            String msg = Code.returnMgs(code);
            ToastUtil.getInstance()
                    .toast(msg);
        }
        return false;
    }

    @Override
    public void requestTokenInvalid(String requestTag, Config config) {
        // Only a toast is shown; sending the user to log in again is left to subclasses that
        // override this.
        if (config.isShowToast()) {
            toast("您在其他地方已登录，请重新登录");
        }
    }

    protected void hideLoading(Config config) {
        // Hides only for requests that showed loading, so a silent request finishing does not
        // close the view of one still running.
        if (config.isShowLoading()) {
            hideLoading();
        }
    }

    /** 显示无数据提示 */
    protected void showEmpty(int strId) {
        String str = getResources()
                .getString(strId);
        showEmpty(str);
    }

    /** 显示无数据提示 */
    protected void showEmpty(String str) {
        if (layEmpty == null) {
            layEmpty = findViewById(R.id.layEmpty);
        }
        // The text view is looked up across the whole activity, so this helper expects both
        // R.id.layEmpty and R.id.tvEmpty in the current layout.
        TextView tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        tvEmpty.setText(str);
        this.layEmpty.setVisibility(View.VISIBLE);
    }

    /** 显示无数据提示 */
    protected void showEmpty(int drawableId, int strId) {
        String str = getResources()
                .getString(strId);
        showEmpty(drawableId, str);
    }

    /** 显示无数据提示 */
    protected void showEmpty(int drawableId, String str) {
        ImageView imgEmpty = (ImageView) findViewById(R.id.imgEmpty);
        imgEmpty.setImageResource(drawableId);
        showEmpty(str);
    }

    /** 设置无数据布局 */
    protected void setEmpty(View layEmpty) {
        // Lets a subclass supply its own placeholder; the lookup helpers search only while the
        // field is null, so the supplied view is the one they use.
        this.layEmpty = layEmpty;
    }

    /** 设置无数据布局文字内容 */
    protected void setEmptyText(int strId) {
        String emptyText = getString(strId);
        setEmptyText(emptyText);
    }

    /** 设置无数据布局文字内容 */
    protected void setEmptyText(String emptyText) {
        if (findEmpty()) {
            View tvEmpty = layEmpty.findViewById(R.id.tvEmpty);
            if (tvEmpty != null) {
                ((TextView) tvEmpty).setText(emptyText);
            }
            else {
                LogUtil.w("BaseAty --- 没有找到tvEmpty！");
            }
        }
    }

    /** 显示无数据布局 */
    protected void showEmpty() {
        if (findEmpty()) {
            layEmpty.setVisibility(View.VISIBLE);
        }
    }

    /** 隐藏无数据布局 */
    protected void hideEmpty() {
        if (findEmpty()) {
            layEmpty.setVisibility(View.GONE);
        }
    }

    /** 寻找无数据布局,找到则返回true */
    protected boolean findEmpty() {
        // Caches the found view; returning false lets showEmpty(), hideEmpty and setEmptyText do
        // nothing on screens without a placeholder.
        if (layEmpty == null) {
            layEmpty = findViewById(R.id.layEmpty);
        }
        if (layEmpty != null) {
            return true;
        }
        LogUtil.w("BaseAty --- 没有找到layEmpty！");
        return false;
    }

    /** 获得无数据布局 */
    protected View getEmpty() {
        if (layEmpty == null) {
            layEmpty = findViewById(R.id.layEmpty);
        }
        if (layEmpty != null) {
            return layEmpty;
        }
        LogUtil.w("BaseAty --- 没有找到layEmpty！");
        return null;
    }

    /**
     * 在onClick方法第一行,主要是在点击按钮后,true则不允许重复点击
     * 
     * @return true:已点击不允许重复点击;false:则是未点击,可以点击
     */
    protected boolean ifPressed() {
        // Example: a tap at 0 ms returns false and sets the flag, a tap at 250 ms returns true and
        // should be ignored, and a tap after 400 ms is accepted again.
        if (ifPressed) {
            return true;
        }
        ifPressed = true;
        // The Handler binds to the calling thread's looper, so this is meant to run on the UI
        // thread, as in onClick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ifPressed = false;
            }
        }, 400);
        return false;
    }

    /**
     * Toast快捷方法
     * 
     * @param strId
     */
    protected void toast(int strId) {
        toast(getString(strId));
    }

    /**
     * Toast快捷方法
     * 
     * @param str
     */
    protected void toast(String str) {
        ToastUtil.getInstance()
                .toast(str);
    }

    @Override
    public void onClick(View v) {
    }

    /* 控制该activity中的按返回键退出aty */
    private long exitTime = 0;

    /**
     * Not an override: a subclass calls this from its own onKeyDown and returns its result. Back
     * key-down events are consumed with true; any other key returns false for normal handling.
     */
    protected boolean onKeyDownExit(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first press always shows the hint. Example: a press at
            // 10000 ms shows it and stores 10000; a press at 11500 ms is within 2000 ms and
            // finishes the screen, one at 12500 ms shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.press_again_exit, Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            }
            else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 上传文件
     * 
     * @param uploadURL
     *            入口地址
     * @param params
     *            需要提交的非文件参数
     * @param files
     *            所有文件
     * @param listener
     */
    public void uploadFiles(String uploadURL, Map<String, String> params, FormFile[] files, HttpRequester.OnRequestListener listener) {
        // Uploads go through HttpRequester, not the Volley queue, so no loading view is shown and
        // results reach only the given listener.
        HttpRequester httpRequester = HttpRequester.getInstanse(this);
        httpRequester.startUpload(uploadURL, params, files, listener);
    }

}
