/*
 * Bridges calls from a web page's JavaScript into native screens and community SDK actions. The
 * page calls the JavaScript-interface methods with a type string and, for some types, a JSON
 * parameter object parsed into JSInfo. Each type either starts an activity directly or calls the
 * community SDK or the server first and starts the screen from the callback; other types share,
 * like, follow, or show a dialog or toast. One shared instance reads the context and activity from
 * static fields that every getInstance call overwrites and clean() clears, so calls act on
 * whichever activity registered last. Actions that need a user check a saved token and the SDK's
 * login state, and open LoginAty when either is missing.
 */
package com.umeng.community.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.ShareContent;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.sdkmanager.ShareSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.activities.FavoritesActivity;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.activities.PostFeedActivity_old;
import com.umeng.comm.ui.activities.SearchActivity;
import com.umeng.comm.ui.activities.SetActivity;
import com.umeng.comm.ui.activities.TopicDetailActivity;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.community.example.bean.JSInfo;
import com.umeng.community.example.bean.UserBean;
import com.umeng.community.example.bean.UserInfo;
import com.umeng.community.example.bean.WebShareInfo;
import com.umeng.community.example.jstoapp.CommentMainAty;
import com.umeng.community.example.jstoapp.FindAty;
import com.umeng.community.example.jstoapp.NewMsgAty;
import com.umeng.community.example.jstoapp.WebNativeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Implements RequestCallback so that answers to requestData calls come back to requestSuccess,
 * requestFail or requestTokenInvalid on this same object.
 */
public class NativeObject implements RequestCallback {

    /**
     * Created on the first requestData call from the activity current at that moment, then reused
     * for every later request.
     */
    protected RequestQueue mRequest;

    /**
     * Shared by the single instance: set on every getInstance call and nulled by clean(), so every
     * method that starts a screen needs a getInstance call after the last clean().
     */
    private static Context mContext;
    private static Activity mActivity;
    private static NativeObject instance;

    /**
     * Assigned at the start of each two-argument gotoNativeActivity call; the SDK callbacks
     * created there read it again when they run.
     */
    private CommunitySDK mSdkImpl;

    /**
     * The instance is built only once, under the class lock with a second null check, but the
     * context and activity are replaced on every call, even when the instance already exists.
     */
    public static NativeObject getInstance(Context context, Activity activity) {

        mContext = context;
        mActivity = activity;
        if (instance == null) {
            synchronized (NativeObject.class) {
                if (instance == null) {
                    instance = new NativeObject();
                }
            }
        }

        return instance;
    }

    /**
     * The requestTag passed here comes back through bean.getRequestTag() in requestSuccess, which
     * is how the "MORE" answer is recognized; the first call needs mActivity to be non-null to
     * build the queue.
     */
    protected void requestData(String requestTag, String url, RM rm, Class<? extends RequestBean> className, HashMap<String, String> map) {
        if (mRequest == null) {
            mRequest = Volley.newRequestQueue(mActivity);
        }

        RequestUtil.requestData(mRequest, requestTag, url, rm, className, map, this);
    }

    /**
     * Maps the server's UserInfo onto a CommUser for the profile screen; a null userinfo yields a
     * CommUser with only its default field values.
     */
    private CommUser createNewUser(UserInfo userinfo) {
        CommUser currentUser = new CommUser();

        if (userinfo != null) {
            currentUser.id = userinfo.getId();
            // Source mapping: empty gives OTHER, "qq" gives QQ, "wx" gives WEIXIN, "wb" gives
            // SINA; any other string leaves source at CommUser's default.
            if (TextUtils.isEmpty(userinfo.getSource()))
                currentUser.source = Source.OTHER;
            else if (userinfo.getSource().equals("qq"))
                currentUser.source = Source.QQ;
            else if (userinfo.getSource().equals("wx")) {
                currentUser.source = Source.WEIXIN;
            } else if (userinfo.getSource().equals("wb")) {
                currentUser.source = Source.SINA;
            }
            currentUser.name = userinfo.getName();
            currentUser.iconUrl = userinfo.getIcon_url();
            // Only 1 maps to MALE; 0, 2 or any other value maps to FEMALE.
            if (userinfo.getGender() == 1)
                currentUser.gender = CommUser.Gender.MALE;
            else
                currentUser.gender = CommUser.Gender.FEMALE;
            currentUser.score = userinfo.getScore();
            currentUser.age = userinfo.getAge();
            // Location, interest and ideal are stored in sourceUid, token and customField, which
            // carry them to UserInfoActivity.
            currentUser.sourceUid = userinfo.getLocation();
            currentUser.token = userinfo.getInterest();
            currentUser.customField = userinfo.getIdeal();
        }

        return currentUser;
    }


