// Stand-in for the feedback SDK's sync callback.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

    /** The developer's replies received by this sync. */
    void onReceiveDevReply(List<Reply> replyList);

    /** The user's replies sent by this sync. */
    void onSendUserReply(List<Reply> replyList);
}
