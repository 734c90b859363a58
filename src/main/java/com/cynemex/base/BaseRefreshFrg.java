/*
 * Fragment version of the refresh activity base, with the same RefreshLayout and ListView wiring,
 * placeholder refresh and load callbacks and completion methods. The views are found in a view
 * passed in, and the footer is given an explicit Context.
 */
package com.cynemex.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cynemex.base.widget.RefreshLayout;
import com.cynemex.draw.R;

public class BaseRefreshFrg extends BaseFrg implements SwipeRefreshLayout.OnRefreshListener,
		RefreshLayout.OnLoadListener, View.OnClickListener {

	protected static final String Refresh = "Refresh";
	protected static final String Load = "Load";
	protected RefreshLayout mRefreshLayout;

	protected ListView mRefreshListView;// return type为xx时,将mRefreshListView强转

	/**
	 * Call with the inflated fragment view, for example mView after onCreateView, before any other
	 * method here.
	 */
	protected void initRefreshLayout(View view, Context context) {
		mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		mRefreshLayout.setColorSchemeResources(R.color.base_orange);
		mRefreshListView = (ListView) view.findViewById(R.id.refreshList);
		mRefreshLayout.initLayFooter(mRefreshListView, context);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadListener(this);
	}

	@Override
	public void onRefresh() {
		// Placeholder: the refresh completes after 1000 ms with no data; override to request data
		// and call onRefreshComplete when the result arrives.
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
		// The same 1000 ms placeholder for load-more; override to fetch the next page and call
		// onLoadComplete.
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
		mRefreshLayout.setTvLoadMore(noMoreData);
	}

	protected void addHeaderView(View view, BaseAdapter myAdapter) {
		mRefreshListView.addHeaderView(view);
		mRefreshLayout.setMyAdapter(myAdapter);
	}

	@Override
	public void onClick(View v) {

	}
}
