/*
 * Advances a ViewPager one page every INTERVAL milliseconds on the main thread while it is
 * attached to a window. scrollTask reposts itself each time it runs, and attach, touch-up and
 * cancel clear any pending post before posting again, so only one timer is queued. A finger down
 * holds the advance, and lifting it starts a full new interval. A lift within touchSlop of the
 * down point counts as a tap on the current page.
 */
package com.cynemex.base.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自动轮播的ViewPager:每隔INTERVAL毫秒翻到下一页,最后一页之后回到第一页;
 * 手指按下时暂停,点击某页时回调OnPagerItemClickListenner
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 4000;

    private OnPagerItemClickListenner mClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isAttached;
    private boolean isTouching;
    private float downX, downY;
    private final int touchSlop;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter, a single page, or a finger down, the tick moves nothing but still
            // reschedules.
            if (adapter != null && adapter.getCount() > 1 && !isTouching) {
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // The wrap from the last page back to 0 is not animated; with 3 pages, 2 to 0
                // jumps at once while 0 to 1 slides.
                setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPagerItemClickListenner(OnPagerItemClickListenner listener) {
        mClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Clearing first keeps a repeated attach from queuing a second timer.
        mHandler.removeCallbacks(scrollTask);
        mHandler.postDelayed(scrollTask, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        mHandler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // The finger must move less than touchSlop on both axes, so a swipe reports no
                // click.
                if (mClickListener != null && getAdapter() != null && getAdapter().getCount() > 0
                        && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    mClickListener.onPageItemClick(getCurrentItem());
                }
                restart();
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                restart();
                break;
        }
        // Touches are only observed here; the pager still receives every event and can swipe.
        return super.dispatchTouchEvent(ev);
    }

    /** 手指抬起后重新计时 */
    private void restart() {
        // While detached nothing is posted, so the timer stays stopped until onAttachedToWindow.
        if (isAttached) {
            mHandler.removeCallbacks(scrollTask);
            mHandler.postDelayed(scrollTask, INTERVAL);
        }
    }
}
