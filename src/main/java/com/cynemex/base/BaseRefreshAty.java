/*
 * Activity base that wires a RefreshLayout and its ListView for pull-to-refresh and load-more.
 * initRefreshLayout must run first, because every other method uses the two fields it sets. The
 * default onRefresh and onLoad only wait 1000 ms and then call the matching complete method.
 * Subclasses therefore override them to fetch data and call onRefreshComplete or onLoadComplete
 * when the data is in.
 */
package com.cynemex.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cynemex.base.widget.RefreshLayout;
import com.cynemex.draw.R;

/**
 * 简化下拉刷新listView
 */
public class BaseRefreshAty extends BaseAty implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {
    protected static final String Refresh = "Refresh";
    protected static final String Load = "Load";
    private RefreshLayout mRefreshLayout;

    protected ListView mRefreshListView;// return type为xx时,将mRefreshListView强转

    protected void initRefreshLayout() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.base_orange);
        mRefreshListView = (ListView) findViewById(R.id.refreshList);
        // The load-more footer is set up on the list, with this activity as context, before the
        // two listeners are registered.
        mRefreshLayout.initLayFooter(mRefreshListView, this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
    }

    /**
     * 启动就开始刷新，不用等手拉
     */
    protected void startRefresh() {

        final View root = getRootView(); // activity的rootView
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed straight away so the refresh fires on the first layout pass only, not on
                // every later one.
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // setRefreshing(true) shows the spinner without a pull, and onRefresh is then
                // called directly because a programmatic setRefreshing does not notify the
                // listener.
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    // 添加headerView并设置adapter
    protected void addHeaderView(View view, BaseAdapter myAdapter) {
        mRefreshListView.addHeaderView(view);
        mRefreshLayout.setMyAdapter(myAdapter);
    }

    @Override
    public void onRefresh() {
        // Placeholder: the refresh ends after 1000 ms with no data loaded; override to request
        // data and call onRefreshComplete when the result arrives.
        mRefreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                onRefreshComplete();
            }
        }, 1000);
    }

    // 重载此方法
    protected void onRefreshComplete() {
        mRefreshLayout.setTvDisplay();
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        mRefreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoadComplete();

            }
        }, 1000);
    }

    // 重载此方法
    protected void onLoadComplete() {
        mRefreshLayout.setLoading(false);
    }

    // 没有更多数据了
    protected void hasNoMoreData(boolean noMoreData) {
        // Pass true once the last page has been reached; the layout sets its load-more text from
        // the flag.
        mRefreshLayout.setTvLoadMore(noMoreData);
    }

    protected void delDivider() {
        mRefreshListView.setDivider(null);
    }
}
