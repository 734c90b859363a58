/*
 * Lists every community topic in a pull-to-refresh list and opens a tapped topic in
 * TopicDetailActivity. It reuses the feed-list layout and its view ids. loadTopics runs on each
 * resume and each pull. Its callback stops the spinner and, only on success, fills the
 * TopicListAdapter and shows the empty label when no topics came back. fetchTopics is the one
 * overridable step, and it chooses which topics are fetched.
 */
package com.umeng.comm.ui.fragments;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.draw.R;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.ui.activities.TopicDetailActivity;
import com.umeng.comm.ui.adapters.TopicListAdapter;
import com.umeng.comm.ui.imagepicker.fragments.BaseFragment;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;

/**
 * Find: every topic; a tap opens the topic's detail. Pull to refresh; reloaded each time the page
 * comes back.
 */
public class FindFragment extends BaseFragment<Void, NullPresenter> {

    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private TextView mEmptyView;
    private TopicListAdapter mAdapter;

    @Override
    protected int getFragmentLayout() {
        // This is the same layout the feed lists use, so the ids below are the feed_list ones.
        return R.layout.h_ui2_feed_list;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.feed_list_refresh);
        mListView = (ListView) findViewById(R.id.feed_list_lv);
        mEmptyView = (TextView) findViewById(R.id.feed_list_empty);
        mEmptyView.setText("暂无话题");

        mAdapter = new TopicListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                // There are no header rows, so the position is the adapter index; the Topic goes
                // to the detail screen under the key "topic".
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
    public void onResume() {
        super.onResume();
        loadTopics();
    }

    /** Every topic; FollowedTopicActivity lists the followed ones with the same page. */
    protected void fetchTopics(Listeners.FetchListener<TopicResponse> listener) {
        // Gets the SDK on each call instead of keeping it in a field.
        CommunityFactory.getCommSDK(getActivity()).fetchTopics(listener);
    }

    private void loadTopics() {
        fetchTopics(new Listeners.FetchListener<TopicResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(TopicResponse response) {
                // The reply can arrive after the fragment has been detached, and its views are
                // then left alone.
                if (!isAdded()) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (response.errCode != Response.NO_ERROR) {
                    // On an error, the spinner is already off but the old rows stay.
                    return;
                }
                mAdapter.setData(response.result);
                // The label is visible only when the new list has no rows.
                mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
