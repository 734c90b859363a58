package com.umeng.community.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cynemex.base.utils.SPUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import appserver.AppServer;

/** Shared test set-up: the app-server stand-in on the port the build reserved, and a clean app state. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the app-server stand-in once for the whole JVM (Urls reads app.url.domain, set by the build). */
    public static synchronized void startServer() {
        if (System.getProperty("app.server.running") == null) {
            AppServer.start(Integer.getInteger("app.server.port"));
            System.setProperty("app.server.running", "true");
        }
    }

    /** Each test has a new Application: drop what the singletons kept from the last one. */
    public static void resetApp() throws Exception {
        Field instance = SPUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CommConfig.getConfig().loginedUser = new CommUser();
    }

    /**
     * Runs the main looper until the condition holds (Volley replies arrive through it); at most 10 s. A looper that
     * never goes idle fails the wait.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            for (int i = 0; !looper.isIdle(); i++) {
                if (i == 10000) {
                    throw new AssertionError("the main looper never goes idle");
                }
                looper.runOneTask();
            }
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** The class name of the next activity that the given one started, or null. */
    public static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
