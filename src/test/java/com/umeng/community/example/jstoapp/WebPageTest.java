/*
 * Drives WebNativeActivity under Robolectric against the local server. Each page opens with a
 * fixed title extra and a url. The JavaScript bridge registered as webView2NativeJS4Thxx is taken
 * from the shadow WebView and called directly, as page script would call it. Results are read from
 * the title view, the top-right share button's visibility and the intent that a share click
 * starts, and waitFor polls for effects that follow bridge calls and clicks. A last test recreates
 * CommentMainAty and FindAty and checks that each still holds exactly one fragment.
 */
package com.umeng.community.example.jstoapp;

import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.Urls;
import com.cynemex.draw.R;
import com.umeng.community.example.NativeObject;
import com.umeng.community.example.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/**
 * A web page with its title, share button and share, on the WeChat article host through the web crawl; the square
 * and find screens the bridge opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
        // The no-SD-card test switches this to unmounted before it opens its page.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
    }

    private static WebNativeActivity open(String url) {
        // Every page starts with the title extra 画展, which the first test expects on the title bar
        // until the bridge sets another title.
        return start(WebNativeActivity.class, new Intent().putExtra("title", "画展").putExtra("url", url));
    }

    /** The title of the share the screen opened. */
    private static String shared(WebNativeActivity page) throws Exception {
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // started intent out of it.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to shared sees only
        // the next activity start.
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, and the
        // wrapped intent's EXTRA_SUBJECT is the share title under test.
        return next[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT);
    }

    @Test
    public void pageTitledAndSharedFromItsShareInfo() throws Exception {
        String url = Urls.APP_URL_DOMAIN + "/News/Detail?id=2";
        WebNativeActivity page = open(url);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        TextView title = (TextView) page.findViewById(R.id.tvTitle);
        View share = page.findViewById(R.id.imgTopRight);
        // The url from the extra is loaded unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("画展", title.getText().toString());

        // Calling this object's methods does what page script calling the same interface would do.
        NativeObject bridge = (NativeObject) shadowOf(web).getJavascriptInterface("webView2NativeJS4Thxx");
        bridge.setActivityTitle("水彩入门");
        waitFor(() -> "水彩入门".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick(); // no share info from the page yet: nothing
        // Idling the main looper runs whatever the click posted, so the null check below cannot
        // pass just because that work is still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        // isshare no hides the share button. The later info with isshare yes shows it again and
        // gives the title that the share then carries.
        bridge.SetShareInfo("{\"isshare\":\"no\"}");
        waitFor(() -> share.getVisibility() == View.GONE);
        bridge.SetShareInfo("{\"title\":\"水彩\",\"desc\":\"渐变的天空\",\"isshare\":\"yes\"}");
        waitFor(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        assertEquals("水彩", shared(page));
    }

    @Test
    public void weChatArticleSharedWithTheCrawledTitle() throws Exception {
        // the host check looks for the WeChat host in the url; the page itself is the stand-in's
        String url = Urls.APP_URL_DOMAIN + "/News/Detail?id=1&from=mp.weixin.qq.com";
        WebNativeActivity page = open(url);
        page.findViewById(R.id.imgTopRight).performClick();
        // The share title is expected from the crawled page title, with no bridge call made and
        // not from the title extra.
        assertEquals("少儿美术作品展开幕", shared(page));
    }

    @Test
    public void pageOpensWithoutAnSdCardAndItsShareInfoMayLackIsshare() throws Exception {
        // This overrides setUp's mounted state before the page opens, so the screen is created
        // without external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        WebNativeActivity page = open(Urls.APP_URL_DOMAIN + "/News/Detail?id=2");
        View share = page.findViewById(R.id.imgTopRight);
        NativeObject bridge = (NativeObject) shadowOf((WebView) page.findViewById(R.id.web_view))
                .getJavascriptInterface("webView2NativeJS4Thxx");
        bridge.SetShareInfo("{\"isshare\":\"no\"}");
        waitFor(() -> share.getVisibility() == View.GONE);
        // Share info with a title but no isshare key shows the button again, so a missing isshare
        // is treated as sharing allowed.
        bridge.SetShareInfo("{\"title\":\"水彩\"}");
        waitFor(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        assertEquals("水彩", shared(page));
    }

    @Test
    public void squareAndFindKeepOneFragmentWhenRecreated() throws Exception {
        // Both screens go through the same steps, and the class name is the assertion message so
        // that a failure names the screen.
        for (Class<? extends BaseAty> cls : Arrays.asList(CommentMainAty.class, FindAty.class)) {
            ActivityController<? extends BaseAty> c = Robolectric.buildActivity(cls).setup();
            // recreate destroys the activity and builds a new one from its saved state. A screen
            // that adds its fragment again on every create would then hold two fragments.
            c.recreate();
            // Idling lets pending fragment transactions run before the fragments are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(cls.getName(), 1, c.get().getSupportFragmentManager().getFragments().size());
        }
    }
}
