package com.umeng.community.example;

import android.app.Activity;
import android.content.Intent;

import com.umeng.comm.ui.imagepicker.activities.SettingActivity;

/**
 * Address picker: province, then city, then area, one list at a time. The three names come back
 * under SettingActivity.PADD, CADD and AADD. Back steps up one level; backing out of the province
 * list returns no data.
 */
public class AddActivity extends CitiesActivity {

    @Override
    protected boolean hasAreas() {
        return true;
    }

    @Override
    protected Intent result(String area) {
        Intent data = new Intent();
        data.putExtra(SettingActivity.PADD, mProvince);
        data.putExtra(SettingActivity.CADD, mCity);
        data.putExtra(SettingActivity.AADD, area);
        return data;
    }

    public static void actionStartForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
