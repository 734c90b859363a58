/*
 * A ViewPager that, after setTop(true), asks its parents not to intercept move events whose raw
 * screen y lies strictly between 360 and 900, so those drags stay with the pager.
 */
package com.umeng.comm.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class YViewPager extends ViewPager {
    public YViewPager(Context context) {
        super(context);
    }

    private boolean isTop=false;

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int)ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE && y>360 && y < 900&&isTop) {
            // 请求父层不拦截其触摸事件
            requestDisallowInterceptTouchEvent(true);
        }
        // Every event is still dispatched normally; only parent interception is affected.
        return super.dispatchTouchEvent(ev);
        }
}
