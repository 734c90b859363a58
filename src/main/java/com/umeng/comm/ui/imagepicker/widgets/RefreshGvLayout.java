/*
 * Fixes RefreshLayout's type parameter to GridView, so mAbsListView is typed as GridView; both
 * constructors only pass their arguments on.
 */
package com.umeng.comm.ui.imagepicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * RefreshLayout holding a GridView.
 */
public class RefreshGvLayout extends RefreshLayout<GridView> {

    public RefreshGvLayout(Context context) {
        super(context);
    }

    public RefreshGvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
