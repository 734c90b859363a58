package com.umeng.community.example.Utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.Urls;
import com.cynemex.base.loading.LoadingControl;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestUtil;
import com.umeng.comm.ui.fragments.SearchFragment;
import com.umeng.community.example.bean.HotTagBean;

import java.util.HashMap;

/**
 * A single shared instance. The context, activity and fragment are static and are reset on every
 * getInstance call.
 */
public class HotTagRequestUtils implements RequestCallback {
    private static HotTagRequestUtils requestUtils;
    private static Context mContext;
    protected static Activity mActivity;
    protected LoadingControl mControl;
    protected RequestQueue mRequest;
    protected static SearchFragment mFragment;

    private HotTagRequestUtils() {

    }

    public static HotTagRequestUtils getInstance(Context context,Activity activity,SearchFragment fragment) {
        if (requestUtils == null) {
            synchronized (HotTagRequestUtils.class) {
                if (requestUtils == null) {
                    requestUtils = new HotTagRequestUtils();
                }
            }
        }
        // These are assigned after the null check, so each call redirects later callbacks and the
        // loading view to the newest fragment and activity.
        mContext = context;
        mActivity = activity;
        mFragment = fragment;
        requestUtils.mControl = null;
        return requestUtils;
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        // The cast is valid only because HotTag requests with HotTagBean.class. Results with
        // isResult false are dropped.
        if (baseBean.isResult()) {
            HotTagBean bean = (HotTagBean) baseBean;
            mFragment.onHot(bean.getMsg());
        }
    }

    @Override
    public void requestTokenInvalid(String requestTag, Config config) {

    }

    @Override
    public void requestFail(RequestBean bean, Config config) {

    }

    protected void findLoading() {
        // The LoadingControl is created with the activity of the latest getInstance call and kept
        // until the next one.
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

    /**
     * 发送post请求（带loading图）
     *
     * @param requestTag        请求标志
     * @param url               链接
     * @param method            post get方法
     * @param bean              bean文件
     * @param params            参数
     */
    protected void requestData(String requestTag, String url, RM method, Class<? extends RequestBean> bean, HashMap<String, String> params) {
        showLoading();
        // The queue is built lazily from the context current at the first request and is then
        // reused for all later requests.
        if (mRequest == null) {
            mRequest = Volley.newRequestQueue(mContext);
        }
        RequestUtil.requestData(mRequest, requestTag, url, method, bean, params, this);
    }

    /**
     * 发送post请求（带loading图）
     *
     * @param requestTag        请求标志
     * @param url               链接
     * @param method            post get方法
     * @param bean              bean文件
     * @param params            参数
     * @param isTopUnclickable  是否有loading时是否可以点击标题
     */
    protected void requestData(String requestTag, String url, RM method, Class<? extends RequestBean> bean, HashMap<String, String> params, boolean isTopUnclickable) {
        showLoading(isTopUnclickable);
        if (mRequest == null) {
            mRequest = Volley.newRequestQueue(mContext);
        }
        RequestUtil.requestData(mRequest, requestTag, url, method, bean, params, this);
    }

    /**
     * 发送post（不带loading）
     *
     * @param requestTag        请求标志
     * @param url               链接
     * @param method            post get方法
     * @param bean              bean文件
     * @param params            参数
     */
    private void requestDataWithoutLoading(String requestTag, String url, RM method, Class<? extends RequestBean> bean, HashMap<String, String> params) {
        if (mRequest == null) {
            mRequest = Volley.newRequestQueue(mContext);
        }
        RequestUtil.requestData(mRequest, requestTag, url, method, bean, params, this,
                new Config().setShowLoading(false));
    }

    public void HotTag() {
        HashMap<String, String> map = new HashMap<>();
        // Sends no parameters. The response is parsed as HotTagBean and delivered to
        // mFragment.onHot.
        requestData("REQUEST", Urls.HOTTAG, RM.POST, HotTagBean.class, map);
    }
}
