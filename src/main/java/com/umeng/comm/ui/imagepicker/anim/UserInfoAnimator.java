/*
 * Slides a view vertically over 300 ms. Dismiss animates translationY from its current value to
 * minus the start position (200 ends at -200), and show animates back to 0, so either can
 * interrupt the other without a jump.
 */
package com.umeng.comm.ui.imagepicker.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides the profile header up out of sight and back down.
 */
public class UserInfoAnimator extends CustomAnimator {

    private static final long DURATION = 300;

    @Override
    public void startShowAnimation(View view) {
        ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0)
                .setDuration(DURATION).start();
    }

    @Override
    public void startDismissAnimation(View view) {
        ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -mStartPosition)
                .setDuration(DURATION).start();
    }
}
