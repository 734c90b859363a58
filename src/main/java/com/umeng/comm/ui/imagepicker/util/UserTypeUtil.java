/*
 * Fills a container with a small white-on-colored label for super admins and admins, and hides it
 * for every other permission. The container is emptied on every call, so reusing it, for example
 * in a list row, never leaves an earlier user's label behind.
 */
package com.umeng.comm.ui.imagepicker.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.CommUser.Permisson;

/**
 * Marks admins and super admins with a label.
 */
public final class UserTypeUtil {

    private UserTypeUtil() {
    }

    /**
     * Puts the user's label ("管理员" / "超级管理员") into the container, which is hidden for
     * other users.
     */
    public static void SetUserType(Context context, CommUser user, LinearLayout container) {
        container.removeAllViews();
        String label = null;
        // Only these two permission values get a label; any other leaves label null and hides the
        // container.
        if (user.permisson == Permisson.SUPPER_ADMIN) {
            label = "超级管理员";
        } else if (user.permisson == Permisson.ADMIN) {
            label = "管理员";
        }
        if (label == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // Converts 3 dp to pixels; at density 2 that is 6 px, giving 12 px on the sides and 6 px
        // at top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        labelView.setTextColor(Color.WHITE);
        labelView.setBackgroundColor(context.getResources().getColor(R.color.h_ui1_user_type_label));
        labelView.setPadding(padding * 2, padding, padding * 2, padding);
        container.addView(labelView);
        // Set visible again because an earlier call for a user without a label may have hidden it.
        container.setVisibility(View.VISIBLE);
    }
}
