/*
 * Shows one user's album images in a grid placed inside a header of a refreshable ListView.
 * initTitleLayout inflates that header, binds its grid to the album adapter and nests it in the
 * LinearLayout given by setHeaderView, which becomes the list's header. The ListView rows
 * themselves come from a TestAdapter. initWidgets then creates an AlbumPresenter keyed by the
 * user's id. onResume starts the spinner and a server load, and fetchedAlbums adds the results to
 * the header grid and stops both indicators. A tap on a grid cell opens the image browser at that
 * cell, and onDestroy clears the image cache and the presenter.
 */
package com.umeng.comm.ui.imagepicker.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.adapters.TestAdapter;
import com.umeng.comm.ui.imagepicker.adapters.FeedImageAdapter;
import com.umeng.comm.ui.imagepicker.adapters.UserAlbumAdapter;
import com.umeng.comm.ui.imagepicker.dialogs.ImageBrowser;
import com.umeng.comm.ui.imagepicker.mvpview.MvpAlbumView;
import com.umeng.comm.ui.imagepicker.presenter.impl.AlbumPresenter;
import com.umeng.comm.ui.imagepicker.presenter.impl.NullPresenter;
import com.umeng.comm.ui.imagepicker.widgets.BaseView;
import com.umeng.comm.ui.imagepicker.widgets.RefreshLayout;
import com.umeng.comm.ui.imagepicker.widgets.RefreshLvLayout;
import com.umeng.comm.ui.imagepicker.widgets.WrapperGridView;

import java.util.List;

/**
 * 相册Fragment
 */
public class AlbumFragment_new extends BaseFragment<Void, NullPresenter> implements MvpAlbumView {
    ListView mAlbumListView;
    RefreshLvLayout mRefreshLvLayout;

    FeedImageAdapter mImageAdapter;
    ImageBrowser mImageBrowser;
    AlbumPresenter mPresenter;
    /**
     * Inflated header that holds the album grid; it is nested inside headerView rather than added
     * to the list directly.
     */
    private View myHeaderView;
    private CommUser mUser;
    /**
     * Outer container from setHeaderView; it must be set before initWidgets runs, because
     * initTitleLayout adds the inflated header into it.
     */
    private LinearLayout headerView;
    private TestAdapter testAdapter;
    /**
     * Grid inside the header that shows the album images through mImageAdapter.
     */
    private WrapperGridView gridView;
    protected BaseView mBaseView;

    public AlbumFragment_new() {
    }

    /**
     * Keeps the user only in the field; initWidgets reads mUser.id directly.
     */
    public AlbumFragment_new(CommUser user) {
        mUser = user;
    }

    public static AlbumFragment_new newInstance(CommUser user) {
        return new AlbumFragment_new(user);
    }

    /**
     * Must be called before the view is built, since initTitleLayout uses this container.
     */
    public void setHeaderView(LinearLayout headerView){
        this.headerView = headerView;
    }

    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("umeng_commm_album_layout_new");
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initTitleLayout();
        mImageBrowser = new ImageBrowser(getActivity());
        // The listeners registered in initTitleLayout read mPresenter only when they fire, so
        // creating it here is in time.
        mPresenter = new AlbumPresenter(mUser.id, this);
        mPresenter.attach(getActivity().getApplicationContext());
    }

    private void initTitleLayout() {
        findViewById(ResFinder.getId("album_title")).setVisibility(View.GONE);

        mRefreshLvLayout = (RefreshLvLayout) findViewById(ResFinder
                .getId("umeng_comm_album_swipe_layout"));
        mRefreshLvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mPresenter.loadDataFromServer();
            }
        });

        mRefreshLvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMore();
            }
        });
        mAlbumListView = (ListView) findViewById(ResFinder.getId("umeng_comm_user_albun_lv"));
        mImageAdapter = new UserAlbumAdapter(getActivity().getApplicationContext());

        // Inflated without a parent, so it is attached only by the addView call below.
        myHeaderView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.umeng_commm_album_header_layout, null);
        gridView = (WrapperGridView) myHeaderView.findViewById(ResFinder.getId("umeng_comm_msg_gridview"));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the inner grid, which has no header of its own, so it
                // matches the index in the adapter's list.
                jumpToImageBrowser(mImageAdapter.getDataSource(), position, mUser.id);
            }
        });
        gridView.setAdapter(mImageAdapter);
        headerView.addView(myHeaderView);
        // By this point headerView already holds the album grid, so the list's header carries the
        // images.
        addHeader();
        testAdapter = new TestAdapter(getActivity().getApplicationContext());
        // Only the list rows come from this adapter; album data never goes through it.
        mAlbumListView.setAdapter(testAdapter);
    }
    public void addHeader(){
        if (headerView != null && mAlbumListView != null) {
            mAlbumListView.addHeaderView(headerView);
        }
    }

    private void jumpToImageBrowser(List<ImageItem> images, int position, String id) {
        mImageBrowser.setId(id);
        mImageBrowser.setImageList(images, position);
        mImageBrowser.show();

    }

    @Override
    public void fetchedAlbums(List<ImageItem> imageItems) {
        // Results go to the grid adapter in the header, not to the list's adapter.
        mImageAdapter.addData(imageItems);
        mRefreshLvLayout.setRefreshing(false);
        mRefreshLvLayout.setLoading(false);
    }

    @Override
    public List<ImageItem> getBindDataSource() {
        // The same list that a tapped grid cell passes to the image browser.
        return mImageAdapter.getDataSource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting refreshing in code does not fire onRefresh, so the load that ends the spinner is
        // started here.
        mRefreshLvLayout.setRefreshing(true);
        mPresenter.loadDataFromServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops cached bitmaps from the process-wide ImageCache whether or not a presenter exists.
        ImageCache.getInstance().clearLruCache();
        // A restored album its parent replaced before it built its view has no presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
