/*
 * Fetches user info from the server and hands it to a listener supplied by the caller. loadInfo
 * stores the listener and posts an empty parameter map through a lazily built request queue, with
 * this object as the callback. requestSuccess casts the reply to UserBean, keeps its data in info
 * and passes it on. Failures and invalid tokens are ignored, so the listener hears only of
 * success.
 */
package com.umeng.community.example.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestUtil;
import com.umeng.community.example.bean.UserBean;
import com.umeng.community.example.bean.UserInfo;

import java.util.HashMap;

public class UserRequestUtils implements RequestCallback {
    private static UserRequestUtils requestUtils;
    /**
     * Static, so each getInstance call replaces the context used for the queue and for later
     * requests.
     */
    private static Context mContext;
    protected RequestQueue mRequest;
    private GetUserInfoListener getUserInfoListener;
    private UserInfo info;
    private UserRequestUtils(){}
    public static UserRequestUtils getInstance(Context context){
        if (null == requestUtils) {
            synchronized (UserRequestUtils.class) {//不存在就同步
                if (null == requestUtils) {//再次判断
                    requestUtils = new UserRequestUtils();
                }
            }
        }
        mContext=context;
        return requestUtils;
    }

    /**
     * Replaces any earlier listener, so if two loads overlap, both replies go to the latest
     * listener.
     */
    public void  loadInfo(GetUserInfoListener getUserInfoListener) {
        this.getUserInfoListener=getUserInfoListener;
        HashMap<String, String> params = new HashMap<>();
        requestDataWithoutLoading("MORE", Urls.OTHERUSER_GET, RM.POST,
                UserBean.class, params);

    }

    private void requestDataWithoutLoading(String requestTag, String url,
                                           RM method, Class<? extends RequestBean> beanClass,
                                           HashMap<String, String> params){
        // The queue is built once from the context current at first use and reused afterwards.
        if (null == mRequest) {
            mRequest = Volley.newRequestQueue(mContext);
        }
        RequestUtil.requestData(mRequest, requestTag, url, method, beanClass,
                params, this, new Config().setShowLoading(false));
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        // A listener must be set by this point; a success with none registered throws a
        // NullPointerException.
        UserBean us=(UserBean)baseBean;
        info=us.getData();
        getUserInfoListener.setUserInfo(info);
    }

    /**
     * The listener is not called on failure, so a caller waiting for user info gets no reply at
     * all.
     */
    @Override
    public void requestFail(RequestBean bean, Config config) {


    }

    @Override
    public void requestTokenInvalid(String requestTag, Config config) {

    }

    public interface GetUserInfoListener{
        public  void setUserInfo(UserInfo userInfo);
    }

    public GetUserInfoListener getGetUserInfoListener() {
        return getUserInfoListener;
    }

    public void setGetUserInfoListener(GetUserInfoListener getUserInfoListener) {
        this.getUserInfoListener = getUserInfoListener;
    }
}
