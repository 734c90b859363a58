// Stand-in for the community SDK's toast helper.
package com.umeng.comm.core.utils;

import android.widget.Toast;

import com.umeng.comm.core.impl.CommunityFactory;

public final class ToastMsg {

    private ToastMsg() {
    }

    /**
     * A short toast of the app's string with that name.
     */
    public static void showShortMsgByResName(String resName) {
        Toast.makeText(CommunityFactory.getAppContext(), ResFinder.getString(resName), Toast.LENGTH_SHORT).show();
    }
}
