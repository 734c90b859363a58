/*
 * Drives one ListView through the region levels by refilling a single shared list, with the
 * current level held in mProvince and mCity. Each tap either fills the next level from RegionUtil
 * or, at the last level, returns result(name). Back clears the most recently chosen level and
 * reloads the one above. Subclasses set the depth with hasAreas and the returned extras with
 * result.
 */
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
 * City picker: province, then city. The two names come back under SettingActivity.PADDRESS and
 * CADDRESS. Back steps up one level; backing out of the province list returns no data.
 */
public class CitiesActivity extends BaseActivity {

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * The adapter's own backing list: it is cleared and refilled in place rather than replaced, so
     * the adapter keeps showing it.
     */
    private List<String> mItems = new ArrayList<>();
    /**
     * Null means that level is not chosen yet; the click handler and onBackPressed read these to
     * tell which list is showing.
     */
    protected String mProvince;
    protected String mCity;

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
                // The level is chosen by which names are still null: no province means the
                // province list is showing.
                if (mProvince == null) {
                    mProvince = name;
                    showCities();
                } else if (hasAreas() && mCity == null) {
                    mCity = name;
                    setItems(RegionUtil.getAreas(CitiesActivity.this, mProvince, mCity));
                    showTitle("选择区县");
                } else {
                    // With hasAreas false, a tap once a province is set is a city; with it true, a
                    // tap once both are set is an area.
                    setResult(RESULT_OK, result(name));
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

    /** AddActivity goes one level further, to the areas. */
    protected boolean hasAreas() {
        return false;
    }

    protected Intent result(String city) {
        Intent data = new Intent();
        data.putExtra(SettingActivity.PADDRESS, mProvince);
        data.putExtra(SettingActivity.CADDRESS, city);
        return data;
    }

    private void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
        // Scrolls back to the top, so a new level does not open at the previous list's position.
        mListView.setSelection(0);
    }

    @Override
    public void topLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // mCity is set only when hasAreas is true, so this branch steps back only from the area
        // list; the city list then reloads for the same province.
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
        Intent intent = new Intent(activity, CitiesActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
