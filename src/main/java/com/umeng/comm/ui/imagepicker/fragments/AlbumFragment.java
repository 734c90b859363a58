/*
 * Shows one user's album images in a grid inside a swipe-to-refresh layout that also reports
 * load-more. initWidgets builds the views and listeners through initTitleLayout, then creates an
 * AlbumPresenter keyed by the user's id. onResume turns the spinner on and asks the presenter for
 * a server load. Loaded images arrive through the MvpAlbumView callback fetchedAlbums, which adds
 * them to the grid adapter and stops both indicators. Tapping a cell opens an ImageBrowser over
 * the adapter's current list at that cell. onDestroy clears the shared image LRU cache and then
 * the presenter.
 */
package com.umeng.comm.ui.imagepicker.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cynemex.base.widget.HeaderGridView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.imagepicker.adapters.FeedImageAdapter;
import com.umeng.comm.ui.imagepicker.adapters.UserAlbumAdapter;
import com.umeng.comm.ui.imagepicker.dialogs.ImageBrowser;
import com.umeng.comm.ui.imagepicker.mvpview.MvpAlbumView;
import com.umeng.comm.ui.imagepicker.presenter.impl.AlbumPresenter;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;
import com.umeng.comm.ui.imagepicker.widgets.RefreshGvLayout;
import com.umeng.comm.ui.imagepicker.widgets.RefreshLayout;

import java.util.List;

/**
 * 相册Fragment
 */
public class AlbumFragment extends BaseFragment<Void, NullPresenter> implements MvpAlbumView {
    HeaderGridView mAlbumGridView;
    RefreshGvLayout mRefreshGvLayout;

    FeedImageAdapter mImageAdapter;
    ImageBrowser mImageBrowser;
    AlbumPresenter mPresenter;
    /**
     * Set by the user constructor, or read back from the arguments in initWidgets; its id keys
     * both the presenter and the image browser.
     */
    private CommUser mUser;
    /**
     * Optional header supplied from outside; addHeader and removeHeader do nothing while it or the
     * grid is still null.
     */
    private LinearLayout headerView;

    public AlbumFragment() {
    }

    public AlbumFragment(CommUser user) {
        mUser = user;
        // Kept in the arguments too, so a fragment the system recreates through the empty
        // constructor still has the user.
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        setArguments(args);
    }

    public static AlbumFragment newInstance(CommUser user) {
        return new AlbumFragment(user);
    }

    /**
     * Only stores the view: it reaches the grid when initTitleLayout runs, or when the caller
     * calls addHeader after the widgets exist.
     */
    public void setHeaderView(LinearLayout headerView) {
        this.headerView = headerView;
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_commm_album_layout");
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initTitleLayout();
        mImageBrowser = new ImageBrowser(getActivity());
        // The user comes from the arguments when the system recreated this fragment; its id keys
        // the presenter and later the image browser.
        if (mUser == null) {
            mUser = getArguments().getParcelable("user");
        }
        // Creating the presenter after initTitleLayout works because the refresh and load
        // listeners read mPresenter only when they fire, not when they are registered.
        mPresenter = new AlbumPresenter(mUser.id, this);
        mPresenter.attach(getActivity().getApplicationContext());
    }

    private void initTitleLayout() {
        findViewById(ResFinder.getId("album_title")).setVisibility(View.GONE);

        mRefreshGvLayout = (RefreshGvLayout) findViewById(ResFinder
                .getId("umeng_comm_album_swipe_layout"));
        mRefreshGvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mPresenter.loadDataFromServer();
            }
        });

        mRefreshGvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMore();
            }
        });
        mAlbumGridView = (HeaderGridView) findViewById(ResFinder.getId("umeng_comm_user_albun_gv"));
        // Removing before adding keeps the same header view from being attached twice if this
        // setup runs again.
        removeHeader();
        addHeader();
        mAlbumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's live list and the tapped position go to the browser, so it opens
                // on the image that was tapped.
                jumpToImageBrowser(mImageAdapter.getDataSource(), position, mUser.id);
            }
        });
        mImageAdapter = new UserAlbumAdapter(getActivity().getApplicationContext());
        mAlbumGridView.setAdapter(mImageAdapter);
    }

    public void addHeader() {
        if (headerView != null && mAlbumGridView != null) {
            mAlbumGridView.addHeaderView(headerView);
        }
    }

    public void removeHeader() {
        if (headerView != null && mAlbumGridView != null) {
            mAlbumGridView.removeHeaderView(headerView);
        }
    }

    /**
     * The id, list and start index must all be set before show; for example, tapping the third
     * cell passes position 2.
     */
    private void jumpToImageBrowser(List<ImageItem> images, int position, String id) {
        mImageBrowser.setId(id);
        mImageBrowser.setImageList(images, position);
        mImageBrowser.show();

    }

    @Override
    public void fetchedAlbums(List<ImageItem> imageItems) {
        mImageAdapter.addData(imageItems);
        // Both flags are cleared because this one callback ends a pull-to-refresh load as well as
        // a load-more.
        mRefreshGvLayout.setRefreshing(false);
        mRefreshGvLayout.setLoading(false);
    }

    @Override
    public List<ImageItem> getBindDataSource() {
        // The same list that a tapped cell passes to the image browser.
        return mImageAdapter.getDataSource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // SwipeRefreshLayout does not call onRefresh when refreshing is set in code, so the load
        // that ends the spinner is started here.
        mRefreshGvLayout.setRefreshing(true);
        mPresenter.loadDataFromServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops cached bitmaps from the process-wide ImageCache before the presenter is released.
        ImageCache.getInstance().clearLruCache();
        mPresenter.onDestroy();
    }
}
