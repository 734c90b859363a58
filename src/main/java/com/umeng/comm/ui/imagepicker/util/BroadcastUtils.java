/*
 * Sends and receives in-process broadcasts on two actions, one for feeds and one for users. Every
 * broadcast carries a BROADCAST_TYPE under "type", plus the FeedItem or CommUser when there is
 * one. A receiver is registered for one action at a time; DefalutReceiver routes each intent by
 * action to an overridable hook and offers getters that read the extras back. Unregistering a
 * receiver removes it from every action it was registered for.
 */
package com.umeng.comm.ui.imagepicker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;

/**
 * In-app broadcasts about feeds (posted) and users (updated, logged out, followed, unfollowed).
 * They go through LocalBroadcastManager, so they stay in this process.
 */
public final class BroadcastUtils {

    /**
     * These strings are both the intent-filter actions and the keys onReceive dispatches on, so
     * senders, filters and the receiver must use the same ones.
     */
    public static final String ACTION_FEED = "com.umeng.comm.ui.action.FEED";
    public static final String ACTION_USER = "com.umeng.comm.ui.action.USER";

    private static final String KEY_TYPE = "type";
    private static final String KEY_FEED = "feed";
    private static final String KEY_USER = "user";

    /**
     * The enum is stored as a Serializable extra and read back with getSerializableExtra in
     * getType.
     */
    public enum BROADCAST_TYPE {
        TYPE_FEED_POST,
        TYPE_USER_UPDATE,
        TYPE_USER_LOGOUT,
        TYPE_USER_FOLLOW,
        TYPE_USER_CANCEL_FOLLOW
    }

    private BroadcastUtils() {
    }

    /**
     * A receiver registered here hears only feed broadcasts; to hear user broadcasts too, it must
     * also go through registerUserBroadcast.
     */
    public static void registerFeedBroadcast(Context context, DefalutReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter(ACTION_FEED));
    }

    public static void registerUserBroadcast(Context context, DefalutReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter(ACTION_USER));
    }

    /**
     * Unregisters the receiver from every broadcast it was registered for.
     */
    public static void unRegisterBroadcast(Context context, BroadcastReceiver receiver) {
        // LocalBroadcastManager drops every filter registered for this receiver at once.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * A feed was posted.
     */
    public static void sendFeedPostBroadcast(Context context, FeedItem feedItem) {
        Intent intent = new Intent(ACTION_FEED);
        intent.putExtra(KEY_TYPE, BROADCAST_TYPE.TYPE_FEED_POST);
        intent.putExtra(KEY_FEED, feedItem);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The logged-in user's profile changed.
     */
    public static void sendUserUpdateBroadcast(Context context, CommUser user) {
        sendUserBroadcast(context, BROADCAST_TYPE.TYPE_USER_UPDATE, user);
    }

    public static void sendUserLogoutBroadcast(Context context) {
        // Logout carries no user, so getUser on it returns null.
        sendUserBroadcast(context, BROADCAST_TYPE.TYPE_USER_LOGOUT, null);
    }

    public static void sendUserFollowBroadcast(Context context, CommUser user) {
        sendUserBroadcast(context, BROADCAST_TYPE.TYPE_USER_FOLLOW, user);
    }

    public static void sendUserCancelFollowBroadcast(Context context, CommUser user) {
        sendUserBroadcast(context, BROADCAST_TYPE.TYPE_USER_CANCEL_FOLLOW, user);
    }

    private static void sendUserBroadcast(Context context, BROADCAST_TYPE type, CommUser user) {
        Intent intent = new Intent(ACTION_USER);
        intent.putExtra(KEY_TYPE, type);
        // A null user adds no "user" extra at all, rather than a null value under that key.
        if (user != null) {
            intent.putExtra(KEY_USER, user);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Receiver handing feed broadcasts to onReceiveFeed and user broadcasts to onReceiveUser.
     */
    public static class DefalutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if (ACTION_FEED.equals(intent.getAction())) {
                onReceiveFeed(intent);
            } else if (ACTION_USER.equals(intent.getAction())) {
                onReceiveUser(intent);
            }
        }

        public void onReceiveFeed(Intent intent) {
        }

        public void onReceiveUser(Intent intent) {
        }

        public BROADCAST_TYPE getType(Intent intent) {
            // Returns null when the intent has no "type" extra.
            return (BROADCAST_TYPE) intent.getSerializableExtra(KEY_TYPE);
        }

        /**
         * @return the feed of a feed broadcast, or null
         */
        public FeedItem getFeed(Intent intent) {
            Bundle extras = intent.getExtras();
            // getExtras is null when the intent has no extras at all; otherwise a missing key also
            // yields null, and a value of another type would fail the cast.
            return extras == null ? null : (FeedItem) extras.get(KEY_FEED);
        }

        /**
         * @return the user of a user broadcast, or null (logout)
         */
        public CommUser getUser(Intent intent) {
            Bundle extras = intent.getExtras();
            return extras == null ? null : (CommUser) extras.get(KEY_USER);
        }
    }
}
