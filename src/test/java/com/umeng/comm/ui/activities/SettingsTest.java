/*
 * Robolectric tests for the settings menu and the feedback page. Each test starts an activity
 * through TestSupport.start, clicks views by id, and then checks one of four things: the next
 * started intent, the latest toast, view state, or what a shadowed feedback conversation received.
 * The feedback test installs SentFeedback as a shadow of Conversation. The reply the page sends is
 * then stored in a static field the test can read.
 */
package com.umeng.comm.ui.activities;

import static com.umeng.community.example.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.community.example.TestSupport;
import com.umeng.fb.model.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings menu and the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins from the state TestSupport.resetApp sets up
        // rather than whatever an earlier test left behind.
        TestSupport.resetApp();
    }

    @Test
    public void eachRowOpensItsPage() throws Exception {
        SetActivity set = start(SetActivity.class);
        // rows and titles are parallel arrays: index i pairs a settings row with the title its
        // page must show. Adding a row needs a title at the same index, and opinion_tv must stay
        // last for the check after the loop.
        int[] rows = {R.id.about_tv, R.id.agreement_tv, R.id.guide_tv, R.id.more_tv, R.id.polite_tv, R.id.banben_tv,
                R.id.opinion_tv};
        String[] titles = {"关于我们", "用户协议", "使用指南", "更多", "隐私政策", "版本信息", "管理员私信"};
        // Declared outside the loop so the assertion after it sees the page opened by the last
        // row.
        Activity page = null;
        for (int i = 0; i < rows.length; i++) {
            set.findViewById(rows[i]).performClick();
            Intent next = shadowOf(set).getNextStartedActivity();
            // The recorded intent only names the target class. Class.forName turns that name into
            // an Activity subclass so Robolectric can build and set up the page with that same
            // intent.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            page = Robolectric.buildActivity(cls, next).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
            // The version row's page also shows a version label, which is checked in addition to
            // the title.
            if (rows[i] == R.id.banben_tv) {
                TextView version = (TextView) page.findViewById(R.id.banben_version_tv);
                assertEquals("当前版本：1.0", version.getText().toString());
            }
        }
        assertTrue(page instanceof OpinionActivity);
        set.findViewById(R.id.quit_tv).performClick(); // logout itself is tested with the login jobs
        assertTrue(set.isFinishing());
    }

    @Test
    public void clearCacheEmptiesTheCacheOnce() throws Exception {
        SetActivity set = start(SetActivity.class);
        // The file sits in a subdirectory of the cache dir. The empty listing checked afterwards
        // therefore requires nested content, including the img directory, to be removed as well.
        File cached = new File(set.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        set.findViewById(R.id.cache_tv).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, set.getCacheDir().list().length);
        // A second click with nothing left to clear shows a different toast, which is the "once"
        // in the test name.
        set.findViewById(R.id.cache_tv).performClick();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = SentFeedback.class)
    public void feedbackIsCheckedThenSentWithTheUserName() throws Exception {
        // Set before the page starts, because the sent content is expected to be this name, then "
        // : ", then the text.
        CommConfig.getConfig().loginedUser.name = "小画家";
        OpinionActivity page = start(OpinionActivity.class);
        EditText text = (EditText) page.findViewById(R.id.opinion_et);
        View send = page.findViewById(R.id.opinion_send_btn);
        // Sending with an empty field shows a toast.
        send.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // new char[400] is filled with '\0', and every one is replaced, giving 400 copies of one
        // character. 400 is accepted, and appending "!" makes 401, which is rejected.
        String longest = new String(new char[400]).replace('\0', '画');
        text.requestFocus(); // the user taps into the field (Robolectric keeps its own current focus)
        shadowOf(page).setCurrentFocus(text);
        text.setText(longest + "!");
        send.performClick();
        assertEquals("超过字数，请重新编辑", ShadowToast.getTextOfLatestToast());

        text.setText(longest);
        send.performClick();
        // Right after a valid send the button is disabled. Only after the main looper runs its
        // pending work does the page show success, hide the form, re-enable the button and clear
        // the text.
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.successLay).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.opinionLay).getVisibility());
        assertTrue(send.isClickable());
        assertEquals("", text.getText().toString());
        assertEquals("小画家 : " + longest, SentFeedback.content);
    }

    /** What the page hands the feedback service. */
    @Implements(Conversation.class)
    public static class SentFeedback {
        /**
         * Static so the test can read what the page's Conversation instance passed in, without
         * holding that instance.
         */
        static String content;

        @Implementation
        protected void addUserReply(String reply) {
            // Replaces the real addUserReply, so the reply is recorded instead of being handed to
            // the feedback service.
            content = reply;
        }
    }
}
