// Stand-in for the community SDK's entry point; keeps the application context for the whole stand-in.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public final class CommunityFactory {

    private static Context sAppContext;

    private CommunityFactory() {
    }

    /**
     * The first call keeps context.getApplicationContext() for ResFinder, ToastMsg, CommonUtils and
     * the store; the Application calls this once at start.
     */
    public static CommunitySDK getCommSDK(Context context) {
        if (sAppContext == null) {
            sAppContext = context.getApplicationContext();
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
