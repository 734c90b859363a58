/*
 * Exercises the JavaScript bridge that a web screen registers on its WebView, calling its methods
 * directly as page script would. openPage starts a web screen and stores it and its bridge in two
 * fields that the tests use. login signs in through the QQ button, and the call helpers send one
 * type and return the class of the screen it started, waiting for it through next. The tests cover
 * gated types opening login while logged out, each screen type after login, and the in-place types
 * alert, toast, share and finish. They also cover empty parameters and a geolocation prompt the
 * user answers; NewsTest reuses next and login.
 */
package com.umeng.community.example;

import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.cynemex.base.Urls;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityStore;
import com.umeng.comm.ui.activities.FavoritesActivity;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.activities.PostFeedActivity_old;
import com.umeng.comm.ui.activities.SearchActivity;
import com.umeng.comm.ui.activities.SetActivity;
import com.umeng.comm.ui.activities.TopicDetailActivity;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.community.example.jstoapp.CommentMainAty;
import com.umeng.community.example.jstoapp.FindAty;
import com.umeng.community.example.jstoapp.NewMsgAty;
import com.umeng.community.example.jstoapp.WebNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The page's calls of the JS bridge, made on a web screen as the WebView would. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Set by openPage, which each test calls before touching the bridge.
     */
    private WebNativeActivity web;
    private NativeObject bridge;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
    }

    private void openPage() {
        web = start(WebNativeActivity.class, new Intent().putExtra("title", "页").putExtra("url", Urls.HOME));
        // The bridge is the object the activity registered under this interface name, cast to
        // NativeObject so its methods can be called from Java.
        bridge = (NativeObject) shadowOf((WebView) web.findViewById(R.id.web_view))
                .getJavascriptInterface("webView2NativeJS4Thxx");
    }

    /** Signs in through the login screen's QQ button (community stand-in, then the app server). */
    static CommUser login() throws Exception {
        LoginAty login = start(LoginAty.class);
        login.findViewById(R.id.login_qq).performClick();
        // A stored token marks the point at which the app server has accepted the login.
        waitFor(() -> SPUtil.getInstance().getToken().length() > 0);
        // Drains every queued start so that a later next or getNextStartedActivity sees only
        // screens started after this.
        while (shadowOf(login).getNextStartedActivity() != null) { // the profile screen of a new user
        }
        return CommConfig.getConfig().loginedUser;
    }

    static Intent next(Activity a) throws Exception {
        // Waits until the activity has started a screen and returns that intent, taking it off the
        // queue; the one-slot array lets the lambda store it, because a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Both overloads send one type, with or without JSON parameters, and return the class name of
     * the screen the web screen started next.
     */
    private String call(String type, String json) throws Exception {
        bridge.gotoNativeActivity(type, json);
        return next(web).getComponent().getClassName();
    }

    private String call(String type) throws Exception {
        bridge.gotoNativeActivity(type);
        return next(web).getComponent().getClassName();
    }

    @Test
    public void loggedOutTheGatedTypesOpenLogin() throws Exception {
        openPage();
        // The type doubles as the assertion message so a failure names it; these six are sent
        // without parameters.
        for (String t : new String[] {"messsage", "releasefeed", "goauth", "setting", "mycollect", "search"}) {
            assertEquals(t, LoginAty.class.getName(), call(t));
        }
        for (String t : new String[] {"usercenter", "follow2user", "like2feed", "comment2feed"}) {
            // These four take parameters, here with placeholder ids, and still open login while
            // nobody is signed in.
            assertEquals(t, LoginAty.class.getName(), call(t, "{\"fuid\":\"x\",\"feedid\":\"x\"}"));
        }
    }

    @Test
    public void eachScreenTypeOpensItsScreen() throws Exception {
        CommUser me = login();
        FeedItem feed = new FeedItem();
        feed.text = "我的第一幅画";
        // The feed is posted straight into the community store so that feeddetial has a real id to
        // look up.
        String feedId = CommunityStore.getInstance().postFeed(me.id, feed).result.id;
        openPage();

        assertEquals(UserInfoActivity.class.getName(), call("usercenter", "{}"));

        bridge.gotoNativeActivity("feeddetial", "{\"feedId\":\"" + feedId + "\"}");
        Intent i = next(web);
        assertEquals(FeedDetailActivity.class.getName(), i.getComponent().getClassName());
        // The detail screen receives the whole feed as a parcelable extra, and its text matches
        // the posted feed.
        assertEquals("我的第一幅画", ((FeedItem) i.getParcelableExtra("feed")).text);
        bridge.gotoNativeActivity("eventdetial", "{\"eventId\":\"topic_shuicai\"}");
        // The event id is resolved to a topic, and the topic passed on is named 水彩.
        assertEquals("水彩", ((Topic) next(web).getParcelableExtra("topic")).name);
        bridge.gotoNativeActivity("gotoweb", "{\"title\":\"新闻\",\"url\":\"" + Urls.HOME + "\"}");
        i = next(web);
        assertEquals(WebNativeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("新闻", i.getStringExtra("title"));
        assertEquals(Urls.HOME, i.getStringExtra("url"));

        // usercenter with a uid, comment2feed, like2feed and follow2user: ProfileTest and CommunityTest
        assertEquals(CommentMainAty.class.getName(), call("square"));
        assertEquals(FindAty.class.getName(), call("find"));
        assertEquals(NewMsgAty.class.getName(), call("messsage"));
        assertEquals(PostFeedActivity_old.class.getName(), call("releasefeed"));
        assertEquals(RenZhengEditActivity.class.getName(), call("goauth"));
        assertEquals(SetActivity.class.getName(), call("setting"));
        assertEquals(FavoritesActivity.class.getName(), call("mycollect"));
        assertEquals(SearchActivity.class.getName(), call("search"));
    }

    @Test
    public void inPlaceTypesAlertToastShareAndFinish() throws Exception {
        openPage();
        bridge.gotoNativeActivity("showalert", "{\"title\":\"提示\",\"msg\":\"画已保存\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("画已保存", shadowOf(dialog).getMessage().toString());
        bridge.gotoNativeActivity("showtoast", "{\"msg\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        bridge.gotoNativeActivity("goshare", "{\"title\":\"童画\",\"text\":\"一起画\",\"url\":\"http://h/p\"}");
        // goshare starts a chooser whose EXTRA_INTENT extra holds the send intent, and the share
        // title becomes that intent's subject.
        Intent send = next(web).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("童画", send.getStringExtra(Intent.EXTRA_SUBJECT));

        bridge.gotoNativeFinishActivity();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aCallWithoutParametersActsAsOneWithNoFields() throws Exception {
        openPage();
        // Empty parameters are read like {}, so usercenter has no uid and, with nobody logged in,
        // opens login.
        assertEquals(LoginAty.class.getName(), call("usercenter", ""));
    }

    @Test
    public void aPageAsksForTheLocationAndTheUserAnswers() throws Exception {
        openPage();
        // null means no answer yet, which lets the test tell an unanswered prompt from a refusal.
        Boolean[] allowed = {null};
        // The callback records what the page was granted; the prompt waits for the user in a
        // dialog instead of answering at once.
        shadowOf((WebView) web.findViewById(R.id.web_view)).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt(Urls.HOME, (origin, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the button click posted on the main looper before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, allowed[0]);
    }
}
