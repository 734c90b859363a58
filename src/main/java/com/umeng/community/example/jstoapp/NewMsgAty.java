/*
 * Shows one of three message lists for the logged-in user and reloads it each time a tab is
 * selected. selectTab marks the chosen tab, empties the shared mItems list and asks the community
 * SDK for that tab's data. Each callback maps the SDK's comments, likes or chat messages into
 * MsgItem rows and passes them to showItems, which fills mItems only if that tab is still current.
 * MsgAdapter reads mItems directly, so every change to the list is followed by
 * notifyDataSetChanged.
 */
package com.umeng.community.example.jstoapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.ChatMsg;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.ChatMsgResponse;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.LikeResponse;
import com.umeng.comm.ui.imagepicker.activities.MessageChatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The logged-in user's messages in three tabs: comments and likes others left on the user's
 * feeds, and private messages sent to the user (a tap opens the chat with the sender). Newest
 * first, as the community service returns them.
 */
public class NewMsgAty extends BaseAty {

    /**
     * These indices also index mTabs. The order of the views built in onCreate must match these
     * values.
     */
    private static final int TAB_COMMENT = 0;
    private static final int TAB_LIKE = 1;
    private static final int TAB_PRIVATE = 2;

    private TextView[] mTabs;
    private ListView mListView;
    private TextView mEmptyTv;
    private MsgAdapter mAdapter;
    private final List<MsgItem> mItems = new ArrayList<>();
    private CommunitySDK mSdkImpl;
    /**
     * The last tab chosen. showItems compares each answer's tab against it to drop answers that
     * arrive late.
     */
    private int mCurrentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_new_msg);
        showTitle("消息");
        mSdkImpl = CommunityFactory.getCommSDK(this);
        mTabs = new TextView[]{(TextView) findViewById(R.id.msg_tab_comment),
                (TextView) findViewById(R.id.msg_tab_like), (TextView) findViewById(R.id.msg_tab_private)};
        // Every tab routes to onClick, which maps the view id to a tab index.
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mEmptyTv = (TextView) findViewById(R.id.msg_empty);
        mListView = (ListView) findViewById(R.id.msg_list);
        mAdapter = new MsgAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mItems directly. That works because the list has no header and
                // MsgAdapter reads the same list.
                MsgItem item = mItems.get(position);
                // Comment and like rows have no click action; only private rows open a chat.
                if (item.isPrivate) {
                    Intent intent = new Intent(NewMsgAty.this, MessageChatActivity.class);
                    intent.putExtra("uid", item.user.id);
                    intent.putExtra("userName", item.user.name);
                    startActivity(intent);
                }
            }
        });
        // Loads the comments tab first, so the screen starts on it each time it is created.
        selectTab(TAB_COMMENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.msg_tab_comment) {
            selectTab(TAB_COMMENT);
        } else if (id == R.id.msg_tab_like) {
            selectTab(TAB_LIKE);
        } else if (id == R.id.msg_tab_private) {
            selectTab(TAB_PRIVATE);
        }
    }

    private void selectTab(int tab) {
        mCurrentTab = tab;
        // Exactly one tab is marked selected, and the others are cleared.
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == tab);
        }
        // Clearing before the request makes the old tab's rows vanish at once instead of staying
        // until the new answer arrives. The empty label stays hidden until an answer shows the
        // list is empty.
        mItems.clear();
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(View.GONE);
        if (tab == TAB_COMMENT) {
            mSdkImpl.fetchCommentsReceived(new Listeners.FetchListener<CommentResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(CommentResponse response) {
                    List<MsgItem> items = new ArrayList<>();
                    // On an error code the list stays empty, but showItems is still called, so it
                    // can toast and show the empty label.
                    if (response.errCode == Response.NO_ERROR) {
                        for (Comment comment : response.result) {
                            // Comment times arrive already as text and are shown as given.
                            items.add(new MsgItem(comment.creator, comment.text, comment.createTime, false));
                        }
                    }
                    showItems(TAB_COMMENT, response, items);
                }
            });
        } else if (tab == TAB_LIKE) {
            mSdkImpl.fetchLikesReceived(new Listeners.FetchListener<LikeResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(LikeResponse response) {
                    List<MsgItem> items = new ArrayList<>();
                    if (response.errCode == Response.NO_ERROR) {
                        for (Like like : response.result) {
                            // Likes carry no text, so every like row gets the same fixed line.
                            items.add(new MsgItem(like.creator, "赞了你的动态", like.createTime, false));
                        }
                    }
                    showItems(TAB_LIKE, response, items);
                }
            });
        } else {
            mSdkImpl.fetchPrivateMessages(new Listeners.FetchListener<ChatMsgResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(ChatMsgResponse response) {
                    List<MsgItem> items = new ArrayList<>();
                    if (response.errCode == Response.NO_ERROR) {
                        // Private-message times are epoch milliseconds, as new Date takes them.
                        // They are turned into text here.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        for (ChatMsg msg : response.result) {
                            items.add(new MsgItem(msg.creator, msg.content, format.format(new Date(msg.createTime)), true));
                        }
                    }
                    showItems(TAB_PRIVATE, response, items);
                }
            });
        }
    }

    /**
     * An answer for a tab that is no longer selected is dropped.
     */
    private void showItems(int tab, Response response, List<MsgItem> items) {
        // Example: switching from comments (0) to likes (1) before the comments answer arrives
        // makes that callback see mCurrentTab 1, not 0, so it returns. isFinishing also keeps a
        // late callback off a closing screen.
        if (tab != mCurrentTab || isFinishing()) {
            return;
        }
        // The toast does not stop the update: the empty list the callback built still replaces the
        // rows.
        if (response.errCode != Response.NO_ERROR) {
            toast("消息加载失败");
        }
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the screen from any Context; no extras are needed.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, NewMsgAty.class);
        context.startActivity(intent);
    }

    /**
     * One row shape shared by all three sources. getView and the click handler read user's fields
     * without a null check.
     */
    private static class MsgItem {
        final CommUser user;
        final String text;
        final String time;
        final boolean isPrivate;

        MsgItem(CommUser user, String text, String time, boolean isPrivate) {
            this.user = user;
            this.text = text;
            this.time = time;
            this.isPrivate = isPrivate;
        }
    }

    /**
     * An inner class, so it reads the activity's mItems. Item ids are positions, so they do not
     * stay stable across reloads.
     */
    private class MsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public MsgItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and all three texts are set again below, so a recycled row shows no
            // stale text.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_new_msg, parent, false);
            }
            MsgItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.msg_item_name)).setText(item.user.name);
            ((TextView) convertView.findViewById(R.id.msg_item_text)).setText(item.text);
            ((TextView) convertView.findViewById(R.id.msg_item_time)).setText(item.time);
            return convertView;
        }
    }
}
