package com.umeng.comm.ui.imagepicker.mvpview;

/**
 * The screen where the user edits the own profile.
 */
public interface MvpUserProfileSettingView {
}
