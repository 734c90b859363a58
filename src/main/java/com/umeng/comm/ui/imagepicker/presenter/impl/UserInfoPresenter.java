package com.umeng.comm.ui.imagepicker.presenter.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.imagepicker.mvpview.MvpUserInfoView;
import com.umeng.comm.ui.imagepicker.util.BroadcastUtils;

/**
 * Profile logic: the follow state of another user, follow / unfollow through the community
 * service, and the user's feed count.
 */
public class UserInfoPresenter {

    private Activity mActivity;
    private MvpUserInfoView mView;
    private CommUser mUser;
    private boolean isOther;
    private CommunitySDK mSdk;
    private boolean isDestroyed = false;

    /**
     * @param isOther true when the profile is another user's
     */
    public UserInfoPresenter(Activity activity, MvpUserInfoView view, CommUser user, boolean isOther) {
        mActivity = activity;
        mView = view;
        mUser = user;
        this.isOther = isOther;
        mSdk = CommunityFactory.getCommSDK(activity);
    }

    /**
     * For another user, fetches the follow state and feed count from the community service and
     * shows them. The other fields of the user stay as given.
     */
    public void onCreate(Bundle arguments) {
        if (!isOther) {
            return;
        }
        mSdk.fetchUserProfile(mUser.id, new Listeners.SimpleFetchListener<ProfileResponse>() {

            @Override
            public void onComplete(ProfileResponse response) {
                // A user the community service does not know keeps the state given.
                if (isDestroyed || response.errCode != Response.NO_ERROR) {
                    return;
                }
                CommUser profile = response.result;
                mUser.isFollowingMe = profile.isFollowingMe;
                mUser.feedCount = profile.feedCount;
                mView.setToggleButtonStatus(profile.isFollowed);
                mView.updateFeedTextView(mUser.feedCount);
            }
        });
    }

    public void followUser(final Listeners.OnResultListener listener) {
        mSdk.followUser(mUser, new Listeners.SimpleFetchListener<Response>() {

            @Override
            public void onComplete(Response response) {
                if (isDestroyed) {
                    return;
                }
                if (response.errCode == Response.NO_ERROR) {
                    ToastMsg.showShortMsgByResName("umeng_comm_follow_user_success");
                    mView.setToggleButtonStatus(true);
                    BroadcastUtils.sendUserFollowBroadcast(mActivity, mUser);
                } else if (response.errCode == Response.ERR_CODE_USER_FOCUSED) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_has_focused");
                    mView.setToggleButtonStatus(true);
                } else {
                    ToastMsg.showShortMsgByResName("umeng_comm_follow_user_failed");
                }
                listener.onResult(response.errCode);
            }
        });
    }

    public void cancelFollowUser(final Listeners.OnResultListener listener) {
        mSdk.cancelFollowUser(mUser, new Listeners.SimpleFetchListener<Response>() {

            @Override
            public void onComplete(Response response) {
                if (isDestroyed) {
                    return;
                }
                if (response.errCode == Response.NO_ERROR) {
                    Toast.makeText(mActivity, "已取消关注", Toast.LENGTH_SHORT).show();
                    mView.setToggleButtonStatus(false);
                    BroadcastUtils.sendUserCancelFollowBroadcast(mActivity, mUser);
                } else {
                    Toast.makeText(mActivity, "取消关注失败", Toast.LENGTH_SHORT).show();
                }
                listener.onResult(response.errCode);
            }
        });
    }

    /**
     * Lowers the shown feed count, e.g. after the owner deleted feeds.
     */
    public void decreaseFeedCount(int count) {
        mUser.feedCount -= count;
        mView.updateFeedTextView(mUser.feedCount);
    }

    /**
     * Results arriving after this are dropped.
     */
    public void onDestroy() {
        isDestroyed = true;
    }
}
