/*
 * Adds pull-up loading to a SwipeRefreshLayout that wraps a ListView. initLayFooter must run
 * first: it appends a footer holding a loading view and a load-more text, and setLoading,
 * setTvLoadMore and setTvDisplay all use those views. dispatchTouchEvent records the vertical
 * gesture and, on release, asks canLoad whether the list sits at its end after an upward drag. If
 * so, loadData marks loading and calls the OnLoadListener. The listener's owner must call
 * setLoading(false) when its load ends, which hides the spinner and allows the next load.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.loading.LoadingView;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.draw.R;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private View mListViewFooter;
    private int mYDown;
    private int mLastY;
    /**
     * Minimum upward travel in pixels before a release counts as a pull-up.
     */
    private int mTouchSlop;
    /**
     * Set by setLoading; while it is true canLoad refuses, so touches never start one load twice.
     */
    private boolean isLoading = false;
    private OnLoadListener mOnLoadListener;
    private Context mContext;
    private ListView mListView;
    private BaseAdapter myAdapter;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    private LoadingView mRefreshLoading;
    private View layFooter;
    private TextView tvLoadMore;

    public void initLayFooter(ListView listView, Context context) {
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.base_lay_loadmore, null, false);
        mListView = listView;
        mListView.addFooterView(mListViewFooter);
        layFooter = mListViewFooter.findViewById(R.id.layFooter);
        mRefreshLoading = (LoadingView) mListViewFooter.findViewById(R.id.refreshLoading);
        tvLoadMore = (TextView) mListViewFooter.findViewById(R.id.tvLoadMore);
        // A tap on the text loads directly, skipping the gesture checks; the text is invisible
        // during loading, so it takes no taps then.
        tvLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) event.getRawY();
                // A new gesture starts without movement, so no earlier drag counts as a pull-up.
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                // Tracks the latest finger position so that isPullUp measures total travel since
                // ACTION_DOWN.
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        // The event is always passed on, so the list still scrolls and pull-to-refresh still
        // works.
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        if (!hasListView()) {
            return false;
        }

        int count = getDataCount();
        if (count <= 0) {
            LogUtil.w("RefreshLayout --- 适配器数据个数为0，不执行上拉加载操作！");
            return false;
        } else {
            LogUtil.v("RefreshLayout --- 数据个数不为空：" + count);
            // All of these must hold: the list is at its end, no load is running, the finger was
            // dragged upward, and no refresh is in progress.
            return isBottom() && !isLoading && isPullUp() && !isRefreshing();
        }
    }

    private boolean isBottom() {
        // The last visible position must be the last adapter item, which is the footer, and the
        // last child's bottom must lie within the list's height, so the footer is fully shown.
        return mListView != null && mListView.getAdapter() != null
                && mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1)
                && mListView.getChildAt(mListView.getChildCount() - 1).getBottom() <= mListView.getHeight();
    }


    private boolean isPullUp() {
        // Upward finger travel since the press: down at 800, last at 760 and slop 24 give 40 >=
        // 24, which is a pull-up.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // Loading is marked before the callback, so a listener that finishes at once and calls
            // setLoading(false) is not overridden.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            layFooter.setVisibility(View.VISIBLE);
            tvLoadMore.setVisibility(View.INVISIBLE);
            mListView.setSelection(mListView.getBottom());//移动到底部显示出加载布局
            mRefreshLoading.startLoading();
        } else {
            mRefreshLoading.stopLoading();
            layFooter.setVisibility(View.INVISIBLE);
            tvLoadMore.setVisibility(View.VISIBLE);
            // Clears the recorded gesture so stale coordinates cannot count as a pull-up.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * nomore true shows the no-more-data text and false the load-more text; either way the text
     * becomes visible.
     */
    public void setTvLoadMore(boolean nomore) {
        tvLoadMore.setVisibility(View.VISIBLE);
        if (nomore) {
            tvLoadMore.setText(R.string.base_has_nomore_data);
        } else {
            tvLoadMore.setText(R.string.base_load_more);
        }
    }

    public void setTvDisplay() {
        tvLoadMore.setText(R.string.base_load_more);
        if (hasListView() && hasData()) {
            tvLoadMore.setVisibility(View.VISIBLE);
        } else {
            tvLoadMore.setVisibility(View.INVISIBLE);
        }
    }

    private boolean hasData() {
        int count = getDataCount();
        return count > 0;
    }

    private int getDataCount() {
        // Without myAdapter, the list's own adapter also counts the footer added in initLayFooter,
        // so one is subtracted; one data item plus the footer gives 1.
        return myAdapter != null ? myAdapter.getCount() : (mListView.getAdapter().getCount() - 1);
    }

    private boolean hasListView() {
        if (mListView == null) {
            LogUtil.e("RefreshLayout --- mListView为空！");
            return false;
        } else if (mListView.getAdapter() == null) {
            LogUtil.e("RefreshLayout --- mListView未设置adapter！");
            return false;
        }
        return true;
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Supplies the data adapter, so counts come straight from it rather than from the list adapter
     * minus the footer.
     */
    public void setMyAdapter(BaseAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }
}
