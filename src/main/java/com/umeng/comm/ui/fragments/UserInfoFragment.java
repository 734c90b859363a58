/*
 * Shows one user's profile header above that user's feed. The header is inflated as a standalone
 * view and handed to a nested ReleaseFragment, which hosts it. initWidgets first picks the user:
 * the one given to setUser when isOther is set, otherwise the logged-in user. It then builds a
 * UserInfoPresenter, binds the header widgets, adds the child fragment, draws the user and
 * registers broadcast receivers, which onDestroy unregisters. Two sources fill the header.
 * CommUser fields go through setupUserInfo, which is also the MvpUserInfoView callback. Detailed
 * profile data from UserRequestUtils lands in info and is drawn by setData.
 */
package com.umeng.comm.ui.fragments;

import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.MyBitmapUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.StringUtil;
import com.cynemex.base.utils.TimeUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.CommUser.Gender;
import com.umeng.comm.core.beans.CommUser.Permisson;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.listeners.Listeners.LoginOnViewClickListener;
import com.umeng.comm.core.location.Locateable;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.FavoritesActivity;
import com.umeng.comm.ui.activities.FollowedTopicActivity;
import com.umeng.comm.ui.activities.SetActivity;
import com.umeng.comm.ui.imagepicker.activities.AlbumActivity;
import com.umeng.comm.ui.imagepicker.activities.MessageChatActivity;
import com.umeng.comm.ui.imagepicker.activities.SettingActivity;
import com.umeng.comm.ui.imagepicker.anim.CustomAnimator;
import com.umeng.comm.ui.imagepicker.anim.UserInfoAnimator;
import com.umeng.comm.ui.imagepicker.dialogs.UserReportDialog;
import com.umeng.comm.ui.imagepicker.fragments.BaseFragment;
import com.umeng.comm.ui.imagepicker.mvpview.MvpUserInfoView;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;
import com.umeng.comm.ui.imagepicker.presenter.impl.UserInfoPresenter;
import com.umeng.comm.ui.imagepicker.util.BroadcastUtils;
import com.umeng.comm.ui.imagepicker.util.BroadcastUtils.BROADCAST_TYPE;
import com.umeng.comm.ui.imagepicker.util.UserTypeUtil;
import com.umeng.comm.ui.imagepicker.widgets.CommentEditText;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.umeng.comm.ui.imagepicker.widgets.SquareImageView;
import com.umeng.community.example.LoginAty;
import com.umeng.community.example.RenZhengAty;
import com.umeng.community.example.RenZhengEditActivity;
import com.umeng.community.example.Utils.UserRequestUtils;
import com.umeng.community.example.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with user informations and his/her feed items.
 */

