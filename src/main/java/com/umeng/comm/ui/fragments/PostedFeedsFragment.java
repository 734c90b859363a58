/*
 * Shows one user's feeds in a pull-to-refresh list, with an optional header view placed above
 * them. newInstance or setCurrentUser supplies the user whose timeline loadFeeds fetches on each
 * resume and each pull. setHeaderView supplies the header, which addHeader attaches once both the
 * header and the list exist. When that user is the logged-in one, the adapter's delete button
 * leads to confirmDelete, a dialog, and then to deleteFeed, which asks the SDK to delete the feed,
 * removes the row on success and tells the OnDeleteListener.
 */
package com.umeng.comm.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.adapters.FeedListAdapter;
import com.umeng.comm.ui.imagepicker.fragments.BaseFragment;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;

/**
 * A user's own feeds, newest first, under the profile header handed in by setHeaderView. The
 * logged-in user can delete their own feeds; each delete is reported to the OnDeleteListener.
 */
public class PostedFeedsFragment extends BaseFragment<Void, NullPresenter> {

    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private FeedListAdapter mAdapter;
    private LinearLayout headerView;
    /**
     * Its id selects the timeline. It must be set before loadFeeds runs, because the id is read
     * there.
     */
    private CommUser mUser;
    /**
     * Called only after the server confirms a delete.
     */
    private OnDeleteListener mDeleteListener;

    public interface OnDeleteListener {
        void onDelete(BaseBean item);
    }

    public static PostedFeedsFragment newInstance(CommUser user) {
        PostedFeedsFragment fragment = new PostedFeedsFragment();
        fragment.mUser = user;
        return fragment;
    }

    /**
     * Only stores the view; attaching happens in addHeader, so a header set after initWidgets
     * needs addHeader to be called again.
     */
    public void setHeaderView(LinearLayout headerView) {
        this.headerView = headerView;
    }

    public void setCurrentUser(CommUser user) {
        // Takes effect at the next load. The delete hook chosen in initWidgets is not set up
        // again.
        mUser = user;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.h_ui2_feed_list;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.feed_list_refresh);
        mListView = (ListView) findViewById(R.id.feed_list_lv);
        // The header goes in before the adapter, as older ListView versions require.
        addHeader();
        mAdapter = new FeedListAdapter(getActivity());
        // Checked once at setup, so whether rows offer delete depends on the user set at that
        // moment.
        if (CommonUtils.isMyself(mUser)) {
            mAdapter.setOnFeedDeleteListener(new FeedListAdapter.OnFeedDeleteListener() {
                @Override
                public void onDeleteClick(FeedItem item) {
                    confirmDelete(item);
                }
            });
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header rows first.
                int index = position - mListView.getHeaderViewsCount();
                if (index < 0 || index >= mAdapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                intent.putExtra("feed", mAdapter.getItem(index));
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
        loadFeeds();
    }

    public void addHeader() {
        // No-op until both the header and the list exist, and the header goes in only once.
        if (headerView != null && mListView != null && mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(headerView);
        }
    }

    public void removeHeader() {
        if (headerView != null && mListView != null) {
            // Does nothing when either view is missing; addHeader can attach the header again
            // later.
            mListView.removeHeaderView(headerView);
        }
    }

    public void executeScrollToTop() {
        if (mListView != null) {
            // Selecting position 0 scrolls to the top row, which is the header when one is
            // attached.
            mListView.setSelection(0);
        }
    }

    private void loadFeeds() {
        CommunityFactory.getCommSDK(getActivity()).fetchUserTimeLine(mUser.id, new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedsResponse response) {
                if (!isAdded()) {
                    return;
                }
                // The spinner stops on errors too; on an error, the old rows stay.
                mRefreshLayout.setRefreshing(false);
                if (response.errCode != Response.NO_ERROR) {
                    return;
                }
                mAdapter.setData(response.result);
            }
        });
    }

    private void confirmDelete(final FeedItem item) {
        // Every delete goes through this dialog first; Cancel only dismisses it.
        new AlertDialog.Builder(getActivity())
                .setMessage("确定删除这条动态吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFeed(item);
                    }
                }).show();
    }

    private void deleteFeed(final FeedItem item) {
        CommunityFactory.getCommSDK(getActivity()).deleteFeed(item.id, new Listeners.SimpleFetchListener<Response>() {
            @Override
            public void onComplete(Response response) {
                if (response.errCode != Response.NO_ERROR) {
                    // A failed delete leaves the row in place and skips the listener.
                    ToastUtil.getInstance().toast("删除失败");
                    return;
                }
                ToastUtil.getInstance().toast("删除成功");
                // The row is removed only while the fragment is attached, but the listener is told
                // in either case.
                if (isAdded()) {
                    mAdapter.remove(item);
                }
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete(item);
                }
            }
        });
    }
}
