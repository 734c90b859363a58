/*
 * Loads images through the SDK's current image loader and draws them clipped to a circle. Each
 * onDraw rebuilds a circular clip, fills it with the background colour, then lets ImageView draw
 * the centre-cropped image inside it.
 */
package com.umeng.comm.ui.imagepicker.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;

/**
 * An ImageView drawn as a circle (e.g. a user's portrait), filled with a background colour where
 * the image leaves it uncovered.
 */
public class RoundImageView extends ImageView {

    /**
     * Reused across draws, so onDraw allocates no new Path.
     */
    private final Path mClipPath = new Path();
    private int mBackGroundColor = Color.TRANSPARENT;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // CENTER_CROP scales the image to cover the whole view, so the circle shows no gaps at its
        // edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Colour filling the circle under the image.
     */
    public void setBackGroundColor(int color) {
        mBackGroundColor = color;
        invalidate();
    }

    public void setImageUrl(String url) {
        setImageUrl(url, ImgDisplayOption.getCommonDisplayOption());
    }

    public void setImageUrl(String url, ImgDisplayOption option) {
        ImageLoaderManager.getInstance().getCurrentSDK().displayImage(url, this, option);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // There is nothing to clip before the view has a size.
        if (width == 0 || height == 0) {
            return;
        }
        mClipPath.reset();
        // The radius is half the shorter side: a 100×80 view gets a circle of radius 40 centred at
        // (50, 40).
        mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        canvas.drawColor(mBackGroundColor);
        super.onDraw(canvas);
        // Restores the canvas to its state before the clip, so later drawing is not clipped.
        canvas.restoreToCount(saveCount);
    }
}
