// Stand-in for the community SDK's share manager; the sharer hands on to the platform's share
// sheet (Intent.ACTION_SEND chooser).
package com.umeng.comm.core.sdkmanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.comm.core.beans.ShareContent;

public class ShareSDKManager {

    private static ShareSDKManager sInstance;

    private final Sharer mSharer = new Sharer();

    private ShareSDKManager() {
    }

    public static synchronized ShareSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareSDKManager();
        }
        return sInstance;
    }

    public Sharer getCurrentSDK() {
        return mSharer;
    }

    public static class Sharer {

        /**
         * Opens the share sheet with the title as subject and the text and link as the message.
         */
        public void share(Activity activity, ShareContent content) {
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(content.mText)) {
                text.append(content.mText);
            }
            if (!TextUtils.isEmpty(content.mTargetUrl)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(content.mTargetUrl);
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            if (!TextUtils.isEmpty(content.mTitle)) {
                send.putExtra(Intent.EXTRA_SUBJECT, content.mTitle);
            }
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            activity.startActivity(Intent.createChooser(send, "分享到"));
        }
    }
}
