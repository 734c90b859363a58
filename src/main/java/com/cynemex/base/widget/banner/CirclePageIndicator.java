/*
 * Draws one dot per page of the bound ViewPager's adapter, in a row centred in the padded area,
 * with the selected page in solid white and the others translucent. setViewPager moves the page
 * listener and the adapter observer from any earlier pager to the new one. A page change only
 * redraws, while an adapter change also requests a new layout, because the page count sets the
 * measured width. With no pager or no adapter the count is zero and nothing is drawn.
 */
package com.cynemex.base.widget.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器:每页一个圆点,当前页为实心白点,其余为半透明白点,随翻页切换
 */
public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Size and spacing are dp values scaled by density: at density 2 the radius is 7px and the gap
     * 12px.
     */
    private final float radius;
    private final float gap;
    private ViewPager mViewPager;
    private int currentPage;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        gap = 6 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x88FFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager would otherwise add its listener a second time.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(pageListener);
            if (mViewPager.getAdapter() != null) {
                mViewPager.getAdapter().unregisterDataSetObserver(dataObserver);
            }
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(pageListener);
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().registerDataSetObserver(dataObserver);
        }
        currentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example at density 2 with 3 dots: 3 * 14 + 2 * 12 = 66px plus padding; the added 1 makes
        // up for the cast to int dropping the fraction.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize caps the wanted size to what the parent allows or takes the exact size it
        // imposes.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // 圆点在可用区域内居中
        float contentWidth = count * 2 * radius + (count - 1) * gap;
        // Half the spare width goes on each side; example: width 100px, no padding and 66px of
        // dots give left = 17.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each dot is one diameter plus one gap further on; with the numbers above the centres
            // fall at 24, 50 and 76.
            float cx = left + radius + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }
}
