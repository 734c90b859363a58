/*
 * Covers the launch path. The splash screen picks the guide, the ad page or the main screen from
 * the first-run flag and the cached ads, and the guide ends at main. The ad page counts down,
 * opens its link or is skipped. waitForNext and nextStarted read the intent a screen started, and
 * cacheAds writes two ads as JSON under adv, the key the first launch fills. Timed steps advance
 * the main looper with idleFor, while the splash lifecycle test sleeps in real time.
 */
package com.umeng.community.example;

import static com.umeng.community.example.TestSupport.nextStarted;
import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.Urls;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.community.example.bean.AdvertisingInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launch: splash, guide, ad page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    /**
     * Polls with peek, which leaves the intent queued, and then takes it off the queue through
     * nextStarted.
     */
    private static String waitForNext(final SplashAty splash) throws Exception {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return nextStarted(splash);
    }

    @Test
    public void firstLaunchShowsGuideAndLaterLaunchShowsCachedAd() throws Exception {
        SplashAty splash = start(SplashAty.class);
        assertEquals(GuideAty.class.getName(), waitForNext(splash));
        // The first launch also fetches the ad list and caches it under adv, and the later launch
        // at the end of this test relies on that cache.
        waitFor(() -> SPUtil.getInstance().getBean("adv", AdvertisingInfo.class) != null);

        GuideAty guide = start(GuideAty.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The skip button is checked on the last of the three guide pages.
        pager.setCurrentItem(2);
        View skip = guide.findViewById(R.id.btnSkip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guide));
        // Leaving the guide clears the first-run flag, so the next splash goes to the ad page and
        // not the guide.
        assertFalse(SPUtil.getInstance().isFirst());

        assertEquals(AdvertisingAty.class.getName(), waitForNext(start(SplashAty.class)));
    }

    @Test
    public void laterLaunchWithoutAdImageGoesToMain() throws Exception {
        SPUtil.getInstance().setFirst(false);
        AdvertisingInfo ad = new AdvertisingInfo();
        // An ad with an empty image address counts as no ad, so the splash goes straight to main.
        ad.setLoad_page("");
        List<AdvertisingInfo> list = new ArrayList<>();
        list.add(ad);
        SPUtil.getInstance().setBean("adv", JSON.toJSONString(list));
        assertEquals(MainActivity.class.getName(), waitForNext(start(SplashAty.class)));
    }

    /**
     * Caches two ads with the same image; only the first gets the given play time and link, and
     * the second plays 2000 ms with no link.
     */
    private static void cacheAds(int firstTime, String firstLink) {
        List<AdvertisingInfo> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            AdvertisingInfo ad = new AdvertisingInfo();
            ad.setLoad_page(Urls.APP_URL_DOMAIN + "/static/placeholder.png");
            ad.setPlay_time(i == 0 ? firstTime : 2000);
            ad.setLink(i == 0 ? firstLink : "");
            list.add(ad);
        }
        SPUtil.getInstance().setBean("adv", JSON.toJSONString(list));
    }

    @Test
    public void adPageCountsDownWholeSecondsAndEndsAtMain() {
        cacheAds(2500, ""); // 2500 + 2000 ms give 4 whole seconds
        AdvertisingAty ad = start(AdvertisingAty.class);
        TextView count = (TextView) ad.findViewById(R.id.ss_tv);
        assertEquals("4s", count.getText().toString());
        // One second of looper time takes the counter from 4s to 3s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3s", count.getText().toString());
        ad.findViewById(R.id.advertising_iv).performClick(); // no link: nothing happens
        assertNull(nextStarted(ad));
        // Four more seconds run past the end of the 4 s total, and the ad page then starts main
        // and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), nextStarted(ad));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adWithLinkOpensLinkPageWhoseBackGoesToMain() {
        cacheAds(3000, Urls.APP_URL_DOMAIN + "/News/Detail?id=1");
        AdvertisingAty ad = start(AdvertisingAty.class);
        ad.findViewById(R.id.advertising_iv).performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(LinkAty.class.getName(), link.getComponent().getClassName());
        // The ad's link is handed on as the url extra of the link screen.
        assertEquals(Urls.APP_URL_DOMAIN + "/News/Detail?id=1", link.getStringExtra("url"));

        LinkAty page = start(LinkAty.class, link);
        // Pressing back on a link page opened from an ad goes to main, not back to the ad.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), nextStarted(page));
    }

    @Test
    public void skipOnAdPageGoesToMainOnce() {
        cacheAds(3000, "");
        AdvertisingAty ad = start(AdvertisingAty.class);
        ad.findViewById(R.id.btnSkip).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(ad));
        // Six seconds outlast the 3000 + 2000 ms of both ads, so a countdown still running after
        // skip would start main a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(nextStarted(ad));
    }

    @Test
    public void splashNavigatesOnceWhenShownAgainAndNotAtAllWhenLeft() throws Exception {
        SPUtil.getInstance().setFirst(false);
        cacheAds(3000, "");
        // A splash taken through its whole lifecycle to destroyed must start nothing, even after a
        // real 1500 ms sleep.
        SplashAty left = Robolectric.buildActivity(SplashAty.class).setup().pause().stop().destroy().get();
        Thread.sleep(1500);
        assertNull(nextStarted(left));
        ActivityController<SplashAty> back = Robolectric.buildActivity(SplashAty.class).setup();
        back.pause().stop().restart().resume(); // away and back within the second
        Thread.sleep(1500);
        // The splash that was stopped and restarted starts the ad page exactly once, as the
        // second, empty take shows.
        assertEquals(AdvertisingAty.class.getName(), nextStarted(back.get()));
        assertNull(nextStarted(back.get()));
    }
}
