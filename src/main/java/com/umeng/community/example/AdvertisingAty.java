/*
 * Plays a sequence of splash ads read from preferences under "adv", then opens the main screen.
 * onCreate flattens the stored list into parallel image, duration and link arrays and totals the
 * durations into a countdown in seconds. Two runnables on one Handler share that state: timer
 * moves to the next ad after each ad's play time, and counts ticks the countdown once a second and
 * leaves when it drops below zero. Tapping the image opens the current ad's link instead.
 */
package com.umeng.community.example;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.community.example.bean.AdvertisingInfo;

import java.util.ArrayList;

public class AdvertisingAty extends BaseActivity{

    private ImageView mIv;
    private TextView mTv;
    /**
     * Set when skip is pressed so the countdown does not start MainActivity a second time.
     */
    private boolean isTip = false;
    String[] imgs = null;
    Integer[] times = null;
    String[] links = null;
    private int index = 0;
    private String img = "";
    private int time = 0;
    private String link = "";
    private LinearLayout btnSkip;
    private int count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_advertising);

        Object object = SPUtil.getInstance().getBean("adv", AdvertisingInfo.class);
        if (object != null) {
            ArrayList<AdvertisingInfo> list = (ArrayList<AdvertisingInfo>) object;
            imgs = new String[list.size()];
            times = new Integer[list.size()];
            links = new String[list.size()];
            for(int i= 0;i<list.size();i++) {
                imgs[i] = list.get(i).getLoad_page();
                times[i] = list.get(i).getPlay_time();
                links[i] = list.get(i).getLink();
                count += times[i];
            }
            // Durations are milliseconds summed before dividing, so 1500 and 2500 give 4000 and a
            // countdown of 4; integer division drops any remainder.
            count = count / 1000;
        }

        initView();
        img = imgs[index];
        time = times[index];
        link = links[index];
        // The first ad shows at once; timer fires after its own duration to switch to the second.
        handler.postDelayed(timer,time);
        handler.postDelayed(counts,1000);
        mTv.setText(count +"s");
        setData();
    }

    private void initView() {
        mIv = (ImageView) findViewById(R.id.advertising_iv);
        mIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToLink();
            }
        });
        btnSkip = (LinearLayout) findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToMain();
                isTip = true;
            }
        });
        mTv = (TextView) findViewById(R.id.ss_tv);
    }

    private void setData() {
        LogUtil.e("img = " + img);
        LogUtil.e("time = " + time);
        LogUtil.e("link = " + link);
        Glide.with(this).load(img).into(mIv);
    }

    Handler handler = new Handler();
    Runnable timer = new Runnable() {
        @Override
        public void run() {
            index++;
            if (index >= imgs.length){
                return;
            }else {
                img = imgs[index];
                time = times[index];
                link = links[index];
                // An empty image URL ends the chain: no further timer is posted and the previous
                // picture stays, while the countdown keeps running.
                if (!TextUtils.isEmpty(img)){
                    handler.postDelayed(timer,time);
                    setData();
                }

            }
        }
    };


    public void skipToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing when the current ad has no link; otherwise it opens the link in LinkAty and
     * closes the splash.
     */
    private void skipToLink() {
        if (TextUtils.isEmpty(link)){
            return;
        }
        LinkAty.actionStart(this,link);
        finish();
    }


    Runnable counts = new Runnable() {
        @Override
        public void run() {
            // Decrements before testing, so a count of 4 shows 3, 2, 1, 0 and leaves on the fifth
            // tick.
            count--;
            if (count < 0){
                if (!isTip){
                    skipToMain();
                }

            }else {
                handler.postDelayed(counts,1000);
                mTv.setText(count + "s");
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both runnables are removed so neither touches the finished activity or opens another
        // screen after it is gone.
        handler.removeCallbacks(timer);
        handler.removeCallbacks(counts);

    }
}
