/*
 * Shows three guide images in a swipeable pager with a position indicator, then leaves for the
 * main screen. initList inflates one page view per drawable into list, and both the pager adapter
 * and the indicator size themselves from that list. The skip control appears only on the last
 * page. skipToMain sets the first flag in preferences to false before opening MainActivity and
 * finishing.
 */
package com.umeng.community.example;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.widget.Indicator;
import com.cynemex.draw.R;

import java.util.ArrayList;

public class GuideAty extends BaseActivity {

    private ViewPager mPager;
    private Indicator mIndicator;
    private View btnSkip;
    private ArrayList<View> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_guide);

        btnSkip = findViewById(R.id.btnSkip);

        initList();

        initViewPager();

        initIndicator();

    }

    private void initList() {
        LayoutInflater mIinflater = getLayoutInflater();

        int []resId = {
          R.drawable.b1,
          R.drawable.b2,
          R.drawable.b3
        };

        // Clearing keeps the page count at three if initList runs again on the same list.
        list.clear();

        for (int i = 0; i < resId.length; i++) {
            // Inflated without a parent so the pager can add it itself in instantiateItem.
            View view = mIinflater.inflate(R.layout.layout_guide_item, null);
            ImageView imgItem = (ImageView) view.findViewById(R.id.imgItem);
            imgItem.setImageResource(resId[i]);
            list.add(view);
        }
    }

    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.viewPager);

        mPager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Pages are reused from list rather than built per call. The same view is added
                // back here and removed in destroyItem, so it must be out of the pager before it
                // is added again.
                View itemView = list.get(position);
                mPager.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View itemView = list.get(position);
                mPager.removeView(itemView);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the key, so an identity check
                // suffices.
                return view == object;
            }
        });
    }

    private void initIndicator() {
        mIndicator = (Indicator) findViewById(R.id.indicator);
        mIndicator.setCount(list.size());

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // With three pages, only position 2 shows the skip control; INVISIBLE keeps its
                // space in the layout.
                if (pos == list.size() - 1) {
                    btnSkip.setVisibility(View.VISIBLE);
                } else {
                    btnSkip.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int pos, float value, int valuePixel) {
                // Passes the page and fractional offset, for example page 0 at 0.5 when halfway to
                // page 1, so the indicator follows the drag.
                mIndicator.move(pos, value);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });
    }

    public void skipToMain(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        SPUtil.getInstance().setFirst(false);
        finish();
    }
}
