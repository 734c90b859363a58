package com.umeng.community.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cynemex.base.BaseActivity;
import com.cynemex.draw.R;
import com.umeng.comm.ui.imagepicker.activities.SettingActivity;
import com.umeng.community.example.Utils.RegionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Address picker: province, then city, then area, one list at a time. The three names come back
 * under SettingActivity.PADD, CADD and AADD. Back steps up one level; backing out of the province
 * list returns no data.
 */
public class AddActivity extends BaseActivity {

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private List<String> mItems = new ArrayList<>();
    private String mProvince;
    private String mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_region_picker);
        mListView = (ListView) findViewById(R.id.region_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mItems.get(position);
                if (mProvince == null) {
                    mProvince = name;
                    showCities();
                } else if (mCity == null) {
                    mCity = name;
                    showAreas();
                } else {
                    Intent data = new Intent();
                    data.putExtra(SettingActivity.PADD, mProvince);
                    data.putExtra(SettingActivity.CADD, mCity);
                    data.putExtra(SettingActivity.AADD, name);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        showProvinces();
    }

    private void showProvinces() {
        showTitle("选择省份");
        setItems(RegionUtil.getProvinces(this));
    }

    private void showCities() {
        showTitle("选择城市");
        setItems(RegionUtil.getCities(this, mProvince));
    }

    private void showAreas() {
        showTitle("选择区县");
        setItems(RegionUtil.getAreas(this, mProvince, mCity));
    }

    private void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
    }

    @Override
    public void topLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mCity != null) {
            mCity = null;
            showCities();
        } else if (mProvince != null) {
            mProvince = null;
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }

    public static void actionStartForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
