/*
 * Checks the main screen. Back must be pressed twice to exit, and the update check at start shows
 * exactly one dialog. The home tab loads the home page, and that page's bridge can retitle the tab
 * button. The tab buttons and the pager keep their underline views in step. Home-tab views are
 * looked up by resource name through ResFinder.
 */
package com.umeng.community.example;

import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynemex.base.Urls;
import com.cynemex.draw.R;
import com.umeng.comm.core.utils.ResFinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen and its home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows the toast and keeps the screen open; the second one finishes
        // it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckAtStartOffersTheNewerVersionOnce() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The dialog appears once the version check has answered, and its message carries the
        // newer version's notes.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("新增作品搜索"));
        // Switching tabs and idling must not show the dialog again, so exactly one dialog has ever
        // been shown.
        main.findViewById(R.id.main_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void homeShowsThePageTitledByItAndTheSquareOnTheSecondTab() throws Exception {
        MainActivity main = start(MainActivity.class);
        WebView web = (WebView) main.findViewById(R.id.web_view);
        assertEquals(Urls.HOME, shadowOf(web).getLastLoadedUrl());
        NativeObject bridge = (NativeObject) shadowOf(web).getJavascriptInterface("webView2NativeJS4Thxx");
        // The page's setActivityTitle sets the text of the home tab button, and the change is
        // awaited with waitFor.
        bridge.setActivityTitle("童画首页");
        TextView home = (TextView) main.findViewById(ResFinder.getId("btn_home"));
        waitFor(() -> "童画首页".equals(home.getText().toString()));

        ViewPager pager = (ViewPager) main.findViewById(ResFinder.getId("homeViewPager"));
        View homeLine = main.findViewById(ResFinder.getId("home_line"));
        View squLine = main.findViewById(ResFinder.getId("squ_line"));
        main.findViewById(ResFinder.getId("btn_squ")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the square button moves the pager to page 1 and swaps which underline is
        // visible.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, squLine.getVisibility());
        assertEquals(View.GONE, homeLine.getVisibility());
        // Setting the page directly, as a swipe does, must move the underlines too, not only a
        // button click.
        pager.setCurrentItem(0); // a swipe back
        assertEquals(View.VISIBLE, homeLine.getVisibility());
        assertEquals(View.GONE, squLine.getVisibility());
    }
}
