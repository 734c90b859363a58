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
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.adapters.FeedListAdapter;
import com.umeng.comm.ui.imagepicker.fragments.BaseFragment;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;

/**
 * The logged-in user's favourite feeds, most recently favourited first. A tap opens the detail;
 * the list is reloaded on coming back, so a feed taken out of the favourites there disappears.
 * The back button reports to the result listener.
 */
public class FavoritesFragment extends BaseFragment<Void, NullPresenter> {

    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private TextView mEmptyView;
    private FeedListAdapter mAdapter;
    private Listeners.OnResultListener mResultListener;

    public static FavoritesFragment newFavoritesFragment() {
        return new FavoritesFragment();
    }

    public void setOnResultListener(Listeners.OnResultListener listener) {
        mResultListener = listener;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.h_ui2_favorites;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        findViewById(R.id.favorites_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResultListener != null) {
                    mResultListener.onResult(0);
                }
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.feed_list_refresh);
        mListView = (ListView) findViewById(R.id.feed_list_lv);
        mEmptyView = (TextView) findViewById(R.id.feed_list_empty);
        mEmptyView.setText("暂无收藏");

        mAdapter = new FeedListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                intent.putExtra("feed", mAdapter.getItem(position));
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }

    private void loadFavorites() {
        CommunityFactory.getCommSDK(getActivity()).fetchFavoritedFeeds(new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedsResponse response) {
                if (!isAdded()) {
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
