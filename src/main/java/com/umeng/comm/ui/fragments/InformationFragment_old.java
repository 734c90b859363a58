/*
 * Shows a paged list of NewInfo items fetched from Urls.NEWSINFO_LIST, with pull-to-refresh and
 * load-more. When the saved token is empty or the user is not logged in, the list is hidden behind
 * an empty-text view. The fields nowPage and newInfos are shared by the paging callbacks.
 * onRefresh resets them and onLoad advances the page. Each response arrives in requestSuccess,
 * which appends the new items and gives the whole accumulated list to the adapter.
 */
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.community.example.adapter.NewInfoAdapter;
import com.umeng.community.example.bean.NewInfo;
import com.umeng.community.example.bean.NewInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InformationFragment_old extends BaseRefreshFrg {

    /**
     * One-based page number sent with each request. It is reset to 1 by onRefresh and incremented
     * by onLoad.
     */
    private int nowPage=1;
    private NewInfoAdapter userInfoAdapter;
    private TextView mTvEmpty;
    /**
     * Holds every item received so far, from page 1 through the current page.
     */
    private List<NewInfo> newInfos= new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call. Later calls return the cached mView, so
        // setup and the first load run once per instance.
        if (mView==null) {
            mView = inflater.inflate(R.layout.frag_info,null);
            initRefreshLayout(mView,getActivity());
            initView();
            // Page 1 is requested whatever the login state. The check below only decides which
            // view is visible.
            loadData();
            // The user counts as logged out if either the token is empty or isLogin is false.
            // onResume repeats the same check.
            if (TextUtils.isEmpty(SPUtil.getInstance().getToken())||!CommonUtils.isLogin(getActivity())) {
                mTvEmpty.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }else{
                mTvEmpty.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
        return mView;
    }

    private void initView(){
        userInfoAdapter =new NewInfoAdapter(getActivity());
        mRefreshListView.setAdapter(userInfoAdapter);
        // mTvEmpty is looked up here, so initView must run before the visibility checks use it.
        mTvEmpty=mView.findViewById(R.id.empty_tv);
    }

    private void loadData(){
        HashMap<String,String> map =new HashMap<>();
        // The page number is sent as a decimal string, so nowPage 3 becomes "3".
        map.put("nowPage",""+nowPage);
        requestDataWithoutLoading("REQUEST",Urls.NEWSINFO_LIST, RM.GET,NewInfoBean.class,map);
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        // Both completion calls are made on every success because this one callback serves refresh
        // and load-more alike.
        onRefreshComplete();
        onLoadComplete();
        NewInfoBean newInfoBean= (NewInfoBean) baseBean;
        // Items are appended rather than replaced. After two pages of 10 items, the adapter
        // receives 20.
        newInfos.addAll(newInfoBean.getData());
        userInfoAdapter.setData(newInfos);
    }

    @Override
    public void onRefresh() {
        // Clearing before the request keeps the refreshed page 1 from duplicating items already
        // shown.
        newInfos.clear();
        nowPage=1;
        loadData();
    }

    @Override
    public void onLoad() {
        // The page is incremented before the request, so with page 1 shown, load-more asks for
        // page 2.
        nowPage++;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on every resume lets a login or logout elsewhere switch the visible view when
        // the user returns.
        if (TextUtils.isEmpty(SPUtil.getInstance().getToken())||!CommonUtils.isLogin(getActivity())) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }else{
            mTvEmpty.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
