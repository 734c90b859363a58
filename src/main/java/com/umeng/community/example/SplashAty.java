/*
 * Shows a splash screen for one second and then opens the guide, the ad page or the main screen.
 * onCreate requests the ad list only when no ad is cached under "adv". A successful reply caches
 * the first ad's rowid and the whole list as JSON, and Glide preloads each ad image. onStart
 * starts a sleeping timer thread that onStop interrupts. When the sleep finishes, skipToWhere
 * picks the destination from the first-launch flag and the cached ad.
 */
package com.umeng.community.example;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.community.example.bean.AdvertisingBean;
import com.umeng.community.example.bean.AdvertisingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashAty extends BaseActivity {

    private List<AdvertisingInfo> info;
    private static final int sleepTime = 1000; //闪屏展示时间1s
    private Thread timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_splash);
        // Once an ad list is cached it is not requested again here, so the cache is replaced only
        // after it has been cleared.
        Object bean = SPUtil.getInstance().getBean("adv", AdvertisingBean.class);
        if (bean == null) {
            LogUtil.e("首次加载广告页哦");
            loadData();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart begins a new one-second timer on a background thread. Navigation happens
        // when the timer ends; onStop cancels it.
        timer = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // An interruption means the splash stopped first, so there is no navigation.
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    return;
                }
                // Runs on the timer thread, so the navigation starts from outside the UI thread.
                skipToWhere();
            }
        });
        timer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Interrupting ends the sleep early, and the thread returns without navigating.
        timer.interrupt();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        requestData("INFO", Urls.ADVERTISING, RM.POST, AdvertisingBean.class, map);
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        if (baseBean.getRequestTag().equals("INFO")) {
            AdvertisingBean Bean = (AdvertisingBean) baseBean;
            info = Bean.getData();
            setData();
        }
    }

    private void setData() {
        // An empty or missing reply keeps whatever ad cache already exists.
        if (info == null || info.isEmpty()) {
            return;
        }
        // The first ad's rowid is stored on its own, and the full list is stored as JSON under
        // "adv".
        SPUtil.getInstance().setadvertisingId(info.get(0).getRowid());
        SPUtil.getInstance().setBean("adv", JSON.toJSONString(info));
        for (int i = 0; i < info.size(); i++) {
            AdvertisingInfo info2 = info.get(i);
            LogUtil.e("info setData: " + info2.toString());
            //加载广告页面之后，需要放到本地，用来加载的时候先加载本地的 ！！！
            Glide.with(getApplicationContext()).load(info2.getLoad_page()).preload();
        }
    }

    private void skipToWhere() {
        //采用sharedPref来实现是否是是第一次启动
        boolean isFirst = SPUtil.getInstance().isFirst();
        if (!isFirst) {
            // The cached value is first treated as a list and its first entry is read. Any
            // exception, such as a failed cast or an empty list, falls back to reading it as a
            // single AdvertisingInfo. An empty load_page opens the main screen and any other value
            // opens the ad page.
            Object temp = SPUtil.getInstance().getBean("adv", AdvertisingInfo.class);
            if (null != temp) {
                try {
                    if (TextUtils.isEmpty(((AdvertisingInfo) ((ArrayList) temp).get(0)).getLoad_page())) {
                        skipToMain();
                    } else {
                        skipToAdvertising();
                    }
                } catch (Exception e) {
                    AdvertisingInfo te = (AdvertisingInfo) temp;
                    if (TextUtils.isEmpty(te.getLoad_page())) {
                        skipToMain();
                    } else {
                        skipToAdvertising();
                    }
                }

            } else {
                // With no cached ad there is nothing for the ad page to show.
                skipToMain();
            }

            // Each skip method already finishes the activity, so this second finish only repeats
            // it.
            this.finish();
        } else {
            // On the first launch the guide opens whether or not an ad is cached.
            skipToGuide();
        }
    }

    // 显示广告页
    private void skipToAdvertising() {
        //开启一个新的Activity
        Intent intent = new Intent(SplashAty.this,
                AdvertisingAty.class);
        startActivity(intent);

        //结束当前的Activity
        SplashAty.this.finish();
    }

    private void skipToMain() {
        Intent intent = new Intent(SplashAty.this,
                MainActivity.class);
        startActivity(intent);

        SplashAty.this.finish();
    }

    private void skipToGuide() {
        Intent intent = new Intent(SplashAty.this,
                GuideAty.class);
        startActivity(intent);
        SplashAty.this.finish();
    }
}
