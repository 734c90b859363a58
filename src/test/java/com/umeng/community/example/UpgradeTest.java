/*
 * Tests the update checker, partly by feeding it replies directly. reply() injects a context into
 * the UpgradeManager singleton by reflection, sets whether this is the first check, and passes a
 * JSON string straight to its Volley listener. Each reply is judged by its effect on SPUtil's
 * share links and on the latest AlertDialog. The download tests confirm the dialog's positive
 * button, then watch the directory of UPGRADE_APK_PATH and the notification manager. They expect
 * the downloaded file to be gone and nothing to have been started.
 */
package com.umeng.community.example;

import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.volley.Response;
import com.cynemex.base.Urls;
import com.cynemex.base.utils.SPUtil;
import com.umeng.community.example.Utils.UpgradeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;

/** The update check, its reply rules and the signature check before the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Data fields shared by every reply. Tests append update and isUsed, and the small-download
     * test swaps updUrl and fileSize.
     */
    private static final String DATA = "\"feedH5ShareLink\":\"f\",\"topicFeedsH5ShareLink\":\"t\",\"topicShareSwitch\":false,"
            + "\"updUrl\":\"http://127.0.0.1/x.apk\",\"fileSize\":2,\"updContent\":\"新版\"";

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    @SuppressWarnings("unchecked")
    private static void reply(Context context, boolean isFirst, String json) throws Exception {
        UpgradeManager manager = UpgradeManager.getInstance();
        Field ctx = UpgradeManager.class.getDeclaredField("mContext");
        ctx.setAccessible(true);
        ctx.set(manager, context);
        manager.setIsFirst(isFirst);
        Field listener = UpgradeManager.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((Response.Listener<String>) listener.get(manager)).onResponse(json);
    }

    @Test
    public void replyRules() throws Exception {
        LoginAty screen = start(LoginAty.class);
        // A non-zero code leaves the share link at its empty default. Code 0 stores both links
        // even when no update is offered.
        reply(screen, true, "{\"code\":2,\"message\":\"参数错误\"}");
        assertEquals("", SPUtil.getInstance().getShareLink());
        reply(screen, true, "{\"code\":0,\"data\":{" + DATA + ",\"update\":false}}");
        assertEquals("f", SPUtil.getInstance().getShareLink());
        assertEquals("t", SPUtil.getInstance().gettopicShareLink());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // an optional update is offered only on the first check
        reply(screen, false, "{\"code\":0,\"data\":{" + DATA + ",\"update\":true,\"isUsed\":true}}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // a forced one has no "later" and closes every screen when the download starts
        reply(screen, false, "{\"code\":0,\"data\":{" + DATA + ",\"update\":true,\"isUsed\":false}}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版", shadowOf(dialog).getMessage().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void downloadNotSignedLikeTheAppIsDeletedAndNotInstalled() throws Exception {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // UPGRADE_APK_PATH is a private static field, read by reflection to find the download
        // directory.
        Field path = UpgradeManager.class.getDeclaredField("UPGRADE_APK_PATH");
        path.setAccessible(true);
        File dir = new File((String) path.get(null)).getParentFile();
        waitFor(dir::isDirectory); // made when the server answered the download
        // Waits one more second while still pumping the looper. Then the directory must be empty,
        // and neither the screen nor the application may have started the installer.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, dir.list().length);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void downloadSmallerThanOneKilobyteRunsToItsEnd() throws Exception {
        LoginAty screen = start(LoginAty.class);
        reply(screen, true, "{\"code\":0,\"data\":{" + DATA.replace("http://127.0.0.1/x.apk", Urls.APP_URL_DOMAIN
                + "/static/placeholder.png").replace("\"fileSize\":2", "\"fileSize\":0.27") /* 278 bytes */ + ",\"update\":true,\"isUsed\":true}}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the download starts
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() == 0); // downloaded, checked and dropped: not signed like the app
        Field path = UpgradeManager.class.getDeclaredField("UPGRADE_APK_PATH");
        path.setAccessible(true);
        assertEquals(0, new File((String) path.get(null)).getParentFile().list().length);
    }
}
