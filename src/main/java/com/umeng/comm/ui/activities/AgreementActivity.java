package com.umeng.comm.ui.activities;

import android.os.Bundle;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;

/**
 * Static settings page that only inflates its text layout and sets its title.
 */
public class AgreementActivity extends BaseAty {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.h_ui2_agreement);
        showTitle("用户协议");
    }

}
