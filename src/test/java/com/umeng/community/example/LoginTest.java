/*
 * Covers platform logins, the profile screen a first login opens, the mine tab with logout from
 * settings, and a login the server refuses. The static helpers are shared with other tests. login
 * clicks a button and waits until the login screen either closes or starts another screen.
 * firstLogin leaves a user signed in with the profile screen open, and save completes it.
 * userBroadcasts records user broadcasts. Once a profile is saved, the next login closes the login
 * screen without opening anything.
 */
package com.umeng.community.example;

import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.activities.SetActivity;
import com.umeng.comm.ui.imagepicker.activities.SettingActivity;
import com.umeng.comm.ui.imagepicker.util.BroadcastUtils;
import com.umeng.community.example.Utils.ThirdLoginRequestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Login by platform, first-login profile completion, and the status branch. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    /** Clicks a platform button and returns the screen the login opened, or null when it only closed. */
    public static Intent login(LoginAty login, int button) throws Exception {
        login.findViewById(button).performClick();
        // Both outcomes are awaited: a new user gets a profile screen started, while a returning
        // user only sees the login screen finish.
        waitFor(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
        // Taking the intent off the queue means the result is null when the screen only finished.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void firstLoginCompletesProfileThenLaterLoginClosesAtOnce() throws Exception {
        ActivityController<LoginAty> c = Robolectric.buildActivity(LoginAty.class).setup();
        Intent next = login(c.get(), R.id.login_qq);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        String uid = CommConfig.getConfig().loginedUser.id;
        // The stored app user id must equal the community user's id, and a token must be stored.
        assertEquals(uid, SPUtil.getInstance().getUserId());
        assertFalse(SPUtil.getInstance().getToken().isEmpty());

        // The login screen is paused while the profile screen is in front of it.
        c.pause();
        SettingActivity set = start(SettingActivity.class, next);
        TextView name = (TextView) set.findViewById(R.id.name_et);
        // The name field starts out with the name the platform login gave the community user.
        assertEquals(CommConfig.getConfig().loginedUser.name, name.getText().toString());
        name.setText("小画家");
        ((TextView) set.findViewById(R.id.brithday_et)).setText("2012.05.01");
        set.findViewById(R.id.tvTopRight).performClick();
        waitFor(set::isFinishing);
        assertEquals("小画家", CommConfig.getConfig().loginedUser.name);
        assertEquals(uid, CommConfig.getConfig().loginedUser.id);
        // Once resumed after the profile is saved, the login screen finishes itself.
        c.resume();
        assertTrue(c.get().isFinishing());

        // the profile is complete now (status 1): the next login closes at once
        LoginAty again = start(LoginAty.class);
        // The result is null because nothing was started: the login screen only closed.
        assertEquals(null, login(again, R.id.login_qq));
        assertTrue(again.isFinishing());
        assertEquals(uid, SPUtil.getInstance().getUserId());
    }

    /** A first login whose profile screen is left open: logged in, profile incomplete. */
    public static SettingActivity firstLogin(int button) throws Exception {
        return start(SettingActivity.class, login(start(LoginAty.class), button));
    }

    /** Saves the profile screen and waits until it closed. */
    public static void save(SettingActivity set) throws Exception {
        set.findViewById(R.id.tvTopRight).performClick();
        waitFor(set::isFinishing);
    }

    /** Collects the type and the user of each user broadcast from now on. */
    public static List<Object> userBroadcasts() {
        // Each broadcast adds its type and then its user, so the list grows by two per broadcast
        // as they arrive; callers poll it with waitFor.
        List<Object> got = new ArrayList<>();
        BroadcastUtils.registerUserBroadcast(RuntimeEnvironment.getApplication(), new BroadcastUtils.DefalutReceiver() {
            @Override
            public void onReceiveUser(Intent intent) {
                got.add(getType(intent));
                got.add(getUser(intent));
            }
        });
        return got;
    }

    @Test
    public void mineTabFollowsLoginAndSettingsLogout() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View mine = main.findViewById(R.id.main_tab_mine);
        mine.performClick();
        c.pause();
        // Clicking mine while logged out started the login screen, and the main screen stays
        // paused while that login runs.
        login(start(LoginAty.class, shadowOf(main).getNextStartedActivity()), R.id.login_wb);
        c.resume();
        // After resume the mine tab stays selected because a user is now signed in.
        assertTrue(mine.isSelected());
        main.findViewById(R.id.umeng_comm_title_set_btn).performClick();
        SetActivity set = start(SetActivity.class, shadowOf(main).getNextStartedActivity());
        // A phone is stored first so the test can see logout clear it along with the token.
        SPUtil.getInstance().setPhone("13812345678");
        List<Object> got = userBroadcasts();
        set.findViewById(R.id.quit_tv).performClick();
        assertTrue(set.isFinishing());
        assertEquals("", SPUtil.getInstance().getToken());
        assertEquals("", SPUtil.getInstance().getPhone());
        // The logout broadcast can arrive after the click returns, so the list is polled.
        waitFor(() -> got.contains(BroadcastUtils.BROADCAST_TYPE.TYPE_USER_LOGOUT));
        // A pause and resume makes the main screen redraw for the logged-out state: home is
        // selected and the settings button is gone from the view tree.
        c.pause().resume();
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertNull(main.findViewById(R.id.umeng_comm_title_set_btn));
    }

    @Test
    public void backOnFirstProfileScreenLogsOut() throws Exception {
        SettingActivity set = firstLogin(R.id.login_wx);
        assertTrue(CommonUtils.isLogin(set));
        // Back on a first-login profile screen signs the user out, because the profile was never
        // saved.
        set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(set::isFinishing);
        assertFalse(CommonUtils.isLogin(set));
    }

    @Test
    public void loginTheServerRefusesIsToldAndLeavesNoOneLoggedIn() throws Exception {
        LoginAty login = start(LoginAty.class);
        // The server answers this user with an error, so no account is created.
        CommUser user = new CommUser("u9"); // from a platform the server does not take
        user.sourceUid = "9";
        boolean[] hidden = new boolean[1];
        // The callback only raises a flag that marks the end of the request, and the error toast
        // is checked after it.
        ThirdLoginRequestUtils.getInstance(login).ThirdLogin(user, () -> hidden[0] = true);
        waitFor(() -> hidden[0]);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtils.isLogin(login));
        assertFalse(login.isFinishing());
    }
}
