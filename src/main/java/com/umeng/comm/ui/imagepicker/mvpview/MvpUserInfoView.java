/*
 * Callbacks a profile presenter uses to fill in the user, the follow toggle, and the fans, feed
 * and follow counts.
 */
package com.umeng.comm.ui.imagepicker.mvpview;

import com.umeng.comm.core.beans.CommUser;

/**
 * A view showing a user's profile.
 */
public interface MvpUserInfoView {

    void setupUserInfo(CommUser user);

    void setToggleButtonStatus(boolean status);

    void updateFansTextView(int count);

    void updateFeedTextView(int count);

    void updateFollowTextView(int count);
}
