/*
 * Sends a third-party login to the app's server and handles the reply. A caller gets the shared
 * instance through getInstance, which also swaps in its context, and then calls ThirdLogin.
 * ThirdLogin records the user in the community config, maps the user's source to a server name and
 * posts the result through a lazily built request queue, with this object as the callback. On
 * success, the returned id, token and birthday-derived ages go into shared preferences, and the
 * screen either closes or moves to settings. On failure, a message is shown and the community
 * SDK's logout is called; the optional HideLoading callback fires first in either case.
 */
package com.umeng.community.example.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.BaseAty;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Code;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.StringUtil;
import com.cynemex.base.utils.TimeUtil;
import com.cynemex.base.utils.ToastUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.imagepicker.activities.SettingActivity;
import com.umeng.comm.ui.imagepicker.util.BroadcastUtils;
import com.umeng.community.example.bean.UserBean;

import java.util.HashMap;

public class ThirdLoginRequestUtils implements RequestCallback {
    /**
     * Both fields are static, so every caller shares one instance and the context from the latest
     * getInstance call, and replies to an earlier request are handled with the newer context.
     */
    private static ThirdLoginRequestUtils requestUtils;
    private static Context mContext;
    /**
     * Built on the first request from the context current at that moment, then reused even after
     * the context is swapped.
     */
    protected RequestQueue mRequest;
    private HideLoading hideLoading;
    private ThirdLoginRequestUtils(){}
    /**
     * The null check is repeated inside the lock so that two threads racing past the first check
     * still create only one instance; the context is reassigned on every call, outside the lock.
     */
    public static ThirdLoginRequestUtils getInstance(Context context){
        if (null == requestUtils) {
            synchronized (ThirdLoginRequestUtils.class) {//不存在就同步
                if (null == requestUtils) {//再次判断
                    requestUtils = new ThirdLoginRequestUtils();
                }
            }
        }
        mContext=context;
        return requestUtils;
    }

    /**
     * Leaves hideLoading as it was, so a callback set by an earlier call or by setHideLoading
     * still fires for this request.
     */
    public void ThirdLogin(final CommUser userInfo) {


        // Set before the request goes out, so the community config holds this user while the reply
        // is pending and even if the request fails.
        CommConfig.getConfig().loginedUser=userInfo;
        HashMap<String, String> params = new HashMap<>();
        // A source other than QQ, WEIXIN or SINA adds no source key, and the request is sent
        // without it.
        if(userInfo.source==Source.QQ){
            params.put("source", "qq");
        }else if(userInfo.source==Source.WEIXIN){
            params.put("source", "wxsession");
        }else if(userInfo.source==Source.SINA){
            params.put("source", "sina");
        }

        params.put("source_uid", userInfo.sourceUid);
        params.put("source_name", userInfo.name);
        params.put("icon_url",userInfo.iconUrl);
        requestDataWithoutLoading("LOGIN", Urls.LOGIN, RM.POST,
                UserBean.class, params);

    }
    /**
     * Same request as the one-argument form, but it first registers the callback that both reply
     * handlers call before anything else.
     */
    public void ThirdLogin(final CommUser userInfo, HideLoading hideLoading) {
        this.hideLoading=hideLoading;
        CommConfig.getConfig().loginedUser=userInfo;
        HashMap<String, String> params = new HashMap<>();
        if(userInfo.source==Source.QQ){
            params.put("source", "qq");
        }else if(userInfo.source==Source.WEIXIN){
            params.put("source", "wxsession");
        }else if(userInfo.source==Source.SINA){
            params.put("source", "sina");
        }

        params.put("source_uid", userInfo.sourceUid);
        params.put("source_name", userInfo.name);
        params.put("icon_url",userInfo.iconUrl);
        requestDataWithoutLoading("LOGIN",Urls.LOGIN, RM.POST,
                UserBean.class, params);

    }

    public HideLoading getHideLoading() {
        return hideLoading;
    }

    public void setHideLoading(HideLoading hideLoading) {
        this.hideLoading = hideLoading;
    }

