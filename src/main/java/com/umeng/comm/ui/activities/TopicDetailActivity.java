/*
 * Shows the topic passed as "topic" with a header above its feed list. onCreate builds the list
 * and header and fills the header from the intent's copy via bindTopic. refreshTopic swaps mTopic
 * for the server's copy and rebinds, loadFeeds replaces the adapter's rows, and both run on every
 * onResume and on pull-to-refresh. follow picks follow or unfollow from the current isFocused and,
 * on success, refreshes the topic instead of flipping it locally.
 */
package com.umeng.comm.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.adapters.FeedListAdapter;
import com.umeng.community.example.LoginAty;

/**
 * One topic ("topic"): its description, counts, follow/unfollow (needs a login) and its feeds,
 * newest first. A tap on a feed opens its detail.
 */
public class TopicDetailActivity extends BaseAty {

    /**
     * Starts as the intent's parcel and is replaced by each successful refresh; follow reads its
     * isFocused.
     */
    private Topic mTopic;
    private CommunitySDK mSdk;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private View mHeader;
    private TextView mFollowTv;
    private FeedListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui2_list_page);
        // The "topic" extra is required: its name is read on the next lines.
        mTopic = getIntent().getParcelableExtra("topic");
        mSdk = CommunityFactory.getCommSDK(this);
        showTitle("#" + mTopic.name + "#");

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.feed_list_refresh);
        mListView = (ListView) findViewById(R.id.feed_list_lv);
        // Inflated against the list so its layout params fit, but not attached, since
        // addHeaderView attaches it.
        mHeader = LayoutInflater.from(this).inflate(R.layout.h_ui2_topic_detail_header, mListView, false);
        // The header is not selectable but still takes list position 0.
        mListView.addHeaderView(mHeader, null, false);
        mFollowTv = (TextView) mHeader.findViewById(R.id.topic_detail_follow);
        mAdapter = new FeedListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header. Example: with one header, a tap at position 1 gives
                // index 0, the first feed.
                int index = position - mListView.getHeaderViewsCount();
                // Ignores taps on the header and anything past the adapter's rows.
                if (index < 0 || index >= mAdapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(TopicDetailActivity.this, FeedDetailActivity.class);
                intent.putExtra("feed", mAdapter.getItem(index));
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both reloads run together; only loadFeeds stops the spinner.
                refreshTopic();
                loadFeeds();
            }
        });
        mFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a stored token and the SDK's login state are needed; if either is missing
                // the login screen opens instead.
                if (TextUtils.isEmpty(SPUtil.getInstance().getToken()) || !CommonUtils.isLogin(TopicDetailActivity.this)) {
                    startActivity(new Intent(TopicDetailActivity.this, LoginAty.class));
                    return;
                }
                follow();
            }
        });
        // The header is filled at once from the intent's copy, before any network answer.
        bindTopic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The follow state and counts may have changed elsewhere (e.g. after a login).
        refreshTopic();
        // onResume also runs right after onCreate, so the first fetch of both topic and feeds
        // starts here.
        loadFeeds();
    }

    private void bindTopic() {
        TextView desc = (TextView) mHeader.findViewById(R.id.topic_detail_desc);
        // Empty or null description shows a placeholder.
        desc.setText(TextUtils.isEmpty(mTopic.desc) ? "暂无话题介绍" : mTopic.desc);
        ((TextView) mHeader.findViewById(R.id.topic_detail_counts))
                .setText(mTopic.feedCount + "条动态    " + mTopic.fansCount + "人关注");
        // The selected state mirrors isFocused so the button's look follows the follow state.
        mFollowTv.setText(mTopic.isFocused ? "已关注" : "关注");
        mFollowTv.setSelected(mTopic.isFocused);
    }

    private void refreshTopic() {
        mSdk.fetchTopicWithId(mTopic.id, new Listeners.FetchListener<TopicItemResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(TopicItemResponse response) {
                // A failed or empty refresh keeps the topic already shown.
                if (isFinishing() || response.errCode != Response.NO_ERROR || response.result == null) {
                    return;
                }
                mTopic = response.result;
                bindTopic();
            }
        });
    }

    private void loadFeeds() {
        mSdk.fetchTopicFeed(mTopic.id, new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedsResponse response) {
                if (isFinishing()) {
                    return;
                }
                // The spinner is stopped before the error check so it also stops when loading
                // fails.
                mRefreshLayout.setRefreshing(false);
                if (response.errCode != Response.NO_ERROR) {
                    return;
                }
                // A null result clears the list, since setData treats null as empty.
                mAdapter.setData(response.result);
            }
        });
    }

    private void follow() {
        // Blocks repeat taps until the answer arrives.
        mFollowTv.setClickable(false);
        // Captured before the call so the action and its toast match the state at tap time, even
        // if a refresh replaces mTopic meanwhile.
        final boolean wasFocused = mTopic.isFocused;
        Listeners.SimpleFetchListener<Response> listener = new Listeners.SimpleFetchListener<Response>() {
            @Override
            public void onComplete(Response response) {
                // The button is enabled again on both success and failure.
                mFollowTv.setClickable(true);
                if (response.errCode != Response.NO_ERROR) {
                    ToastUtil.getInstance().toast("操作失败");
                    return;
                }
                ToastUtil.getInstance().toast(wasFocused ? "已取消关注" : "关注成功");
                // The button text and counts change only through the server's copy that
                // refreshTopic binds.
                refreshTopic();
            }
        };
        if (wasFocused) {
            mSdk.cancelFollowTopic(mTopic, listener);
        } else {
            mSdk.followTopic(mTopic, listener);
        }
    }
}
