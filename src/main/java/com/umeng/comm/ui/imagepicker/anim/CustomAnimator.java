package com.umeng.comm.ui.imagepicker.anim;

import android.view.View;

/**
 * Shows and hides a view with an animation; the start position is the distance the view moves.
 */
public abstract class CustomAnimator {

    protected int mStartPosition;

    public void setStartPosition(int position) {
        mStartPosition = position;
    }

    public abstract void startShowAnimation(View view);

    public abstract void startDismissAnimation(View view);
}
