/*
 * Fetches another user's profile from the server by that user's third-party login identity and
 * hands it back through a callback. OtherUser stores the listener, turns the login source into a
 * type code, adds the user's sourceUid as openId and posts without a loading view. requestSuccess
 * then reads the UserInfo from the UserBean reply and passes it to the listener. One shared
 * instance holds a single listener, so a reply goes to whichever listener was set last by
 * OtherUser or the setter.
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
import com.umeng.comm.core.beans.CommUser;
import com.umeng.community.example.bean.UserBean;
import com.umeng.community.example.bean.UserInfo;

import java.util.HashMap;

public class OtherUserRequestUtils implements RequestCallback {
    private static OtherUserRequestUtils requestUtils;
    private static Context mContext;
    private UserInfo info;
    protected RequestQueue mRequest;
    private GetOtherUserInfoListener getOtherUserInfoListener;

    private OtherUserRequestUtils() {

    }

    /**
     * The context is replaced on every call. The request queue, however, is built once, from
     * whichever context is current at the first request.
     */
    public static OtherUserRequestUtils getInstance(Context context) {
        if (requestUtils == null) {
            synchronized (OtherUserRequestUtils.class) {
                if (requestUtils == null) {
                    requestUtils = new OtherUserRequestUtils();
                }
            }
        }
        mContext = context;
        return requestUtils;
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        UserBean bean = (UserBean) baseBean;
        info = bean.getData();
        // Needs a non-null listener. OtherUser stores the one it receives before sending the
        // request.
        getOtherUserInfoListener.setOtherUserInfo(info);
    }

    /**
     * Invalid-token and failed replies do nothing, so in those cases the listener is never called.
     */
    @Override
    public void requestTokenInvalid(String requestTag, Config config) {

    }

    @Override
    public void requestFail(RequestBean bean, Config config) {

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
        // The queue is created lazily and then reused for every later request.
        if (mRequest == null) {
            mRequest = Volley.newRequestQueue(mContext);
        }
        RequestUtil.requestData(mRequest, requestTag, url, method, bean, params, this,
                new Config().setShowLoading(false));
    }

    public void OtherUser(CommUser userInfo, String source, GetOtherUserInfoListener getOtherUserInfoListener) {
        this.getOtherUserInfoListener = getOtherUserInfoListener;
        HashMap<String, String> map = new HashMap<>();
        // source must not be null. Examples: "wxsession" maps to "wx", "sina" maps to "wb", and
        // any value not listed maps to "mobile".
        if (source.equals("qq")) {
            map.put("type", "qq");
        } else if (source.equals("wxsession")) {
            map.put("type", "wx");
        } else if (source.equals("sina")) {
            map.put("type", "wb");
        } else {
            map.put("type", "mobile");
        }
        map.put("openId", userInfo.sourceUid);
        requestDataWithoutLoading("REQUEST", Urls.OTHERUSER_GET, RM.POST, UserBean.class, map);
    }

    public GetOtherUserInfoListener getGetUserInfoListener() {
        return getOtherUserInfoListener;
    }

    public void setGetOtherUserInfoListener(GetOtherUserInfoListener getOtherUserInfoListener) {
        this.getOtherUserInfoListener = getOtherUserInfoListener;
    }

    public interface GetOtherUserInfoListener {
        void setOtherUserInfo(UserInfo info);

    }

}
