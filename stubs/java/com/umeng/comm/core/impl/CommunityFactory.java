// Stand-in for the community SDK's entry point; keeps the application context for the whole stand-in.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.CommonUtils;

public final class CommunityFactory {

    private static Context sAppContext;

    private CommunityFactory() {
    }

    /**
     * Keeps context.getApplicationContext() for ResFinder, ToastMsg, CommonUtils and the store;
     * the Application calls this once at start. A new application (a new process, or a new test
     * run under Robolectric) starts with an empty store and the logged-in user saved in its
     * preferences.
     */
    public static CommunitySDK getCommSDK(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != sAppContext) {
            sAppContext = appContext;
            CommunityStore.reset();
            CommUser saved = CommonUtils.getLoginUser(appContext);
            CommConfig.getConfig().loginedUser = saved != null ? saved : new CommUser();
        }
        return CommunitySDKImpl.getInstance();
    }

    /**
     * The application context kept by getCommSDK.
     */
    public static Context getAppContext() {
        return sAppContext;
    }
}