    /**
     * A failed request shows nothing and opens no screen.
     */
    @Override
    public void requestFail(RequestBean info, Config config) {

    }

    @Override
    public void requestTokenInvalid(String tokenType, Config config) {

    }

    /**
     * Only the "MORE" tag is handled; the cast holds because requestData is called with that tag
     * only together with UserBean.class.
     */
    @Override
    public void requestSuccess(RequestBean bean, Config config) {

        if (bean.getRequestTag().equals("MORE")) {
            UserBean userbean = (UserBean) bean;
            UserInfo info = userbean.getData();
            CommUser user = createNewUser(info);
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            intent.putExtra("user", user);
            mContext.startActivity(intent);
        }
    }


    /**
     * Native methods called from JS
     */

    @JavascriptInterface
    public void gotoNativeActivity(String type, String paramss) {
        // The SDK is fetched on every call, so the callbacks below always see an SDK made from the
        // current mContext.
        mSdkImpl = CommunityFactory.getCommSDK(mContext);
        // A null or empty paramss gives a blank JSInfo, so its getters return their defaults;
        // otherwise paramss must parse as JSON into JSInfo. Example: type "usercenter" with
        // {"uid":"42"} takes the server branch below.
        final JSInfo info = TextUtils.isEmpty(paramss) ? new JSInfo() : JSON.parseObject(paramss, JSInfo.class);
        if (type.equals("usercenter")) {


            // With a uid, another user's profile is fetched from the server and opened in
            // requestSuccess; without one, the logged-in user's own profile opens, or the login
            // screen if no user is logged in.
            if (!TextUtils.isEmpty(info.getUid())) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uid", info.getUid());

                requestData("MORE", Urls.OTHERUSER_GET, RM.POST, UserBean.class, map);


            } else {
                // Both a stored token and the SDK's login state must hold; either missing sends
                // the user to the login screen.
                if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    intent.putExtra("user", CommConfig.getConfig().loginedUser);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginAty.class);
                    mContext.startActivity(intent);
                }
            }


        } else if (type.equals("feeddetial")) {
            // When handleResponseAll reports the response as handled, no screen opens; otherwise
            // the fetched feed is passed to the detail screen.
            mSdkImpl.fetchFeedWithId(info.getFeedId(), new Listeners.FetchListener<FeedItemResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(FeedItemResponse response) {
                    if (NetworkUtils.handleResponseAll(response)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, FeedDetailActivity.class);
                    intent.putExtra("feed", response.result);
                    mContext.startActivity(intent);
                }
            });

        } else if (type.equals("eventdetial")) {
            // Same pattern as the feed branch, but the topic is fetched by event id and opened in
            // TopicDetailActivity.
            mSdkImpl.fetchTopicWithId(info.getEventId(), new Listeners.FetchListener<TopicItemResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(TopicItemResponse topicItemResponse) {
                    if (NetworkUtils.handleResponseAll(topicItemResponse)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("topic", topicItemResponse.result);
                    mContext.startActivity(intent);
                }
            });

        } else if (type.equals("goshare")) {

            // Runs before every share, even when the page supplies an image URL, so filename holds
            // the saved logo path or "" by the time it is read below.
            saveImg();
            ShareContent shareItem = new ShareContent();
            ImageItem imageItem = new ImageItem();

            // The page's image URL takes priority for all three sizes; otherwise the local logo
            // path is used, which is "" when saving it failed.
            if (!TextUtils.isEmpty(info.getImageUrl())) {
                imageItem.thumbnail = info.getImageUrl();
                imageItem.originImageUrl = info.getImageUrl();
                imageItem.middleImageUrl = info.getImageUrl();

            } else {
                imageItem.thumbnail = filename;
                imageItem.originImageUrl = filename;
                imageItem.middleImageUrl = filename;
            }


            shareItem.mImageItem = imageItem;
            shareItem.mText = info.getText();
            shareItem.mTitle = info.getTitle();

            // An empty text falls back to the title, so a call with only a title still shares some
            // text.
            if (TextUtils.isEmpty(shareItem.mText))
                shareItem.mText = info.getTitle();

            shareItem.mTargetUrl = info.getUrl();
            // Sharing runs on mActivity rather than mContext, so an activity must be registered.
            ShareSDKManager.getInstance().getCurrentSDK()
                    .share(mActivity, shareItem);
        } else if (type.equals("follow2user")) {

            // Following takes two SDK calls: the profile is fetched by fuid, and the resulting
            // CommUser is then passed to followUser.
            if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {

                mSdkImpl.fetchUserProfile(info.getFuid(), new Listeners.FetchListener<ProfileResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(ProfileResponse response) {
                        if (NetworkUtils.handleResponseAll(response)) {
                            return;
                        }
                        final CommUser user = response.result;
                        mSdkImpl.followUser(user, new Listeners.SimpleFetchListener<Response>() {
                            @Override
                            public void onComplete(Response response) {
                                // Three outcomes, each with its own message: success, already
                                // followed, and any other error code as failure.
                                if (response.errCode == Response.NO_ERROR) {
                                    ToastMsg.showShortMsgByResName("umeng_comm_follow_user_success");
                                    return;
                                }
                                if (response.errCode == Response.ERR_CODE_USER_FOCUSED) {// 已经关注的错误码
                                    ToastMsg.showShortMsgByResName("umeng_comm_user_has_focused");
                                    return;
                                }
                                ToastMsg.showShortMsgByResName("umeng_comm_follow_user_failed");
                            }
                        });
                    }
                });
            } else {
                Intent intent = new Intent(mContext, LoginAty.class);
                mContext.startActivity(intent);
            }


        } else if (type.equals("like2feed")) {

            // The like answer is turned into a message name by likeTip, which is shared with the
            // feed detail screen.
            if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {
                // 点赞
                mSdkImpl.postLike(info.getFeedid(), new Listeners.SimpleFetchListener<SimpleResponse>() {

                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (NetworkUtils.handleResponseComm(response)) {
                            return;
                        }

                        ToastMsg.showShortMsgByResName(likeTip(response));

                    }
                });
            } else {
                Intent intent = new Intent(mContext, LoginAty.class);
                mContext.startActivity(intent);
            }


        } else if (type.equals("comment2feed")) {
            if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {

                // Like feeddetial but needs a login, and the two extra flags ask the detail screen
                // to open in comment mode and scrolled.
                mSdkImpl.fetchFeedWithId(info.getFeedid(), new Listeners.FetchListener<FeedItemResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(FeedItemResponse response) {
                        if (NetworkUtils.handleResponseAll(response)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, FeedDetailActivity.class);
                        intent.putExtra("feed", response.result);
                        intent.putExtra("is_comment", true);
                        intent.putExtra("is_scroll", true);
                        mContext.startActivity(intent);
                    }
                });

            } else {
                Intent intent = new Intent(mContext, LoginAty.class);
                mContext.startActivity(intent);
            }
        } else if (type.equals("showalert")) {
            // The dialog is built on mContext, and its single confirm button only dismisses it.
            new AlertDialog.Builder(mContext)
                    .setTitle(info.getTitle())
                    .setMessage(info.getMsg())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).show();

        } else if (type.equals("showtoast")) {
            ToastUtil.getInstance().toast(info.getMsg());
        } else if (type.equals("gotoweb")) {
            // Title and URL are passed through as given; an absent field becomes a null extra.
            Intent intent = new Intent(mContext, WebNativeActivity.class);
            intent.putExtra("title", info.getTitle());
            intent.putExtra("url", info.getUrl());
            mContext.startActivity(intent);
        }

    }

    /**
     * Overload for types with no parameters. "square" and "find" open without a login check; every
     * other listed type needs a login. Types are matched exactly as spelled, "messsage" included,
     * and an unknown type does nothing.
     */
    @JavascriptInterface
    public void gotoNativeActivity(String type) {

        if (type.equals("square")) {
            CommentMainAty.actionStart(mContext);
        } else if (type.equals("find")) {
            FindAty.actionStart(mContext);
        } else if (type.equals("messsage")) {
            if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {
                NewMsgAty.actionStart(mContext);
            } else {
                Intent intent = new Intent(mContext, LoginAty.class);
                mContext.startActivity(intent);
            }
        } else if (type.equals("releasefeed")) {

            if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {
                Intent intent = new Intent(mContext, PostFeedActivity_old.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginAty.class);
                mContext.startActivity(intent);
            }
        } else if (type.equals("goauth")) {

            if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {

                RenZhengEditActivity.actionStart(mContext, false);
            } else {
                Intent intent = new Intent(mContext, LoginAty.class);
                mContext.startActivity(intent);
            }
        } else if (type.equals("setting")) {

            if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {
                Intent intent = new Intent(mContext, SetActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginAty.class);
                mContext.startActivity(intent);
            }

        } else if (type.equals("mycollect")) {

            if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {
                Intent intent = new Intent(mContext, FavoritesActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginAty.class);
                mContext.startActivity(intent);
            }

        } else if (type.equals("search")) {
            if (!TextUtils.isEmpty(SPUtil.getInstance().getToken()) && CommonUtils.isLogin(mActivity)) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginAty.class);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Lets the hosting screen receive page titles sent through setActivityTitle.
     */
    public interface RefreshTitleListener {
        void onrefresh(String title);
    }

    private RefreshTitleListener refreshTitleListener;


    /**
     * setRefreshTitleListener must have been called before the page calls this.
     */
    @JavascriptInterface
    public void setActivityTitle(String title) {

        refreshTitleListener.onrefresh(title);
    }


    /**
     * Lets the hosting screen receive the page's share settings.
     */
    public interface WebShareListener {
        void webshare(WebShareInfo info);
    }

    private WebShareListener webShareListener;

    /**
     * An empty string is ignored; otherwise it must parse as WebShareInfo, and setWebShareListener
     * must have been called before.
     */
    @JavascriptInterface
    public void SetShareInfo(String info) {

        if (!TextUtils.isEmpty(info)) {
            WebShareInfo webinfo = JSON.parseObject(info, WebShareInfo.class);

            webShareListener.webshare(webinfo);
        }

    }

    public RefreshTitleListener getRefreshTitleListener() {
        return refreshTitleListener;
    }

    public void setRefreshTitleListener(RefreshTitleListener refreshTitleListener) {
        this.refreshTitleListener = refreshTitleListener;
    }

    public WebShareListener getWebShareListener() {
        return webShareListener;
    }

    public void setWebShareListener(WebShareListener webShareListener) {
        this.webShareListener = webShareListener;
    }

    /**
     * Clears only the static context and activity; the instance, its request queue and its
     * listeners stay, so getInstance must run again before methods that use mContext.
     */
    public void clean() {
        mActivity = null;
        mContext = null;
    }

    /**
     * Path of the logo written by the last saveImg call, or "" when the write threw; read by the
     * goshare branch right after saveImg.
     */
    String filename = "";

    /**
     * Decodes the logo drawable and writes it as a JPEG under an Images folder in the external
     * storage root. Example: with root "/storage/emulated/0", the path is
     * "/storage/emulated/0/Images/logo2.jpg.jpg"; with no mounted storage, getSDPath is "" and the
     * path starts at "/Images/".
     */
    private void saveImg() {
        String imagename = "logo2.jpg";
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo2);

        File SpicyDirectory = new File(getSDPath() + "/Images/");
        // The folder is created before the stream is opened so that the file can be created inside
        // it; the result of mkdirs is not checked.
        SpicyDirectory.mkdirs();

        filename = getSDPath() + "/Images/" + imagename + ".jpg";
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(filename);
            // Quality 100 is the highest JPEG quality that compress accepts.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // 图片没有写成，分享时不带这张图片
            filename = "";
        } finally {
            // Flush and close are wrapped separately, so a failing flush still lets close run.
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED; in any other state
     * it returns "", which callers use as a path prefix.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);  //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir == null ? "" : sdDir.toString();

    }

    /**
     * Finishes whichever activity last called getInstance and clears both static references, so
     * later calls need a fresh getInstance first.
     */
    @JavascriptInterface
    public void gotoNativeFinishActivity() {

        // keep the activity before clean() clears the static reference
        Activity activity = mActivity;
        clean();
        // a second call finds the reference already cleared
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The message name of a like's answer: for the page's like2feed call and the feed detail's like.
     */
    public static String likeTip(SimpleResponse response) {
        // The failure message is the default, kept for any error code not listed in the switch
        // below.
        String tipStr = "umeng_comm_discuss_like_failed";
        // A non-empty id marks success whatever errCode holds; only an empty id falls through to
        // the error-code switch.
        if (!TextUtils.isEmpty(response.id) /** 在评论数据字段为空的时候表示点赞失败 */
                ) {
            tipStr = "umeng_comm_discuss_like_success";
        } else {
            // Example: an empty id with ERR_CODE_FEED_LIKED gives "umeng_comm_liked"; 10004, 20015
            // and 10011 each select their own message name; NO_ERROR with an empty id still counts
            // as success.
            switch (response.errCode) {
                case Response.ERR_CODE_FEED_LIKED:
                    // 已经赞过的提示
                    tipStr = "umeng_comm_liked";
                    break;
                case 10004:
                    tipStr = "umeng_comm_discuss_like_failed_forbid";
                    break;
                case 20015:
                    tipStr = "umeng_comm_discuss_like_failed_locked";
                    break;
                case Response.ERR_CODE_FEED_UNAVAILABLE:
                    tipStr = "umeng_comm_discuss_like_failed_deleted";
                    break;
                case 10011:
                    tipStr = "umeng_comm_user_unusable";
                    break;
                case Response.NO_ERROR:
                    tipStr = "umeng_comm_discuss_like_success";
                    break;
            }

        }
        return tipStr;
    }
}
