/*
 * Adds a two-button switch strip to a header layout supplied by its parent and swaps a
 * posted-feeds list and an album as child fragments in one container. initWidgets needs
 * setUserRelase, setIsOther, setRid and setHeaderView to have run first, since it copies the user,
 * compares rid with the logged-in id and hands the header to the list it builds. The parent must
 * be a UserInfoFragment, whose presenter is shared so that a delete in the list lowers the feed
 * count. Tab taps trim the shared header, move it into the chosen child, and hide, show, add or
 * remove children in the container recorded by addFragment.
 */
package com.umeng.comm.ui.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynemex.draw.R;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.imagepicker.fragments.AlbumFragment_new;
import com.umeng.comm.ui.imagepicker.fragments.BaseFragment;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;
import com.umeng.comm.ui.imagepicker.presenter.impl.UserInfoPresenter;
import com.umeng.community.example.LianJieActivity;

public class ReleaseFragment extends BaseFragment<Void, NullPresenter>
                       implements   View.OnClickListener{

	/**
	 * Header owned by the parent; the strip is appended to it and both child fragments receive it.
	 * If it is null, the strip is never attached.
	 */
	private LinearLayout headerView = null;
	private CommUser userRelase=null;
	PostedFeedsFragment mPostedFragment = null;
	AlbumFragment_new mAlbumFragment;
	// 当前显示的fragment
	public Fragment mCurrentFragment;
	/**
	 * Zero until addFragment records a container; while it is zero or below,
	 * showFragmentInContainer throws through checkContainer.
	 */
	protected int mFragmentContainer;
	/**Fragment管理器**/
	private FragmentManager mFragmentManager = null;
	private ImageView mBtnOne, mBtnTwo;
	private LinearLayout OneLay,TwoLay;
	private ImageView img;
	protected CommUser mUser;
	protected UserInfoPresenter mPresenter;

	public void  setUserRelase(CommUser userRelase){
		this.userRelase=userRelase;
	}
	private boolean isOther;
	private String rid;
	public void setIsOther(boolean isOther){
		this.isOther=isOther;
	}
	public void setRid(String rid){
		this.rid=rid;
	}
	@Override
	protected int getFragmentLayout() {
		return ResFinder.getLayout("release_fragment_new");
	}

	public void setHeaderView(LinearLayout headerView) {
		this.headerView = headerView;
	}
	
	@Override
	protected void initWidgets() {
		super.initWidgets();
		mFragmentManager = getChildFragmentManager();
		// Copied from the value given to setUserRelase, so a later call to that setter does not
		// reach the child fragments built from mUser.
		mUser = userRelase;
		// The feed count shown in the parent's header is lowered through the parent's presenter.
		mPresenter = ((UserInfoFragment) getParentFragment()).mPresenter;
		// 添加头部按钮视图
		LinearLayout headerview=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.release_fragment_header, null);
		int btnOneResId = ResFinder.getId("comment_switch_button_one");
		mBtnOne = (ImageView) headerview.findViewById(btnOneResId);
		OneLay=(LinearLayout) headerview.findViewById(ResFinder.getId("switch_button_one_lay"));
		OneLay.setOnClickListener(this);
		int btnTwoResId = ResFinder.getId("comment_switch_button_two");
		mBtnTwo = (ImageView) headerview.findViewById(btnTwoResId);
		TwoLay=(LinearLayout) headerview.findViewById(ResFinder.getId("switch_button_two_lay"));
		TwoLay.setOnClickListener(this);
		if(headerView != null) {
			Log.i("ReleaseFragment", "ChildCount=" +   headerView.getChildCount());
			// Trims the header to the parent's first three children before the strip is appended.
			// With five children, two are dropped and the new strip becomes the fourth.
			ResetOtherHeaderView(3);
			headerView.addView(headerview);
		}
		img=(ImageView) findViewById(R.id.lianjie_img);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LianJieActivity.class));
			}
		});
		// The card is the logged-in user's, so another user's page does not offer it.
		if (isOther && !rid.equals(CommConfig.getConfig().loginedUser.id)) {
			img.setVisibility(View.GONE);
		}
		initFragment();
		initTab();
	}


	/**
	 * 移除头部末尾多出的视图，只保留前maxnum个
	 */
	private void ResetOtherHeaderView(int maxnum){
		// When the header already has maxnum children or fewer, excess is zero or negative and
		// nothing is removed.
		int excess=headerView.getChildCount()-maxnum;
		for (int i = 0; i < excess; i++) {
			// Removes from the end each time. With six children and maxnum 4, the views at index 5
			// and then 4 are removed.
			headerView.removeViewAt(headerView.getChildCount()-1);
		}
	}
	
	 /** 
     * 改变tab选中状态
     */   
	private void changeSelectedTab(int i) {
		// Index 0 marks the first layout and button as selected, and 1 the second. Any other value
		// leaves both unselected.
		OneLay.setSelected(i == 0);
		mBtnOne.setSelected(i == 0);
		TwoLay.setSelected(i == 1);
		mBtnTwo.setSelected(i == 1);
	}
	
	/** 
     * 初始化Tab
     */   
    private void initTab() {
        changeSelectedTab(0);
    }   
    
	public void initFragment() {
		// The posted list is built only once. Its delete listener lowers the count by one through
		// the parent's presenter.
		if(mPostedFragment == null) {
			mPostedFragment = PostedFeedsFragment.newInstance(mUser);
			mPostedFragment.setHeaderView(headerView);
			mPostedFragment.setCurrentUser(mUser);
			mPostedFragment.setOnDeleteListener(new PostedFeedsFragment.OnDeleteListener() {
				
				@Override
				public void onDelete(BaseBean item) {
					mPresenter.decreaseFeedCount(1);
				}
			});
			// This call also records the container id that showFragment uses for every later
			// switch.
			addFragment(ResFinder.getId("umeng_release_fragment_container"), mPostedFragment);
		}		
	}

    /**
     * 默认添加fragment
     * @param container 容器id
     * @param fragment 要添加的fragment
     */
    public  void addFragment(int container, Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // A fragment whose class-name tag is already in the manager was restored after a
        // recreation: it and the rest of the container give way to the new one at once, before
        // the restored ones build their views.
        if (!isFragmentAdded(fragment)) {
        	// Fragments are tagged with their class name, so the manager holds at most one
        	// findable child per class.
        	fragmentTransaction.add(container, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } else {
        	fragmentTransaction.replace(container, fragment, fragment.getClass().getName())
                    .commitNowAllowingStateLoss();
            mCurrentFragment = fragment;
        }
        mFragmentContainer = container;
    }
    
    public   boolean isFragmentAdded(Fragment fragment) {
        return fragment != null
                && mFragmentManager.findFragmentByTag(fragment.getClass().getName()) != null;
    }
    
    public void showFragment(Fragment fragmentShow) {
        showFragmentInContainer(mFragmentContainer, fragmentShow);
    }
    public void showFragmentInContainer(int container, Fragment fragmentShow) {
        checkContainer();
        // Asking for the fragment that is already current does nothing. Otherwise the current one
        // is hidden and the requested one is added under its class-name tag if absent, or just
        // shown.
        if (mCurrentFragment != fragmentShow) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            if (mFragmentManager.findFragmentByTag(fragmentShow.getClass().getName()) == null) {
                transaction.add(container, fragmentShow, fragmentShow.getClass().getName());
            } else {
                transaction.show(fragmentShow);
            }
            // This commit still runs if the state has already been saved, at the cost of that
            // change not being kept.
            transaction.commitAllowingStateLoss();
            mCurrentFragment = fragmentShow;
        }
    }
    
    private void checkContainer(){
        if(mFragmentContainer <= 0){
            throw new RuntimeException("在调用replaceFragment函数之前请调用setFragmentContainerId函数来设置fragment container id");
        }
    }
    @Override
    public void onClick(View v) {
		int id = v.getId();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// Posted tab: the header is pulled out of the posted list and trimmed to four children
		// (three from the parent plus the strip) before being re-added. A second tap on the
		// current tab only scrolls the list to the top.
		if(id == ResFinder.getId("switch_button_one_lay")){//我发布的
			removePostedHeader();
			ResetOtherHeaderView(4);
			if(mCurrentFragment instanceof PostedFeedsFragment) {
				mPostedFragment.addHeader();
				mPostedFragment.executeScrollToTop();
			} else {
				mPostedFragment.addHeader();
				
				showFragment(mPostedFragment);
			}
			changeSelectedTab(0);
		} else if(id == ResFinder.getId("switch_button_two_lay")) {//相册
			ResetOtherHeaderView(4);
			// First album tap. If a fragment with the album's tag already exists, another new
			// instance is added under that tag and made current without setHeaderView or
			// addHeader; otherwise the header is attached and showFragment hides the posted list.
			if(mAlbumFragment == null) {
				mAlbumFragment = AlbumFragment_new.newInstance(mUser);
				mAlbumFragment.setHeaderView(headerView);
				if(mFragmentManager.findFragmentByTag(mAlbumFragment.getClass().getName()) != null ) {
					
					transaction.remove(mAlbumFragment);
					mAlbumFragment = AlbumFragment_new.newInstance(mUser);
					transaction.add( mFragmentContainer, mAlbumFragment,
							mAlbumFragment.getClass().getName())
							.commitAllowingStateLoss();
					mCurrentFragment = mAlbumFragment;
				} else {
					mAlbumFragment.addHeader();
					showFragment(mAlbumFragment);
				}
			} else {
				// The album is rebuilt on every tap of its tab, over the hidden posted list.
				transaction.hide(mPostedFragment);
				transaction.remove(mAlbumFragment);
				// If the old album is no longer tagged in the manager, that same instance is added
				// again. Otherwise a new instance gets the header and takes its place.
				if(mFragmentManager.findFragmentByTag(mAlbumFragment.getClass().getName()) == null) {
					mAlbumFragment.addHeader();
					transaction.add( mFragmentContainer, mAlbumFragment,
							mAlbumFragment.getClass().getName());
				} else {
					mAlbumFragment = AlbumFragment_new.newInstance(mUser);
					mAlbumFragment.setHeaderView(headerView);
					mAlbumFragment.addHeader();
					transaction.add(  mFragmentContainer, mAlbumFragment,
							mAlbumFragment.getClass().getName());
				}
				transaction.commitAllowingStateLoss();
				mCurrentFragment = mAlbumFragment;
			}
			// Runs on both album paths, after the transaction has been committed or the fragment
			// shown.
			changeSelectedTab(1);
		}
	}
	
	/**
	 * Does nothing before initFragment has built the posted list.
	 */
	public void removePostedHeader() {
		if(mPostedFragment != null) {
			mPostedFragment.removeHeader();
		}    
	}

    /**
     * Removes both children in one transaction. The fields keep their references, so a later
     * initFragment does not build a new posted list.
     */
    public void removeAllFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if(mPostedFragment != null) {
            transaction.remove(mPostedFragment);
        }
        if(mAlbumFragment != null) {
            transaction.remove(mAlbumFragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
