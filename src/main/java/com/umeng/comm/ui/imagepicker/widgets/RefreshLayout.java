/*
 * Tracks the vertical drag through dispatchTouchEvent and checks, on each scroll of the child list
 * and on each finger lift, whether a load may start. The child list is found at the first layout
 * and registered for scroll callbacks. canLoad joins the listener, the loading flag, the refresh
 * state, the bottom test and the drag distance. loadData sets the loading flag before calling the
 * listener, which blocks a second call until setLoading(false).
 */
package com.umeng.comm.ui.imagepicker.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * Pull-down refresh (SwipeRefreshLayout) plus pull-up "load more" for the list view it holds:
 * when the last item is on screen and the finger moves up, OnLoadListener.onLoad is called once;
 * the listener ends it with setLoading(false).
 *
 * @param <T> the type of the list view child
 */
public class RefreshLayout<T extends AbsListView> extends SwipeRefreshLayout implements
        AbsListView.OnScrollListener {

    protected T mAbsListView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    /**
     * Smallest upward drag, in pixels, that isPullUp accepts as a pull-up.
     */
    private int mTouchSlop;
    /**
     * Raw screen Y of the last ACTION_DOWN and of the latest move; their difference is the upward
     * drag.
     */
    private int mYDown;
    private int mLastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs only until a list is found; each later layout pass skips it.
        if (mAbsListView == null) {
            findListView();
        }
    }

    @SuppressWarnings("unchecked")
    private void findListView() {
        // Takes the first AbsListView among the direct children; a list nested deeper is not
        // found, and then isBottom, and so canLoad, stays false.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                mAbsListView = (T) child;
                mAbsListView.setOnScrollListener(this);
                return;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw (screen) Y is used so the two values stay comparable even while the list
                // scrolls under the finger.
                mYDown = (int) event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Checked on lift as well as in onScroll, so a pull-up at the last item that
                // causes no further scrolling still starts a load.
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        // Every event is passed on, so the refresh gesture and the list still get all touches.
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        return mOnLoadListener != null && !isLoading && !isRefreshing() && isBottom() && isPullUp();
    }

    /**
     * The last item is on screen.
     */
    private boolean isBottom() {
        if (mAbsListView == null || mAbsListView.getAdapter() == null) {
            return false;
        }
        int count = mAbsListView.getAdapter().getCount();
        // E.g. with 20 items the bottom is reached when position 19 is the last visible one; an
        // empty adapter never counts.
        return count > 0 && mAbsListView.getLastVisiblePosition() == count - 1;
    }

    private boolean isPullUp() {
        // E.g. down at 800 and now at 760 gives 40, a pull-up when the slop is 40 or less; a
        // downward drag gives a negative value and fails.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        // The flag is set before the callback, so onScroll events during the load cannot call
        // onLoad again.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (!loading) {
            // Zeroing both makes isPullUp compare 0 with a positive slop, which fails, so a new
            // load needs a fresh ACTION_DOWN and upward drag.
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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Runs on every scroll callback, also during a fling with no finger on screen; mYDown and
        // mLastY then still hold the last gesture's values.
        if (canLoad()) {
            loadData();
        }
    }

    /**
     * Called when the user pulls up at the end of the list.
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
