/*
 * Draws a row of page-indicator dots centred on the screen and shifted left by c, with a filled
 * dot on top that slides between them as move reports the pager position. onMeasure sizes the dots
 * from display density once. onDraw recomputes the row start on each pass from count, c and
 * radius, so count and c take effect at the next draw.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.cynemex.base.utils.ScreenUtils;
import com.cynemex.draw.R;

public class Indicator extends View {

    private Paint mPaint;
    private Paint mPaintSroke;
    private float cx = 50;
    private float cy = 20;
    private float radius = 9;

    private float offsetX;

    private float density;
    private float radiusTop = 9;
    private int count = 4;
    private Context context;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initX(context);
        initPaint();
    }

    private void initX(Context context) {
        cx = ScreenUtils.getScreenWitdh(context) / 2 - 4.5f * radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Density is zero only before the first measure, so the radii are set to 5dp once; for
        // example, density 3 gives 15 px.
        if (density != 0) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        radius = 5 * density;
        radiusTop = 5 * density;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mPaintSroke = new Paint();
        mPaintSroke.setAntiAlias(true);
        mPaintSroke.setColor(getResources().getColor(R.color.indicator_around));
        mPaintSroke.setStrokeWidth(1);
        mPaintSroke.setStyle(Paint.Style.STROKE);
    }

    public void setCount(int sum) {
        this.count = sum;
        cx = ScreenUtils.getScreenWitdh(context) / 2 - c - 3 * (sum - 1) * radius * 0.5f;
        invalidate();
    }

    private int c;

    public void setC(int c) {
        this.c = c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are spaced 3*radius apart, so subtracting half the row span centres the row: width
        // 1080, c 0, count 4 and radius 15 give cx 472.5, with dots from 472.5 to 607.5 around
        // 540.
        cx = ScreenUtils.getScreenWitdh(context) / 2 - c - 3 * (count - 1) * radius * 0.5f;
        mPaint.setColor(getResources().getColor(R.color.indicator_in));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cx + radius * 3 * i, cy, radius, mPaint);
            // The stroke paint adds an outline over each filled dot.
            canvas.drawCircle(cx + radius * 3 * i, cy, radius, mPaintSroke);
        }
        mPaint.setColor(getResources().getColor(R.color.indicator_color));
        canvas.drawCircle(cx + offsetX, cy, radiusTop, mPaint);
    }

    /**
     * pos plus the fraction f maps to whole dot steps: pos 1, f 0.5 and radius 15 put the top dot
     * 67.5 px right, halfway between the second and third dots.
     */
    public void move(int pos, float f) {
        offsetX = (pos + f) * radius * 3;
        invalidate();
    }

}
