/*
 * Shows an image drawn through an explicit matrix, so its size is set only by updateScale rather
 * than by a fitting scale type. Each constructor and each setImageBitmap or setImageResource call
 * runs initialize. That call reselects matrix scaling, replaces the matrix with an identity one
 * and reads the new drawable's intrinsic size.
 */
package com.umeng.comm.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HomeImageView extends ImageView{
    private Matrix mMatrix;
    private Context mContext;

    private int mIntrinsicWidth;
    private int mIntrinsicHeight;

    public HomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public HomeImageView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    private void initialize(){
        this.setScaleType(ImageView.ScaleType.MATRIX);
        mMatrix = new Matrix();

        Drawable d = this.getDrawable();

        if(d != null){
            mIntrinsicWidth = d.getIntrinsicWidth();
            mIntrinsicHeight = d.getIntrinsicHeight();

        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initialize();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initialize();
    }

    /**
     * Resets and then post-scales, so a value of 2 doubles the image instead of compounding with
     * the previous scale. Zero or negative values leave the current matrix as it is.
     */
    public void updateScale(float mScale) {

        if (mScale > 0){
            mMatrix.reset();
            mMatrix.postScale(mScale, mScale);
            setImageMatrix(mMatrix);
        }

    }
}
