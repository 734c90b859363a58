/*
 * Tests the own profile in the mine tab, its posted list, its album and the card web page, plus
 * another user's profile, all against the local server that setUp starts. signUp runs a first
 * login, fills and saves the profile form, posts one feed with an image, and returns the new
 * user's id so later steps can look that user up. Server replies arrive asynchronously, so the
 * tests poll with waitFor and drain the main looper with idle before reading views. Several tests
 * recreate activities to check that restored fragments neither duplicate nor lose the user being
 * shown.
 */
package com.umeng.comm.ui.fragments;

import static com.umeng.community.example.LoginTest.firstLogin;
import static com.umeng.community.example.LoginTest.login;
import static com.umeng.community.example.LoginTest.save;
import static com.umeng.community.example.TestSupport.nextStarted;
import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.Urls;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.ui.activities.SetActivity;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.comm.ui.imagepicker.activities.SettingActivity;
import com.umeng.comm.ui.imagepicker.dialogs.ImageBrowser;
import com.umeng.comm.ui.imagepicker.dialogs.UserReportDialog;
import com.umeng.community.example.LianJieActivity;
import com.umeng.community.example.LoginAty;
import com.umeng.community.example.MainActivity;
import com.umeng.community.example.NativeObject;
import com.umeng.community.example.RenZhengEditActivity;
import com.umeng.community.example.TestSupport;
import com.umeng.community.example.Utils.OtherUserRequestUtils;
import com.umeng.community.example.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

