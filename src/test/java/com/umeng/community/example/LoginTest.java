package com.umeng.community.example;

import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.imagepicker.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 7: login by platform, first-login profile completion, and the status branch. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    /** Clicks a platform button and returns the screen the login opened, or null when it only closed. */
    static Intent login(LoginAty login, int button) throws Exception {
        login.findViewById(button).performClick();
        waitFor(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void firstLoginCompletesProfileThenLaterLoginClosesAtOnce() throws Exception {
        ActivityController<LoginAty> c = Robolectric.buildActivity(LoginAty.class).setup();
        Intent next = login(c.get(), R.id.login_qq);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        String uid = CommConfig.getConfig().loginedUser.id;
        assertEquals(uid, SPUtil.getInstance().getUserId());
        assertFalse(SPUtil.getInstance().getToken().isEmpty());

        c.pause();
        SettingActivity set = start(SettingActivity.class, next);
        TextView name = (TextView) set.findViewById(R.id.name_et);
        assertEquals(CommConfig.getConfig().loginedUser.name, name.getText().toString());
        name.setText("小画家");
        ((TextView) set.findViewById(R.id.brithday_et)).setText("2012.05.01");
        set.findViewById(R.id.tvTopRight).performClick();
        waitFor(set::isFinishing);
        assertEquals("小画家", CommConfig.getConfig().loginedUser.name);
        assertEquals(uid, CommConfig.getConfig().loginedUser.id);
        c.resume();
        assertTrue(c.get().isFinishing());

        // the profile is complete now (status 1): the next login closes at once
        LoginAty again = start(LoginAty.class);
        assertEquals(null, login(again, R.id.login_qq));
        assertTrue(again.isFinishing());
        assertEquals(uid, SPUtil.getInstance().getUserId());
    }

    @Test
    public void backOnFirstProfileScreenLogsOut() throws Exception {
        LoginAty login = start(LoginAty.class);
        SettingActivity set = start(SettingActivity.class, login(login, R.id.login_wx));
        assertTrue(CommonUtils.isLogin(set));
        set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(set::isFinishing);
        assertFalse(CommonUtils.isLogin(set));
    }
}
