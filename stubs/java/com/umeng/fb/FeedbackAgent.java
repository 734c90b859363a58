// Stand-in for the feedback SDK's agent: no feedback server here, the conversation is kept on the device.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private static final String DEFAULT_CONVERSATION = "default";

    private Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The one conversation of this install, with the replies stored so far.
     */
    public Conversation getDefaultConversation() {
        return Conversation.load(mContext, DEFAULT_CONVERSATION);
    }
}
