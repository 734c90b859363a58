/*
 * Checks the round trip of the teacher-name screen. actionStart launches it for a result from a
 * host activity, passing an initial name and a request code, and the screen shows that name. Its
 * top-right button then either rejects a name longer than twelve characters with a toast, leaving
 * the screen open, or finishes with result code 1 and the name in the "name" extra.
 */
package com.umeng.comm.ui.activities;

import static com.umeng.community.example.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cynemex.draw.R;
import com.umeng.community.example.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The teacher name screen. */
@RunWith(RobolectricTestRunner.class)
public class TeachTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void teacherNameUpToTwelveCharacters() throws Exception {
        SetActivity host = start(SetActivity.class);
        // The request code 7 is checked to arrive unchanged in the recorded startActivityForResult
        // call.
        TeachActivity.actionStart(host, "李老师", 7);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, asked.requestCode);
        // The screen is started with the exact intent the host asked for, so it reads the initial
        // name the way it would in the app.
        TeachActivity teach = start(TeachActivity.class, asked.intent);
        TextView name = (TextView) teach.findViewById(R.id.teach_name);
        assertEquals("李老师", name.getText().toString());
        // Thirteen characters, one past the limit.
        name.setText("一二三四五六七八九十一二三");
        teach.findViewById(R.id.tvTopRight).performClick();
        assertEquals("指导老师不能超过12个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(teach.isFinishing());
        // Exactly twelve characters, which is the largest accepted length.
        name.setText("一二三四五六七八九十一二");
        teach.findViewById(R.id.tvTopRight).performClick();
        assertTrue(teach.isFinishing());
        assertEquals(1, shadowOf(teach).getResultCode());
        assertEquals("一二三四五六七八九十一二", shadowOf(teach).getResultIntent().getStringExtra("name"));
    }
}