public class UserInfoFragment extends BaseFragment<Void, NullPresenter> implements
        View.OnClickListener, MvpUserInfoView {

    /**
     * Set elsewhere to ask the own profile's next resume to reload the own user info.
     */
    public static boolean isRefresh = false;
    /**
     * Child fragment manager. It stays null until initWidgets gets past its login and user checks,
     * and every fragment helper below dereferences it.
     */
    private FragmentManager mFragmentManager = null;
    private LinearLayout headerView;
    /**
     * Detailed profile loaded through UserRequestUtils, and null until the first callback. renLay
     * starts hidden and is only shown by setData, which returns while info is null, so the renLay
     * click handler sees a loaded value.
     */
    private UserInfo info;
    /**
     * Holds location text on the own profile and sourceUid on another user's. The portrait click
     * on the own profile reads this text back.
     */
    private TextView mSshool;
    private TextView mAge;
    private TextView mJifen;
    private TextView mRenzheng;
    private LinearLayout renLay;
    private LinearLayout mInfo;
    private ImageView img;
    private ImageView mArrow;
    private TextView mInterestTV;
    private TextView mCollectTV;
    private TextView mSpecialtyTV;
    private View mSetting;
    private ImageView mBack;
    private String mSource;
    /**
     * True when showing the user given to setUser. It picks where mUser comes from and which
     * fields fill the header text.
     */
    private boolean isOther;
    private CommUser user;

    /**
     * Read by initWidgets, onResume and setData. initWidgets reads it once to choose the user and
     * the presenter mode, so it has to be set before the widgets are built.
     */
    public void setIsOther(boolean isOther){
        this.isOther=isOther;

    }
    /**
     * Only consulted when isOther is true; initWidgets then copies it into mUser.
     */
    public void setUser(CommUser user){
        this.user=user;
    }
    /**
     * When it returns early, mFragmentManager, mPresenter and the header widgets all stay null.
     * The later lifecycle methods either check for that or return on the same login test.
     */
    @Override
    protected void initWidgets() {
        if (isOther){
            mUser=user;
        }else {

            // Being logged in needs both a stored token and CommonUtils' login state; if either is
            // missing, nothing is built for the own profile.
            if (TextUtils.isEmpty(SPUtil.getInstance().getToken()) || !CommonUtils.isLogin(getActivity())) {
                // A ReleaseFragment restored from before a logout goes before it builds on no user.
                Fragment restored = getChildFragmentManager().findFragmentByTag(ReleaseFragment.class.getName());
                if (restored != null) {
                    getChildFragmentManager().beginTransaction().remove(restored).commitNowAllowingStateLoss();
                }
                return;
            }
            mUser = CommConfig.getConfig().loginedUser;
        }

        // With isOther set, a null user from setUser also stops setup here.
        if (mUser == null) {
            return;
        }

        // A child manager keeps the nested ReleaseFragment tied to this fragment's lifecycle.
        mFragmentManager = getChildFragmentManager();
        mUserMedalImgOption = new ImgDisplayOption();
        // The presenter gets this fragment as its MvpUserInfoView, plus the user and the isOther
        // flag.
        mPresenter = new UserInfoPresenter(getActivity(), this, mUser,isOther);
        if (!isOther){
            // Only the own profile fetches detailed info here. If the callback arrives before
            // initUIComponents has bound the header, setData returns on its null checks, and
            // onResume loads the info again.
            UserRequestUtils.getInstance(getActivity()).loadInfo(new UserRequestUtils.GetUserInfoListener() {
                @Override
                public void setUserInfo(UserInfo myInfo) {

                    info = myInfo;
                    setData();
                }
            });
        }
         // Looked up in the fragment's own layout, not in headerView. setupUserInfo fills it with
         // user type icons.
         typeContainer = (LinearLayout) findViewById(ResFinder.getId("user_type_icon_container"));
        // Order matters: initUIComponents inflates headerView and binds the header widgets before
        // initFragment hands headerView to ReleaseFragment and before setupUserInfo writes into those
        // widgets.
        initUIComponents();
        initFragment();
        // The presenter gets the fragment arguments before setupUserInfo draws the start state.
        mPresenter.onCreate(getArguments());
        // Passing mUser itself always passes setupUserInfo's id check, so the first draw always
        // happens.
        setupUserInfo(mUser);
        // Binds mHeaderView and mTitleView, which mListener and mChangeListener animate and
        // measure.
        initHeaderView();
        // Both receivers are registered on the application context; onDestroy unregisters
        // mReceiver through the same context.
        BroadcastUtils.registerFeedBroadcast(getActivity().getApplicationContext(),
                mReceiver);
        BroadcastUtils.registerUserBroadcast(getActivity().getApplicationContext(),
                mReceiver);
    }

    /**
     * Puts one ReleaseFragment into the child container, tagged with its class name. The first call
     * takes up a restored one or makes a new one and goes through addFragment, which also records
     * the container id. Later calls queue a removal and re-add, so at most one instance per tag is
     * kept.
     */
    public void initFragment() {
        Log.i("ss","initFragment");
        // Only the else branch commits this transaction. The first branch commits through
        // addFragment's own transaction.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mMyFragment == null) {
            // A ReleaseFragment restored after recreation is taken up again; addFragment then only
            // shows it.
            mMyFragment = (ReleaseFragment) mFragmentManager.findFragmentByTag(ReleaseFragment.class.getName());
            if (mMyFragment == null) {
                mMyFragment = new ReleaseFragment();
            }
            // Header view, user, mode and user id are all set before the fragment is added, so it
            // starts with everything it displays.
            mMyFragment.setHeaderView(headerView);
            mMyFragment.setUserRelase(mUser);
            mMyFragment.setIsOther(isOther);
            mMyFragment.setRid(mUser.id);
            // addFragment stores this container id in mFragmentContainer. The else branch and
            // showFragment later reuse it.
            addFragment(ResFinder.getId("umeng_comm_user_fragment_container"), mMyFragment);
        } else {
            transaction.remove(mMyFragment);
            // The remove above is only queued until commit, so an instance already added under
            // this class-name tag is still found here, and a fresh ReleaseFragment is built in its
            // place.
            if (mFragmentManager.findFragmentByTag(mMyFragment.getClass().getName()) == null) {
                transaction.add(mFragmentContainer, mMyFragment, mMyFragment.getClass().getName());
            } else {
                mMyFragment = new ReleaseFragment();
                mMyFragment.setHeaderView(headerView);
                mMyFragment.setUserRelase(mUser);
                mMyFragment.setIsOther(isOther);
                mMyFragment.setRid(mUser.id);
                transaction.add(mFragmentContainer, mMyFragment, mMyFragment.getClass().getName());
            }
            transaction.commitAllowingStateLoss();
            // Recorded so showFragmentInContainer knows which fragment to hide next.
            mCurrentFragment = mMyFragment;
        }
    }

    /**
     * Android recreates fragments through this public no-argument constructor, so setIsOther and
     * setUser are the only way to configure an instance.
     */
    public UserInfoFragment() {
    }

    /**
     * On every resume, an own profile reloads info. Another user's profile instead rewrites part
     * of the header from mUser fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is static, so it is shared by every instance; the first resume of an own profile
        // that sees it clears it, and another user's profile leaves it.
        if (isRefresh && !isOther){
            isRefresh=false;
            UserRequestUtils.getInstance(getActivity()).loadInfo(new UserRequestUtils.GetUserInfoListener() {
                @Override
                public void setUserInfo(UserInfo myInfo) {
                    info = myInfo;
                    setData();
                }
            });
        }
        // When logged out, neither branch below runs. On an own profile the widgets were never
        // bound then, because initWidgets returned before initUIComponents.
        if (TextUtils.isEmpty(SPUtil.getInstance().getToken()) || !CommonUtils.isLogin(getActivity())) {
         return;
        }
        if (isOther){

            // Another user's header text comes straight from CommUser fields. For example, age 7
            // is shown as "7岁", and the score is shown here without setupUserInfo's cap.
            mSshool.setText(mUser.sourceUid);
            mJifen.setText(""+mUser.score);
            mAge.setText(mUser.age+"岁");
            mInterestTV.setText(mUser.token);
            mSpecialtyTV.setText(mUser.customField);

        }else {
            // The own profile's header is redrawn through setData from freshly loaded info each
            // time the fragment resumes.
            UserRequestUtils.getInstance(getActivity()).loadInfo(new UserRequestUtils.GetUserInfoListener() {
                @Override
                public void setUserInfo(UserInfo myInfo) {
                    info = myInfo;
                    setData();
                }
            });

        }
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("userinfo_fragment_new");
    }

    /**
     * Called last in initUIComponents, after the follow button and the album and topic views are
     * bound from headerView.
     */
    private void ListenerSet() {
        mFollowToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens LoginAty instead of sending a follow request.
                if (TextUtils.isEmpty(SPUtil.getInstance().getToken()) || !CommonUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), LoginAty.class));
                } else {
                    // Clickable is turned off before the request goes out, so further taps send no
                    // second follow or unfollow call.
                    mFollowToggleButton.setClickable(false);
                    // The current isFollowed value picks the call: false follows, true cancels.
                    // setToggleButtonStatus later writes the outcome back into the same field.
                    if (!mUser.isFollowed) {
                        mPresenter.followUser(mResultListener);
                    } else {
                        mPresenter.cancelFollowUser(mResultListener);
                    }

                }
            }
        });
        mAlbumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpToActivityWithUid passes the user id as the "user_id" extra.
                jumpToActivityWithUid(AlbumActivity.class);
            }
        });
        mTopicTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivityWithUid(FollowedTopicActivity.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The fragment is registered as click listener only on mBack, so only the back button is
        // handled here.
        int id = v.getId();
        if (id == ResFinder.getId("umeng_comm_title_back_btn")) {
            // Finishes the whole host activity, not just this fragment.
            getActivity(). finish();
        }

    }

    protected void hideCommentLayout() {
        mCommentLayout.setVisibility(View.GONE);
    }

    protected void initUIComponents() {
        // Inflated without a parent; the header is handed to ReleaseFragment rather than added to this
        // layout.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.userinfo_fragment_user_layout, null);
        mBack = (ImageView) findViewById(ResFinder.getId("umeng_comm_title_back_btn"));
        mBack.setOnClickListener(this);
        // The report dialog is bound to the viewed user's id and opened by the "more" button set
        // up below.
        mReportDialog = new UserReportDialog(getActivity());
        mReportDialog.setTargetUid(mUser.id);

        messageBtn = findViewById(ResFinder.getId("umeng_comm_title_chat_btn"));

        CommUser mLoginedUser = CommConfig.getConfig().loginedUser;
        // The chat listener is attached only when a logged-in viewer differs from the viewed user
        // and either of them is an admin or super admin. It opens MessageChatActivity with the
        // user's id and name.
        if (mLoginedUser != null && !mLoginedUser.id.equals(mUser.id)
                && (mUser.permisson == Permisson.ADMIN
                        || mUser.permisson == Permisson.SUPPER_ADMIN
                        || mLoginedUser.permisson == Permisson.SUPPER_ADMIN
                        || mLoginedUser.permisson == Permisson.ADMIN)) {
            messageBtn.setVisibility(View.GONE);
            messageBtn.setOnClickListener(new LoginOnViewClickListener() {

                @Override
                protected void doAfterLogin(View v) {
                    // 跳到聊天界面
                    Intent i = new Intent(getActivity(),
                            MessageChatActivity.class);
                    i.putExtra("uid", mUser.id);
                    i.putExtra("userName", mUser.name);
                    getActivity().startActivity(i);
                }
            });
        } else {
            messageBtn.setVisibility(View.GONE);
        }

        // The "more" button opens the report dialog through LoginOnViewClickListener's
        // doAfterLogin. It is hidden for an admin user, for the viewer's own profile and for a
        // super admin.
        View settingButton = findViewById(ResFinder.getId("umeng_comm_title_more_btn"));

        if (mUser.permisson == Permisson.ADMIN) {
            settingButton.setVisibility(View.GONE);
        }
        settingButton.setOnClickListener(new LoginOnViewClickListener() {

            @Override
            protected void doAfterLogin(View v) {
                mReportDialog.show();
            }
        });

        if (mUser.id.equals(CommConfig.getConfig().loginedUser.id)
                || mUser.permisson == Permisson.SUPPER_ADMIN) {
            settingButton.setVisibility(View.GONE);
            // With the more button gone, a visible chat button is pinned to the parent's right
            // edge to take its place.
            if (messageBtn.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) messageBtn
                        .getLayoutParams();
                mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

        }
        // Header widgets are looked up in headerView rather than the fragment layout, because the
        // header is shown inside ReleaseFragment.
        mUserNameTv = (TextView) headerView.findViewById(ResFinder.getId("umeng_comm_user_name_tv"));
        mUserNameTv.setText(mUser.name);
        mHeaderImageView = (com.umeng.comm.ui.imagepicker.widgets.RoundImageView) headerView
                .findViewById(ResFinder.getId("umeng_comm_user_header"));
        mHeaderImageView.setBackGroundColor(ResFinder.getColor("umeng_comm_color_transparent"));

        ImgDisplayOption option = ImgDisplayOption.getOptionByGender(mUser.gender);
        // An iconUrl equal to this placeholder path is never requested, so the view keeps whatever
        // it shows already; setupUserInfo applies the same check.
        if (!"../resources/imgs/noimg.png".equals(mUser.iconUrl)) {
            mHeaderImageView.setImageUrl(mUser.iconUrl, option);
        }
        mGenderImageView = (ImageView) headerView.findViewById(ResFinder
                .getId("umeng_comm_user_gender"));
        mFollowToggleButton = (ImageView) headerView.findViewById(ResFinder.getId("umeng_comm_user_follow"));
        // Kept invisible here; updataFollowBtnState only swaps the drawable and does not touch
        // visibility.
        mFollowToggleButton.setVisibility(View.INVISIBLE);
        mAlbumTextView = (TextView) headerView.findViewById(ResFinder.getId("umeng_comm_user_albums_tv"));
        mTopicTextView = (TextView) headerView.findViewById(ResFinder.getId("umeng_comm_user_topic_tv"));
        mCollectTV = (TextView) headerView.findViewById(ResFinder.getId("collect_tv"));
        mCollectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), FavoritesActivity.class));
            }
        });
        mCollectTV.setVisibility(View.INVISIBLE);
        mInterestTV = (TextView) headerView.findViewById(ResFinder.getId("interest_tv"));
        mSpecialtyTV = (TextView) headerView.findViewById(ResFinder.getId("specialty_tv"));
        mSshool = (TextView) headerView.findViewById(ResFinder.getId("user_grade"));
        mAge = (TextView) headerView.findViewById(ResFinder.getId("user_age"));
        mSetting = findViewById(ResFinder.getId("umeng_comm_title_set_btn"));
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),SetActivity.class));
            }
        });
        mInfo = (LinearLayout) headerView.findViewById(ResFinder.getId("umeng_comm_portrait_layout"));
        mArrow = (ImageView) headerView.findViewById(ResFinder.getId("btn_arrow"));
        mJifen = (TextView) headerView.findViewById(ResFinder.getId("user_jifen"));
        mRenzheng = (TextView) headerView.findViewById(ResFinder.getId("renzheng"));
        // The certification text, icon and row start hidden. setData decides what to show once
        // info has loaded.
        mRenzheng.setVisibility(View.GONE);
        img = (ImageView) headerView.findViewById(ResFinder.getId("img"));
        img.setVisibility(View.GONE);
        renLay = (LinearLayout) headerView.findViewById(ResFinder.getId("renzhengLay"));
        renLay.setVisibility(View.GONE);
        renLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auth type 0 or 1 opens RenZhengAty, with the viewed user's sourceUid for another
                // profile or the own auth type otherwise. Type 2 opens RenZhengEditActivity with
                // false, and any other value, such as -1, opens it with true.
                if (info.getAuth_type() == 0 || info.getAuth_type() == 1) {
                    if (isOther)
                        RenZhengAty.actionStart(getActivity(), true,mUser.sourceUid, mSource, 0);
                    else
                        RenZhengAty.actionStart(getActivity(), false, "", "",info.getAuth_type());
                } else if (info.getAuth_type() == 2) {
                    RenZhengEditActivity.actionStart(getActivity(),false);
                } else {
                    RenZhengEditActivity.actionStart(getActivity(),true);
                }
            }

        });


        // For another user who is not the viewer, the back button shows and settings and arrow
        // hide, and the portrait gets no click. Otherwise the portrait, arrow and settings are
        // active, and back shows only when isOther is set.
        if (isOther&&!mUser.id.equals(CommConfig.getConfig().loginedUser.id)) {
            mSetting.setVisibility(View.GONE);
            mArrow.setVisibility(View.GONE);
            mBack.setVisibility(View.VISIBLE);

        } else {
            if (isOther) {
                mBack.setVisibility(View.VISIBLE);
            } else {
                mBack.setVisibility(View.GONE);
            }
            mArrow.setVisibility(View.VISIBLE);
            mSetting.setVisibility(View.VISIBLE);
            mInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The placeholder city text written by loadData on a failed location is sent
                    // as an empty string, so SettingActivity never receives it as a city.
                    if (mSshool.getText().toString().equals("暂无城市信息")){
                        SettingActivity.actionStart(getActivity(), true, "");
                    }else {
                        SettingActivity.actionStart(getActivity(), true, mSshool.getText().toString());
                    }

                }
            });
        }


        mScreenWidth = DeviceUtils.getScreenSize(getActivity().getApplicationContext()).x;
        mUserMedalImg = (SquareImageView) headerView.findViewById(ResFinder.getId("user_comm_user_medal_img"));
        ListenerSet();
    }

    /**
     * checkContainer needs this to be positive; addFragment also records its container here.
     */
    public void setFragmentContainerId(int container) {
        mFragmentContainer = container;
    }

    /**
     * Returns true for an empty user id, for the viewer's own profile, or for a super admin who is
     * already followed. For example, an unfollowed super admin returns false, so the follow
     * drawable is drawn.
     */
    protected boolean isHideFollowStatus() {
        if (TextUtils.isEmpty(mUser.id)) {
            return true;
        }
        CommUser loginUser = CommConfig.getConfig().loginedUser;
        // 自己的用户信息不显示关注状态
        if (mUser.id.equals(loginUser.id)) {
            return true;
        }
        return mUser.permisson == Permisson.SUPPER_ADMIN && mUser.isFollowed;
    }

    /**
     * mHeaderView is the same portrait layout that initUIComponents binds as mInfo; the header
     * animations run on it.
     */
    protected void initHeaderView() {
        mHeaderView = headerView.findViewById(ResFinder.getId("umeng_comm_portrait_layout"));
        mTitleView = headerView.findViewById(ResFinder.getId("umeng_comm_title_layout"));
    }

    /**
     * The application context only names the target class; startActivity is the fragment's, so the
     * launch goes through the host activity.
     */
    protected void jumpToActivityWithUid(Class<?> activityClass) {
        Intent intent = new Intent(getActivity().getApplicationContext(),
                activityClass);
        intent.putExtra("user_id", mUser.id);
        startActivity(intent);
    }

    @Override
    public void setupUserInfo(CommUser user) {
        // fetch用户user_id与当前userinfoFragment的user是同一个用户时，才更新
        if (!user.id.equals(mUser.id)) {
            return;
        }
        // From here on, the incoming object replaces mUser, so later follow and feed count updates
        // change that object.
        mUser = user;
        mUserNameTv.setText(mUser.name);
        // Male clears the gender icon's selected state and female sets it; any other gender leaves
        // it as it was.
        if (mUser.gender == Gender.MALE) {
            mGenderImageView.setSelected(false);
        } else if (mUser.gender == Gender.FEMALE) {
            mGenderImageView.setSelected(true);
        }

        // The avatar is only loaded while the fragment is attached, because MyBitmapUtil needs the
        // activity.
        if(getActivity()!=null) {
            if (!"../resources/imgs/noimg.png".equals(user.iconUrl)) {
                MyBitmapUtil.getInstance(getActivity()).setBitmap(mHeaderImageView, user.iconUrl);
            }
        }


        // The score is capped for display. For example, 1234567 shows "999999", and 999999 itself
        // also takes the else branch and shows "999999".
        if(mUser.score<999999){

            mJifen.setText(""+mUser.score);

        }else {
            mJifen.setText("999999");


        }
        ImageLoaderManager.getInstance().getCurrentSDK().resume();
        // 更新关注按钮显示
        if (!isHideFollowStatus()) {
            updataFollowBtnState();
        }

        TextView mScoreTextView = (TextView) headerView.findViewById(ResFinder
                .getId("umeng_comm_user_jifen_tv"));
        StringBuffer str = new StringBuffer(
                ResFinder.getString("umeng_comm_user_socre"));
        // The separate score label uses CommonUtils.getLimitedCount instead of the cap above.
        str.append(CommonUtils.getLimitedCount(mUser.score));
        mScoreTextView.setText(str.toString());
        UserTypeUtil.SetUserType(getActivity(), user, typeContainer);
    }

    /**
     * Called from asynchronous load callbacks that can arrive before the header is bound, so it
     * returns quietly until info and these widgets all exist.
     */
    private void setData() {
        if (info == null) {
            return;
        }
        if (mSshool == null) {
            return;
        }
        if (renLay == null) {
            return;
        }
        if (mInterestTV == null) {
            return;
        }
        if (mSpecialtyTV == null) {
            return;
        }
        if (mAge == null) {
            return;
        }
        // With isOther set, location and score come from mUser rather than from info.
        if (isOther) {

            mSshool.setText(mUser.sourceUid);
            mJifen.setText(""+mUser.score);


        } else {
            // An own profile without a stored location falls back to loadData, which asks the
            // device for one.
            if (!TextUtils.isEmpty(info.getLocation())) {
                mSshool.setText(info.getLocation());
            } else {
                if (isOther) {
                    mSshool.setText("暂无城市信息");
                } else {
                    loadData();
                }
            }
            mJifen.setText(""+info.getScore());

        }
        // Auth type 1 shows the row with the selected icon and the "童画家" label plus the auth name.
        if (info.getAuth_type() == 1) {
            renLay.setVisibility(View.VISIBLE);
            img.setSelected(true);
            if (info.getAuth_type() == 1) {
                mRenzheng.setText("童画家  |  " + info.getAuth_name());
            } else if (info.getAuth_type() == 2) {
                mRenzheng.setText("老师  |  " + info.getAuth_name());
            }  else if (info.getAuth_type() == 3) {
                mRenzheng.setText("机构  |  " + info.getAuth_name());
            }
        }else {

            // Another user's row stays hidden unless certified. The own profile shows status text:
            // 0 gives "认证中", -1 gives "认证失败", and anything else gives "申请认证".
            if (isOther) {
                renLay.setVisibility(View.GONE);
            } else {
                renLay.setVisibility(View.VISIBLE);
                img.setSelected(false);
                if (info.getAuth_type() == 0) {
                    mRenzheng.setText("认证中");
                } else if (info.getAuth_type() == -1) {
                    mRenzheng.setText("认证失败");
                } else {
                    mRenzheng.setText("申请认证");
                }
            }
        }


        // Empty interest or ideal values show placeholder text instead of a blank line.
        if (TextUtils.isEmpty(info.getInterest())) {
            mInterestTV.setText("暂无兴趣");
        } else {

            mInterestTV.setText(info.getInterest());

        }
        if (TextUtils.isEmpty(info.getIdeal())) {
            mSpecialtyTV.setText("暂无理想");
        } else {

            mSpecialtyTV.setText(info.getIdeal());
        }
        if (TextUtils.isEmpty(info.getBirthday() + "")) {
            return;
        } else {
            // A birthday of 0 shows "0岁". Otherwise the timestamp is turned into a date string by
            // TimeUtil.getStrTime5, StringUtil.age turns that into years, and "岁" is appended.
            if (info.getBirthday() == 0) {
                mAge.setText("0岁");
            } else {
                mAge.setText(StringUtil.age(TimeUtil.getStrTime5(info.getBirthday())) + "岁");
            }
            // The own profile stores its mobile number in SPUtil. Another user's age is
            // overwritten with mUser.age.
            if (!isOther) {
                SPUtil.getInstance().setPhone(info.getMobile());
            } else {
                mAge.setText(mUser.age+ "岁");
            }

        }
    }

    /**
     * The drawable follows two flags. Both true gives the mutual drawable, isFollowed alone gives
     * the followed drawable, and anything else gives the follow drawable. For example, isFollowed
     * true with isFollowingMe false picks "zhuye_btn_yijguanzhu".
     */
    protected void updataFollowBtnState() {
        boolean isFollowed = mUser.isFollowed;
        boolean isFollowing = mUser.isFollowingMe;
        if (isFollowed && isFollowing) {
            mFollowToggleButton.setImageDrawable(ResFinder
                    .getDrawable("zhuye_btn_huxiang"));
        } else if (isFollowed) {
            mFollowToggleButton.setImageDrawable(ResFinder.getDrawable("zhuye_btn_yijguanzhu"));
        } else {
            mFollowToggleButton.setImageDrawable(ResFinder.getDrawable("zhuye_btn_guanzhu"));
        }

    }

    /**
     * The presenter reports the follow outcome here; the new flag is stored on mUser before the
     * button is redrawn.
     */
    @Override
    public void setToggleButtonStatus(boolean status) {
        mUser.isFollowed = status;
        updataFollowBtnState();
    }

    @Override
    public void updateFansTextView(int count) {
    }

    /**
     * Only the count on mUser is stored; no view is updated.
     */
    @Override
    public void updateFeedTextView(int count) {
        mUser.feedCount = count;
    }

    @Override
    public void updateFollowTextView(int count) {
    }

    @Override
    public void onDestroy() {
        // initWidgets may have returned before building the presenter.
        if (mPresenter != null) {
            // Guarded because initWidgets returns early when no user is available.
            mPresenter.onDestroy();
        }
        BroadcastUtils.unRegisterBroadcast(getActivity().getApplicationContext(), mReceiver);

        super.onDestroy();
    }

    /**
     * Fragments are tagged by class name. A fragment already found under that tag is only shown;
     * otherwise it is added and becomes mCurrentFragment. The container id is recorded either way.
     */
    public void addFragment(int container, Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (!isFragmentAdded(fragment)) {
            fragmentTransaction.add(container, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } else {
            fragmentTransaction.show(fragment).commitAllowingStateLoss();
        }
        mFragmentContainer = container;
    }

    /**
     * Lookup is by class-name tag, so any instance of the same class counts as added. For example,
     * a second ReleaseFragment object returns true once the first has been added.
     */
    public boolean isFragmentAdded(Fragment fragment) {
        return fragment != null
                && mFragmentManager.findFragmentByTag(fragment.getClass().getName()) != null;
    }

    public void showFragment(Fragment fragmentShow) {
        showFragmentInContainer(mFragmentContainer, fragmentShow);
    }

    /**
     * Does nothing when fragmentShow is already current. Otherwise it hides the current fragment
     * and then adds fragmentShow, or removes and re-adds it under its class-name tag, in a single
     * commit.
     */
    public void showFragmentInContainer(int container, Fragment fragmentShow) {
        checkContainer();
        if (mCurrentFragment != fragmentShow) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            if (mFragmentManager.findFragmentByTag(fragmentShow.getClass().getName()) == null) {
                transaction.add(container, fragmentShow, fragmentShow.getClass().getName());
            } else {
                transaction.remove(fragmentShow);
                transaction.add(container, fragmentShow, fragmentShow.getClass().getName());
            }
            transaction.commitAllowingStateLoss();
            mCurrentFragment = fragmentShow;
        }
    }

    /**
     * Throws unless setFragmentContainerId or addFragment has recorded a positive container id.
     */
    private void checkContainer() {
        if (mFragmentContainer <= 0) {
            throw new RuntimeException(
                    "在调用replaceFragment函数之前请调用setFragmentContainerId函数来设置fragment container id");
        }
    }

    private ReleaseFragment mMyFragment;
    private RoundImageView mHeaderImageView;
    protected ImageView mFollowToggleButton;
    protected TextView mUserNameTv;
    protected ImageView mGenderImageView;
    protected View messageBtn;
    protected View mTitleView;
    protected View mHeaderView;
    protected SquareImageView mUserMedalImg;
    /**
     * The user being displayed; setupUserInfo may replace it with the presenter's copy, and the
     * follow flag and feed count are mutated in place.
     */
    protected CommUser mUser;
    protected TextView mAlbumTextView;
    protected TextView mTopicTextView;
    protected UserInfoPresenter mPresenter;
    protected View mCommentLayout;
    protected int mScreenWidth;
    protected UserReportDialog mReportDialog;
    protected LinearLayout typeContainer;
    protected CommentEditText mCommentEditText;
    protected ImgDisplayOption mUserMedalImgOption;
    /**
     * 地理位置相关
     */
    protected Location mLocation = null;
    protected List<LocationItem> mLocationItems = new ArrayList<LocationItem>();

    protected CustomAnimator mCustomAnimator = new UserInfoAnimator();
    /**
     * Status 1 runs the dismiss animation on the header and status 0 runs the show animation;
     * other statuses do nothing.
     */
    protected Listeners.OnResultListener mListener = new Listeners.OnResultListener() {

        @Override
        public void onResult(int status) {
            if (status == 1) {
                mCustomAnimator.startDismissAnimation(mHeaderView);
            } else if (status == 0) {
                mCustomAnimator.startShowAnimation(mHeaderView);
            }
        }
    };

    public Fragment mCurrentFragment;
    protected int mFragmentContainer;
    /**
     * Computes the animator's start position as header height minus its top padding plus half the
     * title height. For example, 300 - 20 + 96 / 2 gives 328. It then removes itself, so it runs
     * once; mHeaderView and mTitleView must already be bound.
     */
    protected ViewTreeObserver.OnGlobalFocusChangeListener mChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            int pos = mHeaderView.getHeight() - mHeaderView.getPaddingTop()
                    + mTitleView.getHeight() / 2;
            mCustomAnimator.setStartPosition(pos);
            mHeaderView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mChangeListener);
        }
    };

    protected Listeners.OnResultListener mResultListener = new Listeners.OnResultListener() {

        @Override
        public void onResult(int status) {
        }
    };

    protected BroadcastUtils.DefalutReceiver mReceiver = new BroadcastUtils.DefalutReceiver() {

        @Override
        public void onReceiveFeed(Intent intent) {
            FeedItem feedItem = getFeed(intent);
            // Counts only posts on the viewer's own profile. A TYPE_FEED_POST broadcast raises
            // feedCount in place, for example from 4 to 5, before passing it on.
            if (feedItem != null && CommonUtils.isMyself(mUser)) {
                BroadcastUtils.BROADCAST_TYPE type = getType(intent);
                if (BROADCAST_TYPE.TYPE_FEED_POST == type
                        ) {
                    updateFeedTextView(++mUser.feedCount);
                }
            }
        }

        @Override
        public void onReceiveUser(Intent intent) {
            getUser(intent);
            BroadcastUtils.BROADCAST_TYPE type = getType(intent);
            if (type == BroadcastUtils.BROADCAST_TYPE.TYPE_USER_FOLLOW
                    || type == BroadcastUtils.BROADCAST_TYPE.TYPE_USER_CANCEL_FOLLOW) {
            }

        }

    };
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only the key-down of back is considered, so the matching key-up always falls through
            // to false.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && i == KeyEvent.KEYCODE_BACK) {
                // 返回值为false，不拦截
                if (mCommentLayout.isShown()) {
                    mCommentLayout.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;

            }
            return false;
        }
    };

    /**
     * Asks the current location SDK, cast to Locateable, for a location. A null result writes the
     * placeholder city text and shows a toast.
     */
    private void loadData() {
        Locateable locateable = (Locateable) LocationSDKManager.getInstance().getCurrentSDK();
        locateable.requestLocation(getActivity(), new Listeners.SimpleFetchListener<Location>() {
            @Override
            public void onComplete(Location response) {
                if (response == null) {
                    mSshool.setText("暂无城市信息");
                    ToastUtil.getInstance().toast("定位失败~无法获取所在城市");
                } else {
                    LogUtil.e("快点运行啊~~~");
                    mLocation = response;
                }

            }
        });
    }


}
