/*
 * Shows a pull-to-refresh list of feeds from the community SDK and opens a tapped feed in
 * FeedDetailActivity. initWidgets binds the views and listeners once. onResume and each pull call
 * loadFeeds, whose callback stops the spinner and, on success, hands the feeds to showFeeds, which
 * fills the adapter and toggles the empty label. Subclasses change which feeds are fetched by
 * overriding fetchFeeds, the label by emptyText and the layout by getFragmentLayout, as
 * FavoritesFragment does.
 */
package com.umeng.comm.ui.fragments;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.draw.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.adapters.FeedListAdapter;
import com.umeng.comm.ui.imagepicker.fragments.BaseFragment;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;

import java.util.List;

/**
 * The community square: every feed, newest first. Pull to refresh; a tap opens the feed's detail.
 * The list is reloaded each time the page comes back, so likes and comments made in the detail
 * show up.
 */
public class CommunityMainFragment extends BaseFragment<Void, NullPresenter> {

    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private TextView mEmptyView;
    private FeedListAdapter mAdapter;
    /**
     * Set in initWidgets. The fetchFeeds overrides use it, so they rely on initWidgets having run
     * first.
     */
    protected CommunitySDK mSdk;

    @Override
    protected int getFragmentLayout() {
        return R.layout.h_ui2_feed_list;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mSdk = CommunityFactory.getCommSDK(getActivity());
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.feed_list_refresh);
        mListView = (ListView) findViewById(R.id.feed_list_lv);
        mEmptyView = (TextView) findViewById(R.id.feed_list_empty);
        // emptyText is overridable, so a subclass's label is the one set here.
        mEmptyView.setText(emptyText());

        mAdapter = new FeedListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                // The list has no header rows, so the click position is the adapter index.
                intent.putExtra("feed", mAdapter.getItem(position));
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeeds();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first show, so no separate initial load is needed.
        loadFeeds();
    }

    /** The text of an empty list; FavoritesFragment shows other feeds with its own. */
    protected String emptyText() {
        return "暂无动态";
    }

    protected void fetchFeeds(Listeners.FetchListener<FeedsResponse> listener) {
        mSdk.fetchLastestFeeds(listener);
    }

    private void loadFeeds() {
        fetchFeeds(new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedsResponse response) {
                // The view may be gone when the answer arrives.
                if (!isAdded()) {
                    return;
                }
                // The spinner is stopped on failure as well, so a failed pull doesn't keep
                // spinning.
                mRefreshLayout.setRefreshing(false);
                if (response.errCode != Response.NO_ERROR) {
                    // On an error, the rows already shown are kept.
                    return;
                }
                showFeeds(response.result);
            }
        });
    }

    private void showFeeds(List<FeedItem> feeds) {
        mAdapter.setData(feeds);
        // The count is read after setData, so the label reflects the new list and shows when the
        // result is empty.
        mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
