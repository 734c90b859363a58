/*
 * Shows the app's own version name, read from the package manager, on the version page.
 */
package com.umeng.comm.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;

/**
 * Settings page that shows the installed version name.
 */
public class BanBenActivity extends BaseAty {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.h_ui2_banben);
        showTitle("版本信息");

        // If the package lookup fails, the label still shows, followed by an empty version.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.banben_version_tv)).setText("当前版本：" + versionName);
    }

}