/** The own profile in the 我的 tab, its album and card page, and another user's profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Every test here saves profiles, posts feeds or reads them back, so the server must be
        // running before the test body starts.
        TestSupport.startServer();
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Takes a View rather than an Activity so it works on a fragment's view and on a window's
     * decor view alike.
     */
    static String text(View a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A first login whose profile is completed with a city, an interest and a specialty. */
    static String signUp(int button, String name) throws Exception {
        // firstLogin logs in with the given button and returns the profile form a first login
        // shows. The fields filled here are later expected back on the profile pages.
        SettingActivity s = firstLogin(button);
        set(s, R.id.name_et, name);
        set(s, R.id.brithday_et, "2010.01.01");
        set(s, R.id.school_et, "杭州");
        set(s, R.id.interest_et, "画画");
        set(s, R.id.specialty_et, "唱歌");
        save(s);
        postFeed(s);
        // Read after save, so this is the id of the user who has just been created and logged in.
        return CommConfig.getConfig().loginedUser.id;
    }

    /**
     * Posts through the community SDK with a null callback, so callers cannot wait on it directly;
     * they poll the feed list or album instead.
     */
    static void postFeed(Activity a) {
        FeedItem feed = new FeedItem();
        feed.text = "我的画";
        // An image on the test server's domain is used for all three ImageItem URLs, so the album
        // has a real picture to load.
        String png = Urls.APP_URL_DOMAIN + "/static/placeholder.png";
        feed.imageUrls.add(new ImageItem(png, png, png));
        CommunityFactory.getCommSDK(a).postFeed(feed, null);
    }

    static void idle() {
        // Runs every task already queued on the main looper, such as fragment transactions started
        // by a tab click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, under which the album grid once re-laid itself out without end
    public void ownProfileShowsTheServerProfileAndLeadsOn() throws Exception {
        signUp(R.id.login_qq, "小画家");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        // The fragment tagged "mine" exists only after the tab click has been processed by idle.
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // The profile fields are filled from the server reply, so the test polls until one of them
        // appears before checking the rest.
        waitFor(() -> "画画".equals(text(mine, R.id.interest_tv)));
        assertEquals("唱歌", text(mine, R.id.specialty_tv));
        assertEquals("杭州", text(mine, R.id.user_grade));
        // The expected age is computed at run time from the same birthday in completed years, so
        // the assertion holds whichever year the test runs in.
        int age = Period.between(LocalDate.of(2010, 1, 1), LocalDate.now()).getYears();
        assertEquals(age + "岁", text(mine, R.id.user_age));
        assertEquals("小画家", text(mine, R.id.umeng_comm_user_name_tv));
        assertEquals("申请认证", text(mine, R.id.renzheng));

        ListView feeds = (ListView) mine.findViewById(R.id.feed_list_lv);
        waitFor(() -> feeds.getAdapter().getCount() == 2); // the header and my feed
        assertEquals("我的画", ((FeedItem) feeds.getAdapter().getItem(1)).text);
        // getView builds a fresh row for item 1, which is the feed after the header. Clicking its
        // delete button and then the dialog's positive button sends the delete.
        feeds.getAdapter().getView(1, null, feeds).findViewById(R.id.feed_item_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> feeds.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        postFeed(main); // a feed again for the album

        mine.findViewById(R.id.switch_button_two_lay).performClick();
        waitFor(() -> { // the picture loaded in place of the placeholder
            AdapterView<?> cells = (AdapterView<?>) mine.findViewById(R.id.umeng_comm_msg_gridview);
            // The grid may not exist yet, so null is tolerated. A GradientDrawable in the single
            // cell means the placeholder is still showing and the picture has not loaded.
            return cells != null && cells.getChildCount() == 1
                    && !(((ImageView) cells.getChildAt(0)).getDrawable() instanceof GradientDrawable);
        });
        AdapterView<?> grid = (AdapterView<?>) mine.findViewById(R.id.umeng_comm_msg_gridview);
        // Clicking the first album cell opens the image browser dialog.
        grid.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageBrowser);

        mine.findViewById(R.id.renzhengLay).performClick();
        assertEquals(RenZhengEditActivity.class.getName(), nextStarted(main));
        mine.findViewById(R.id.umeng_comm_portrait_layout).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        // The portrait opens the profile form in edit mode, marked by the isEdit extra.
        assertTrue(edit.getBooleanExtra("isEdit", false));
        mine.findViewById(R.id.umeng_comm_title_set_btn).performClick();
        assertEquals(SetActivity.class.getName(), nextStarted(main));
        // The phone is stored before the card button is clicked because the card URL carries it as
        // its phone parameter.
        SPUtil.getInstance().setPhone("13912345678");
        mine.findViewById(R.id.lianjie_img).performClick();
        LianJieActivity card = start(LianJieActivity.class, shadowOf(main).getNextStartedActivity());
        String me = CommConfig.getConfig().loginedUser.id;
        // The card page loads THCARD with the logged-in user's id as rid, the stored phone and
        // os=android.
        assertEquals(Urls.THCARD + "?rid=" + me + "&phone=13912345678&os=android",
                shadowOf((WebView) card.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void anotherUsersProfileFromTheWebPage() throws Exception {
        // The other user is created first and then logged out by clearing the token, so the later
        // QQ login creates a second user whose view of the first is tested.
        String other = signUp(R.id.login_wx, "小明");
        SPUtil.getInstance().clearToken();
        MainActivity main = start(MainActivity.class);
        // The object the web page calls is fetched under its JavaScript interface name, which lets
        // the test act as the page.
        NativeObject bridge = (NativeObject) shadowOf((WebView) main.findViewById(R.id.web_view))
                .getJavascriptInterface("webView2NativeJS4Thxx");
        bridge.gotoNativeActivity("setting"); // logged out: the login, and a first login completes my profile
        SettingActivity mine = start(SettingActivity.class,
                login(start(LoginAty.class, shadowOf(main).getNextStartedActivity()), R.id.login_qq));
        set(mine, R.id.brithday_et, "2012.01.01");
        set(mine, R.id.interest_et, "打鼓");
        set(mine, R.id.specialty_et, "当鼓手");
        save(mine);

        // Opening another user's profile passes that user's id as JSON uid. The page is started
        // only after an asynchronous step, so the test waits for the intent.
        bridge.gotoNativeActivity("usercenter", "{\"uid\":\"" + other + "\"}");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        UserInfoActivity page = start(UserInfoActivity.class, shadowOf(main).getNextStartedActivity());
        View root = page.getWindow().getDecorView();
        assertEquals("小明", text(root, R.id.umeng_comm_user_name_tv));
        assertEquals("杭州", text(root, R.id.user_grade));
        assertEquals("画画", text(root, R.id.interest_tv));
        assertEquals("唱歌", text(root, R.id.specialty_tv));
        // The card button is hidden on another user's profile.
        assertEquals(View.GONE, page.findViewById(R.id.lianjie_img).getVisibility());

        page.findViewById(R.id.umeng_comm_title_more_btn).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof UserReportDialog);
        ListView reasons = (ListView) report.findViewById(R.id.h_ui1_report_list);
        // Choosing the first report reason sends the report, and the confirmation toast arrives
        // asynchronously.
        reasons.performItemClick(null, 0, 0);
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        // A one-element array lets the callback lambda hand its result back to the test.
        UserInfo[] got = new UserInfo[1];
        CommUser byPlatform = new CommUser();
        byPlatform.sourceUid = other;
        // The lookup uses the other user's id as sourceUid with the "wxsession" platform, matching
        // the login_wx sign-up that created that user.
        OtherUserRequestUtils.getInstance(page).OtherUser(byPlatform, "wxsession", info -> got[0] = info);
        waitFor(() -> got[0] != null);
        assertEquals("小明", got[0].getName());

        main.findViewById(R.id.main_tab_mine).performClick(); // my own profile shows my edit
        idle();
        View own = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        waitFor(() -> "打鼓".equals(text(own, R.id.interest_tv)));
    }

    @Test
    public void anotherUsersProfileKeepsThatUserWhenRecreated() throws Exception {
        signUp(R.id.login_wx, "小明");
        // The intent captures the first user as the "user" extra before the second sign-up
        // replaces loginedUser.
        Intent intent = new Intent().putExtra("user", CommConfig.getConfig().loginedUser);
        SPUtil.getInstance().clearToken();
        signUp(R.id.login_qq, "小画家");
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
        // Recreation runs the save-and-restore path the test is about.
        c.recreate();
        idle();
        // One fragment after recreation means the restored fragment was not joined by a freshly
        // added second one.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        View root = c.get().getWindow().getDecorView();
        // The page must show the user from the intent, not the user now logged in.
        waitFor(() -> "小明".equals(text(root, R.id.umeng_comm_user_name_tv)));
    }

    @Test
    public void theAlbumTabAgainHidesThePostedList() throws Exception {
        signUp(R.id.login_qq, "小画家");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
        View album = mine.getView().findViewById(R.id.switch_button_two_lay);
        View posted = mine.getView().findViewById(R.id.switch_button_one_lay);
        // The order album, posted, album ends on the album, so the test covers returning to the
        // album after the posted list was shown again.
        for (View tab : new View[]{album, posted, album}) {
            tab.performClick();
            idle();
        }
        ReleaseFragment release = (ReleaseFragment) mine.getChildFragmentManager()
                .findFragmentByTag(ReleaseFragment.class.getName());
        // mPostedFragment is read directly from the release fragment. It must be hidden, not
        // merely covered, once the album is shown again.
        assertTrue(release.mPostedFragment.isHidden());
    }

    @Test
    public void theOwnProfileSurvivesRecreationAndALogout() throws Exception {
        signUp(R.id.login_qq, "小画家");
        // Built through a controller rather than start so the test can call recreate on it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.main_tab_mine).performClick();
        idle();
        c.get().getSupportFragmentManager().findFragmentByTag("mine").getView()
                .findViewById(R.id.switch_button_two_lay).performClick();
        idle();
        c.recreate(); // the album shown: the restored lists give way to one new posted list
        idle();
        Fragment release = c.get().getSupportFragmentManager().findFragmentByTag("mine")
                .getChildFragmentManager().findFragmentByTag(ReleaseFragment.class.getName());
        // After recreation with the album showing, the release fragment holds exactly one child
        // fragment.
        assertEquals(1, release.getChildFragmentManager().getFragments().size());
        SPUtil.getInstance().clearToken(); // logged out: the restored own profile builds nothing
        c.recreate();
        idle();
        // The full teardown runs the remaining lifecycle callbacks on the logged-out state; the
        // test passes only if none of them throws.
        c.pause().stop().destroy();
    }
}
