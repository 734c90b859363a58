/*
 * Fixes RefreshLayout's type parameter to ListView, so mAbsListView is typed as ListView; both
 * constructors only pass their arguments on.
 */
package com.umeng.comm.ui.imagepicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * RefreshLayout holding a ListView.
 */
public class RefreshLvLayout extends RefreshLayout<ListView> {

    public RefreshLvLayout(Context context) {
        super(context);
    }

    public RefreshLvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