    private void requestDataWithoutLoading(String requestTag, String url,
                                           RM method, Class<? extends RequestBean> beanClass,
                                           HashMap<String, String> params){
        if (null == mRequest) {
            mRequest = Volley.newRequestQueue(mContext);
        }
        // Passes this object as the callback, so the reply arrives in requestSuccess or
        // requestFail, with a config that has showing loading turned off.
        RequestUtil.requestData(mRequest, requestTag, url, method, beanClass,
                params, this, new Config().setShowLoading(false));
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        if(hideLoading!=null){
            hideLoading.setHideLoading();
        }
        // The cast relies on UserBean being the bean class passed with the LOGIN request.
        UserBean userBean=(UserBean)baseBean;
        SPUtil.getInstance().setUserId(userBean.getData().getId());
        SPUtil.getInstance().setToken(userBean.getToken());
        // The birthday is converted by TimeUtil.getStrTime5 and stored as is, then converted again
        // and passed to StringUtil.age; the empty-string prefix turns that number into a String.
        SPUtil.getInstance().setLongAge(TimeUtil.getStrTime5(userBean.getData().getBirthday()));
        SPUtil.getInstance().setAge("" + StringUtil.age(TimeUtil.getStrTime5(userBean.getData().getBirthday())));
        // Status 1 finishes the current screen, which requires the context from getInstance to be
        // a BaseAty or the cast throws; any other status opens SettingActivity instead.
        if(userBean.getData().getStatus()==1){
            ((BaseAty)mContext).finish();
        }else{
            SettingActivity.actionStart(mContext,false,"");
        }
    }

    @Override
    public void requestFail(RequestBean bean, Config config) {
        if(hideLoading!=null){
            hideLoading.setHideLoading();
        }
        // bean may be null, in which case no toast is shown and only the logout runs.
        if(bean!=null){
            ToastUtil.getInstance().toast(Code.returnMgs(bean.getCode()));
        }
        // Logout runs on every failure, with a listener that ignores both of its callbacks.
        CommunitySDKImpl.getInstance().logout(mContext, new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {

            }
        });
    }

    /**
     * An invalid-token reply gets no handling here: no hide-loading call, no toast and no logout.
     */
    @Override
    public void requestTokenInvalid(String requestTag, Config config) {

    }

    public interface HideLoading{
        public  void setHideLoading();
    }
    private CommunitySDK mSdkImpl;
    /**
     * 更新用户个人信息
     */
    private void updateUserProfile(final CommUser cuser) {
        LogUtil.e("xxxxxx","user="+cuser);
        // The SDK is fetched once into mSdkImpl. Only a NO_ERROR reply makes this user the
        // logged-in one, saves it and sends the update broadcast; any other code shows a failure
        // toast.
        if (mSdkImpl == null) {
            mSdkImpl = CommunityFactory.getCommSDK(mContext);
        }
        mSdkImpl.updateUserProfile(cuser, new Listeners.CommListener() {

            @Override
            public void onStart() {}

            @Override
            public void onComplete(final Response response) {
                // 返回0代表修改成功
                LogUtil.e("xxxxxx","error="+response.errCode);
                if (response.errCode == Response.NO_ERROR) {
                    CommUser loginedUser = cuser;
                    CommConfig.getConfig().loginedUser = loginedUser;
                    // 同时更新数据库和SharedPreferences中的用户数据, 更新界面展示
                    saveUserInfo(response, cuser);
                    BroadcastUtils.sendUserUpdateBroadcast(mContext, loginedUser);
                } else {
                    ToastMsg.showShortMsgByResName("umeng_comm_update_userinfo_failed");
                }
            }
        });
    }

    /**
     * 同时更新数据库和SharedPreferences中的用户数据
     */
    private void saveUserInfo(final Response data, CommUser newUser) {
        // The database is written first, then the login info kept through CommonUtils, both from
        // the same user object.
        DatabaseAPI.getInstance().getUserDBAPI().saveUserInfoToDB(newUser);
        CommonUtils.saveLoginUserInfo(mContext, newUser);
    }
}
