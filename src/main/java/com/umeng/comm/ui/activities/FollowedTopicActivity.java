package com.umeng.comm.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.ui.adapters.TopicListAdapter;

/**
 * The topics the user "user_id" follows; a tap opens the topic. Reloaded on coming back, so an
 * unfollow made in the topic shows.
 */
public class FollowedTopicActivity extends BaseAty {

    private String mUserId;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mEmptyView;
    private TopicListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui2_list_page);
        showTitle("关注的话题");
        mUserId = getIntent().getStringExtra("user_id");

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.feed_list_refresh);
        mEmptyView = (TextView) findViewById(R.id.feed_list_empty);
        mEmptyView.setText("暂无关注的话题");
        ListView listView = (ListView) findViewById(R.id.feed_list_lv);
        mAdapter = new TopicListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FollowedTopicActivity.this, TopicDetailActivity.class);
                intent.putExtra("topic", mAdapter.getItem(position));
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopics();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTopics();
    }

    private void loadTopics() {
        CommunityFactory.getCommSDK(this).fetchFollowedTopics(mUserId, new Listeners.FetchListener<TopicResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(TopicResponse response) {
                if (isFinishing()) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (response.errCode != 0) {
                    return;
                }
                mAdapter.setData(response.result);
                mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
