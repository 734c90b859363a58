/*
 * Runs a private-message conversation with the user named in the extras. onCreate binds the title,
 * the back button, the list and the send button, then loadMessages fetches the conversation and
 * replaces the shared mMessages list. sendMessage posts the trimmed text and appends what the
 * server returns. Both callbacks go through showMessages, which redraws the inner ChatAdapter (it
 * reads mMessages directly) and scrolls to the last message. The isDestroyed flag makes late
 * callbacks do nothing.
 */
package com.umeng.comm.ui.imagepicker.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynemex.draw.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.ChatMsg;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.ChatMsgResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Private messages between the logged-in user and the user of the extras "uid" / "userName":
 * the conversation so far and a box to send a new one.
 */
public class MessageChatActivity extends BaseFragmentActivity {

    /**
     * The other user's id, taken from the "uid" extra; both fetching and sending use it.
     */
    private String mUid;
    private CommunitySDK mSdk;
    private ListView mListView;
    private EditText mInput;
    /**
     * Owned by the activity and read by ChatAdapter on every redraw, so any change to it must be
     * followed by notifyDataSetChanged, as showMessages does.
     */
    private final List<ChatMsg> mMessages = new ArrayList<ChatMsg>();
    private ChatAdapter mAdapter;
    /**
     * Set in onDestroy; the SDK callbacks check it before touching views or showing toasts.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui1_message_chat);
        mUid = getIntent().getStringExtra("uid");
        mSdk = CommunityFactory.getCommSDK(this);

        ((TextView) findViewById(R.id.h_ui1_chat_title)).setText(getIntent().getStringExtra("userName"));
        findViewById(R.id.h_ui1_chat_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.h_ui1_chat_list);
        mAdapter = new ChatAdapter();
        mListView.setAdapter(mAdapter);
        mInput = (EditText) findViewById(R.id.h_ui1_chat_input);
        findViewById(R.id.h_ui1_chat_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // The conversation is loaded once, when the activity is created.
        loadMessages();
    }

    private void loadMessages() {
        mSdk.fetchChatMessages(mUid, new Listeners.SimpleFetchListener<ChatMsgResponse>() {

            @Override
            public void onComplete(ChatMsgResponse response) {
                if (isDestroyed) {
                    return;
                }
                if (response.errCode != Response.NO_ERROR) {
                    Toast.makeText(MessageChatActivity.this, "消息加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                mMessages.clear();
                // A successful load replaces the list rather than appending to it, so a reload
                // can't duplicate messages.
                mMessages.addAll(response.result);
                showMessages();
            }
        });
    }

    private void sendMessage() {
        // Trimmed, so "  hi " sends "hi" and text of only spaces just shows the toast.
        String content = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        mSdk.sendChatMessage(mUid, content, new Listeners.SimpleFetchListener<ChatMsgResponse>() {

            @Override
            public void onComplete(ChatMsgResponse response) {
                if (isDestroyed) {
                    return;
                }
                if (response.errCode != Response.NO_ERROR) {
                    Toast.makeText(MessageChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The box is cleared only on success, so text that failed to send stays there for
                // another try.
                mInput.setText("");
                // The server's answer is appended after the messages already shown.
                mMessages.addAll(response.result);
                showMessages();
            }
        });
    }

    private void showMessages() {
        mAdapter.notifyDataSetChanged();
        // Selects the last index: with 5 messages, that is position 4.
        mListView.setSelection(mMessages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so any callback arriving afterwards sees it.
        isDestroyed = true;
        super.onDestroy();
    }

    /**
     * One row per message: own messages on the right, the other user's on the left.
     */
    private class ChatAdapter extends BaseAdapter {

        /**
         * Month-day and 24-hour time; createTime is read as milliseconds since the epoch.
         */
        private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public ChatMsg getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled one is offered. Rows are not given a
                // holder, so their child views are looked up each time.
                convertView = getLayoutInflater().inflate(R.layout.h_ui1_chat_msg_item, parent, false);
            }
            ChatMsg msg = getItem(position);
            CommUser me = CommConfig.getConfig().loginedUser;
            boolean isMine = me.id.equals(msg.creator.id);
            LinearLayout row = (LinearLayout) convertView;
            // The gravity and the background are set on every call, so a recycled row never keeps
            // the side or colour of the message it showed before.
            row.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
            TextView nameView = (TextView) convertView.findViewById(R.id.h_ui1_chat_msg_name);
            nameView.setText(msg.creator.name + "  "
                    + mFormat.format(new Date(msg.createTime)));
            TextView contentView = (TextView) convertView.findViewById(R.id.h_ui1_chat_msg_content);
            contentView.setText(msg.content);
            contentView.setBackgroundResource(isMine ? R.color.h_ui1_chat_mine_bg
                    : R.color.h_ui1_chat_other_bg);
            return convertView;
        }
    }
}
