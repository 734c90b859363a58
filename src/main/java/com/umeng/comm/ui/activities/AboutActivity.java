/*
 * Shows a static about page from the about1 layout, with a fixed Chinese title set through
 * BaseAty.
 */
package com.umeng.comm.ui.activities;

import android.os.Bundle;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;

public class AboutActivity extends BaseAty {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about1);
        showTitle("关于我们");
    }

}
