/*
 * Robolectric tests that run requests on a real Volley queue against the server TestSupport
 * starts. They check how RequestUtil routes replies to RequestCallback, Code's message lookup, and
 * SPUtil's cached beans. They also check how BaseAty screens react to an invalid token and release
 * their request threads when destroyed. Each test resets the app first. Tests block with waitFor
 * until a callback has written to calls or replies, then compare that text.
 */
package com.cynemex.base.request;

import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.BaseAty;
import com.cynemex.base.Urls;
import com.cynemex.base.utils.SPUtil;
import com.umeng.community.example.SplashAty;
import com.umeng.community.example.TestSupport;
import com.umeng.community.example.bean.AdvertisingBean;
import com.umeng.community.example.bean.AdvertisingInfo;
import com.umeng.community.example.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The rules every request rests on: reply codes, the token, parse and network errors; Code's messages; cached beans. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    /**
     * Log of callback hits as text, such as "success:T", so one string comparison checks both
     * which callback ran and the tag.
     */
    private final StringBuilder calls = new StringBuilder();
    /**
     * The bean passed to requestFail. After a "fail" it tells a server error code (bean set) from
     * a parse or network failure (null).
     */
    private RequestBean failed;
    private RequestQueue queue;

    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void requestSuccess(RequestBean bean, Config config) {
            calls.append("success:").append(bean.getRequestTag());
        }

        @Override
        public void requestFail(RequestBean bean, Config config) {
            failed = bean;
            calls.append("fail");
        }

        @Override
        public void requestTokenInvalid(String requestTag, Config config) {
            calls.append("token:").append(requestTag);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
        // A fresh queue per test, separate from any screen's own queue.
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    private String call(String url, RM method, Class<? extends RequestBean> bean, HashMap<String, String> params)
            throws Exception {
        // Cleared so that waitFor only ends on this call's callback.
        calls.setLength(0);
        RequestUtil.requestData(queue, "T", url, method, bean, params, callback);
        waitFor(() -> calls.length() > 0);
        return calls.toString();
    }

    @Test
    public void replyCodesGoToTheirCallbacks() throws Exception {
        assertEquals("success:T", call(Urls.ADVERTISING, RM.POST, AdvertisingBean.class, new HashMap<>()));

        HashMap<String, String> unknownUser = new HashMap<>();
        unknownUser.put("uid", "nobody");
        // An unknown uid makes the server reply with an error code, and requestFail gets a bean
        // carrying it.
        assertEquals("fail", call(Urls.OTHERUSER_GET, RM.GET, UserBean.class, unknownUser));
        assertEquals(Code.USER_NO_EXIST, failed.getCode());

        // A stale token turns the reply into requestTokenInvalid with the request's tag instead of
        // a plain failure.
        SPUtil.getInstance().setToken("expired");
        assertEquals("token:T", call(Urls.USER_UPDATE, RM.POST, UserBean.class, new HashMap<>()));
        // Blanked so the following calls do not carry the stale token.
        SPUtil.getInstance().setToken("");

        assertEquals("fail", call(Urls.HOME, RM.GET, UserBean.class, null)); // not JSON
        // Neither failure has a parsed reply, so requestFail receives a null bean in both cases.
        assertNull(failed);
        assertEquals("fail", call(Urls.APP_URL_DOMAIN + "/none", RM.POST, UserBean.class, null)); // 404
        assertNull(failed);
    }

    @Test
    public void codeMessages() {
        assertEquals("token不存在", Code.returnMgs(Code.TOKEN_NO_EXIST));
        assertEquals("系统繁忙或者请求超时", Code.returnMgs(Code.SERVER_TIME_OUT));
        // An unknown code yields an empty string, not null or an exception.
        assertEquals("", Code.returnMgs(12345));
    }

    @Test
    public void cachedBeanIsAListOrAnObject() {
        SPUtil sp = SPUtil.getInstance();
        // With nothing stored yet, the lookup returns null.
        assertNull(sp.getBean("adv", AdvertisingInfo.class));
        // A JSON array comes back as a List of beans and an object as a single bean, so callers
        // must check which one they got.
        sp.setBean("adv", "[{\"rowid\":1,\"play_time\":3000},{\"rowid\":2}]");
        List<?> list = (List<?>) sp.getBean("adv", AdvertisingInfo.class);
        assertEquals(2, list.size());
        assertEquals(3000, ((AdvertisingInfo) list.get(0)).getPlay_time());
        sp.setBean("adv", "{\"rowid\":7}");
        assertEquals(7, ((AdvertisingInfo) sp.getBean("adv", AdvertisingInfo.class)).getRowid());
        // Brackets inside a string value do not make the text count as a list.
        sp.setBean("adv", "{\"rowid\":8,\"link\":\"a[1]\"}");
        assertEquals(8, ((AdvertisingInfo) sp.getBean("adv", AdvertisingInfo.class)).getRowid());
        // Text that cannot be parsed yields null rather than an exception.
        sp.setBean("adv", "{broken");
        assertNull(sp.getBean("adv", AdvertisingInfo.class));
    }

    /**
     * Static so the Screen activity, which Robolectric creates, can write to it and the test can
     * read it.
     */
    private static final StringBuilder replies = new StringBuilder();

    /**
     * A minimal BaseAty that sends one request through the screen's own queue and records its
     * success.
     */
    public static class Screen extends BaseAty {
        void send() {
            requestDataWithoutLoading("S", Urls.ADVERTISING, RM.POST, AdvertisingBean.class, new HashMap<>());
        }

        @Override
        public void requestSuccess(RequestBean bean, Config config) {
            replies.append("ok");
        }
    }

    /**
     * Counts the live NetworkDispatcher threads. The test uses this count to see each screen's
     * queue start and stop its threads.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void screensAskToLogInAgainAndStopTheirQueueAtDestroy() throws Exception {
        long before = dispatchers();
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        ActivityController<SplashAty> splash = Robolectric.buildActivity(SplashAty.class).setup(); // fetches the ads
        // Both a plain BaseAty subclass and SplashAty must show the same re-login toast, exactly
        // one per call.
        for (Activity a : Arrays.asList(screen.get(), splash.get())) {
            int toasts = ShadowToast.shownToastCount();
            ((RequestCallback) a).requestTokenInvalid("T", new Config());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("您在其他地方已登录，请重新登录", ShadowToast.getTextOfLatestToast());
        }
        replies.setLength(0);
        screen.get().send();
        // Also waits for the cached "adv" bean, which appears once the splash screen's ad request
        // is handled, so both queues have run.
        waitFor(() -> replies.length() > 0 && SPUtil.getInstance().getBean("adv", AdvertisingInfo.class) != null);
        long both = dispatchers();
        assertTrue(both > before);
        screen.pause().stop().destroy();
        // Destroying one screen must stop exactly half of the threads the two screens added: 10
        // before and 18 with both means waiting for 14.
        waitFor(() -> dispatchers() == before + (both - before) / 2);
        splash.pause().stop().destroy();
        // After the second destroy, the count returns to its starting value.
        waitFor(() -> dispatchers() == before);
    }
}
