package com.umeng.comm.ui.activities;

import android.os.Bundle;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;

/**
 * Static settings page that only inflates its text layout and sets its title.
 */
public class GuideSetActivity extends BaseAty {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.h_ui2_guide_set);
        showTitle("使用指南");
    }

}
