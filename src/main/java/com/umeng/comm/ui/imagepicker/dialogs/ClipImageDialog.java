/*
 * Shows a picture from a Uri under a square frame, lets the user drag it, and returns the framed
 * square as a bitmap. show() decodes the picture before the dialog is created, because onCreate
 * builds the ClipView from that bitmap. ClipView scales the picture so it just covers a frame
 * whose side is 80% of the view's shorter side, centers it, and clamps every drag so the frame
 * stays covered. Save crops the frame's area back in bitmap pixels, caps the result at 640 per
 * side, dismisses, then hands the bitmap to the listener; cancel only dismisses.
 */
package com.umeng.comm.ui.imagepicker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cynemex.draw.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture at a Uri under a square frame; the user moves it, and "保存" hands
 * the square inside the frame to the OnClickSaveListener.
 */
public class ClipImageDialog extends Dialog {

    /** side of the saved square at most */
    private static final int MAX_OUTPUT_SIZE = 640;

    private Uri mUri;
    private Bitmap mBitmap;
    private ClipView mClipView;
    private OnClickSaveListener mOnClickSaveListener;

    public ClipImageDialog(Context context, Uri uri, int style) {
        super(context, style);
        mUri = uri;
    }

    public void setOnClickSaveListener(OnClickSaveListener listener) {
        mOnClickSaveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui1_clip_image_dialog);
        // mBitmap is already set here, since onCreate runs from inside super.show(), and show()
        // returns before that point when decoding fails.
        mClipView = new ClipView(getContext(), mBitmap);
        FrameLayout container = (FrameLayout) findViewById(R.id.h_ui1_clip_container);
        container.addView(mClipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.h_ui1_clip_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.h_ui1_clip_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The crop is taken before dismiss, while the view still holds its frame and
                // offsets.
                Bitmap clipped = mClipView.clip(MAX_OUTPUT_SIZE);
                dismiss();
                if (mOnClickSaveListener != null) {
                    mOnClickSaveListener.onClickSave(clipped);
                }
            }
        });
    }

    /**
     * Loads the picture and shows the dialog; a picture that cannot be read is reported instead.
     */
    @Override
    public void show() {
        // The picture is decoded only on the first show; later calls reuse the same bitmap.
        if (mBitmap == null) {
            mBitmap = decode(getContext(), mUri);
        }
        // decode gives null both on an IOException and when BitmapFactory cannot decode the
        // stream; either way the dialog is not shown.
        if (mBitmap == null) {
            Toast.makeText(getContext(), "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        super.show();
    }

    private static Bitmap decode(Context context, Uri uri) {
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface OnClickSaveListener {
        void onClickSave(Bitmap bitmap);
    }

    /**
     * Draws the picture through a matrix with a square frame in the middle; drag moves it, and the
     * picture always covers the frame.
     */
    private static class ClipView extends View {

        private final Bitmap mBitmap;
        private final Matrix mMatrix = new Matrix();
        private final RectF mFrame = new RectF();
        private final Paint mShadePaint = new Paint();
        private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mScale;
        private float mTransX;
        private float mTransY;
        private float mLastX;
        private float mLastY;

        ClipView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mShadePaint.setColor(0x99000000);
            mFramePaint.setColor(Color.WHITE);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Example: a 1080x1920 view gives side 864 and a frame from (108, 528) to (972, 1392).
            float side = Math.min(w, h) * 0.8f;
            mFrame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            // max picks the larger factor, so the picture's shorter side fills the frame; a
            // 2000x1000 picture gets max(0.432, 0.864) = 0.864 and becomes 1728x864, then transX =
            // (1080 - 1728) / 2 = -324 and transY = 528.
            mScale = Math.max(side / mBitmap.getWidth(), side / mBitmap.getHeight());
            mTransX = (w - mBitmap.getWidth() * mScale) / 2;
            mTransY = (h - mBitmap.getHeight() * mScale) / 2;
            applyMatrix();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only MOVE events shift the picture; DOWN only records the start point, so a new drag
            // does not jump by the distance from the previous one.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mTransX += event.getX() - mLastX;
                mTransY += event.getY() - mLastY;
                applyMatrix();
            }
            mLastX = event.getX();
            mLastY = event.getY();
            // Returning true keeps the later events of the gesture coming to this view.
            return true;
        }

        /**
         * Keeps the picture over the whole frame and redraws.
         */
        private void applyMatrix() {
            float width = mBitmap.getWidth() * mScale;
            float height = mBitmap.getHeight() * mScale;
            // Bounds the offset to [frame.right - width, frame.left]; in the example that is
            // [-756, 108], so the picture can never uncover the frame's edge. The same rule
            // applies to transY.
            mTransX = Math.min(mFrame.left, Math.max(mFrame.right - width, mTransX));
            mTransY = Math.min(mFrame.top, Math.max(mFrame.bottom - height, mTransY));
            // The scale is set first and the translation added after it, so the offsets are in
            // view pixels and not multiplied by the scale.
            mMatrix.setScale(mScale, mScale);
            mMatrix.postTranslate(mTransX, mTransY);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The picture is drawn first, then four shade strips around the frame leave only the
            // frame uncovered, and the outline goes on top.
            canvas.drawBitmap(mBitmap, mMatrix, null);
            int w = getWidth();
            int h = getHeight();
            canvas.drawRect(0, 0, w, mFrame.top, mShadePaint);
            canvas.drawRect(0, mFrame.bottom, w, h, mShadePaint);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
            canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mShadePaint);
            canvas.drawRect(mFrame, mFramePaint);
        }

        /**
         * @return the part of the picture inside the frame, as a square of at most maxSize
         */
        Bitmap clip(int maxSize) {
            // Maps the frame back into bitmap pixels; in the example left = (108 + 324) / 0.864 =
            // 500, top = 0 and side = 864 / 0.864 = 1000.
            int left = (int) ((mFrame.left - mTransX) / mScale);
            int top = (int) ((mFrame.top - mTransY) / mScale);
            int side = (int) (mFrame.width() / mScale);
            // Shrinks the side when int truncation would let the square run past the bitmap's
            // right or bottom edge, which createBitmap rejects.
            side = Math.min(side, Math.min(mBitmap.getWidth() - left, mBitmap.getHeight() - top));
            Bitmap square = Bitmap.createBitmap(mBitmap, left, top, side, side);
            // In the example the 1000-pixel square is filtered down to 640x640; a crop of 640 or
            // less keeps its own size.
            if (side > maxSize) {
                square = Bitmap.createScaledBitmap(square, maxSize, maxSize, true);
            }
            return square;
        }
    }
}
