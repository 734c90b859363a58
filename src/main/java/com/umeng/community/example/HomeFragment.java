/*
 * Hosts two tabs, a page tab and the community feed, in a view pager with a header button and an
 * underline for each. Button clicks and page swipes both go through changeSelectedTab, which shows
 * one underline and hides the other. The first tab's title comes from preferences. PageFragment
 * reports a title through a listener, the title is stored, and runnableUi reapplies the stored
 * value to the home button through the handler. An empty value falls back to "主页". The search
 * button starts hidden.
 */
package com.umeng.community.example;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.utils.SPUtil;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.SearchActivity;
import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.umeng.comm.ui.imagepicker.fragments.BaseFragment;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;
import com.umeng.comm.ui.widgets.CustomViewPager;

public class HomeFragment extends BaseFragment<Void, NullPresenter> {

    private CustomViewPager mViewPager;
    private LinearLayout searchBtn;
    private PageFragment mPageFragment;
    private CommunityMainFragment mCommunityMainFragment;
    private TextView homeBtn;
    private TextView squBtn;
    private View homeLine;
    private View squLine;
    /**
     * Created in initWidgets, so posted runnables run on the thread that built the widgets.
     */
    private Handler handler = null;

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("frag_home");
    }

    @Override
    protected void initWidgets() {
        handler = new Handler();
        homeBtn = (TextView) findViewById(ResFinder.getId("btn_home"));
        // Uses the same fallback rule as runnableUi.
        if (!TextUtils.isEmpty(SPUtil.getInstance().getPage())){
            homeBtn.setText(SPUtil.getInstance().getPage());
        }else {
            homeBtn.setText("主页");
        }
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectedTab(0);
                mViewPager.setCurrentItem(0);
            }
        });
        squBtn = (TextView) findViewById(ResFinder.getId("btn_squ"));
        squBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectedTab(1);
                mViewPager.setCurrentItem(1);
            }
        });
        homeLine = findViewById(ResFinder.getId("home_line"));
        squLine = findViewById(ResFinder.getId("squ_line"));

        searchBtn = (LinearLayout) findViewById(ResFinder.getId("top_app_title_search"));
        searchBtn.setVisibility(View.INVISIBLE);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mViewPager = (CustomViewPager)findViewById(ResFinder.getId("homeViewPager"));
        // Uses the child fragment manager so both pages belong to this fragment rather than to the
        // activity.
        HotFragmentPageAdapter mAdapter = new HotFragmentPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the home tab at start, matching the pager's initial item 0.
        changeSelectedTab(0);
    }

   class HotFragmentPageAdapter extends FragmentPagerAdapter {
        public HotFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return getFragment(pos);
        }

        @Override
        public int getCount() {
            // Fixed at two; getFragment returns null for any other position.
            return 2;
        }
    }

    /**
     * Each fragment is created once and cached in a field so later calls share the instance. The
     * title listener for position 0 is reattached on every call.
     */
    private Fragment getFragment(int pos) {
        Fragment fragment = null;
        if (pos == 0){
            if (mPageFragment == null){
                mPageFragment = new PageFragment();
            }
            mPageFragment.setTitleListener(new PageFragment.TitleListener() {
                @Override
                public void setTitle(final String title) {
                    // Saved first, so runnableUi reads the new value back from preferences rather
                    // than from this parameter.
                    SPUtil.getInstance().setPage(title);
                    // The thread only posts runnableUi; the text change itself runs on the
                    // handler's thread, since views may be changed only from the thread that owns
                    // them.
                    new Thread(){
                        @Override
                        public void run() {
                            handler.post(runnableUi);
                        }
                    }.start();


                }
            });
            fragment = mPageFragment;
        }else if (pos == 1) {
            if (mCommunityMainFragment == null){
                mCommunityMainFragment = new CommunityMainFragment();
            }
            fragment = mCommunityMainFragment;
        }
        return fragment;
    }

    //构建runnable对象，在runnable中更新界面
    Runnable   runnableUi=new  Runnable(){
        @Override
        public void run() {
            if (!TextUtils.isEmpty(SPUtil.getInstance().getPage())){
               homeBtn.setText(SPUtil.getInstance().getPage());
            }else {
                homeBtn.setText("主页");
            }
        }

    };

    private static final String title = "";
    /**
     * Any index other than 0 selects the second tab's underline; GONE takes the hidden line out of
     * the layout.
     */
    private void changeSelectedTab(int i){
        if (i == 0){
            homeLine.setVisibility(View.VISIBLE);
            squLine.setVisibility(View.GONE);
        }else {
            homeLine.setVisibility(View.GONE);
            squLine.setVisibility(View.VISIBLE);
        }
    }

    public void hideLayout(){

    }

    public void clearData(){

    }
}
