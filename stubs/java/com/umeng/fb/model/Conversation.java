// Stand-in for the feedback SDK's conversation: the replies are kept on the device in SharedPreferences;
// a sync marks the user's unsent replies as sent and reports them, no developer reply can come in.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private static final String TAG = "Conversation";
    private static final String PREFS = "feedback_conversations";

    private final Context mContext;
    private final String mId;
    private final List<Reply> mReplies = new ArrayList<Reply>();

    private Conversation(Context context, String id) {
        mContext = context;
        mId = id;
    }

    public static Conversation load(Context context, String id) {
        Conversation conversation = new Conversation(context, id);
        String stored = prefs(context).getString(id, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    conversation.mReplies.add(new Reply(o.getString("content"), o.getString("type"),
                            o.getLong("created_at"), o.getString("status")));
                }
            } catch (JSONException e) {
                Log.e(TAG, "stored conversation " + id + " unreadable", e);
            }
        }
        return conversation;
    }

    public void addUserReply(String content) {
        mReplies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis(), Reply.STATUS_NOT_SENT));
        store();
    }

    /**
     * Sends the user's unsent replies; the listener hears of them on the main thread.
     */
    public void sync(final SyncListener listener) {
        // The feedback SDK's sync uploads these replies to its server and fetches the developer's
        // replies. In this stub, marking them sent and storing them on the device is all that
        // happens.
        final List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : mReplies) {
            if (Reply.TYPE_USER_REPLY.equals(reply.type) && Reply.STATUS_NOT_SENT.equals(reply.status)) {
                reply.status = Reply.STATUS_SENT;
                sent.add(reply);
                Log.i(TAG, "feedback sent: " + reply.content);
            }
        }
        store();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceiveDevReply(new ArrayList<Reply>());
                    listener.onSendUserReply(sent);
                }
            }
        });
    }

    private void store() {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : mReplies) {
                JSONObject o = new JSONObject();
                o.put("content", reply.content);
                o.put("type", reply.type);
                o.put("created_at", reply.createdAt);
                o.put("status", reply.status);
                array.put(o);
            }
        } catch (JSONException e) {
            Log.e(TAG, "conversation " + mId + " not stored", e);
            return;
        }
        prefs(mContext).edit().putString(mId, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
