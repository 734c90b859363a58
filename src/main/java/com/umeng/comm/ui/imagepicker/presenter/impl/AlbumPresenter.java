package com.umeng.comm.ui.imagepicker.presenter.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.ui.imagepicker.mvpview.MvpAlbumView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a user's album, the images of the user's feeds, page by page.
 */
public class AlbumPresenter {

    private static final int PAGE_SIZE = 18;

    private String mUid;
    private MvpAlbumView mView;
    private CommunitySDK mSdk;
    /** the page loadMore fetches */
    private int mNextPage = 0;
    private boolean isDestroyed = false;

    public AlbumPresenter(String uid, MvpAlbumView view) {
        mUid = uid;
        mView = view;
    }

    /**
     * Binds to the community service and loads the first page.
     */
    public void attach(Context context) {
        mSdk = CommunityFactory.getCommSDK(context);
        loadDataFromServer();
    }

    /**
     * Loads the first page again; it replaces what the view shows.
     */
    public void loadDataFromServer() {
        fetch(0, true);
    }

    /**
     * Loads the next page; the view appends it.
     */
    public void loadMore() {
        fetch(mNextPage, false);
    }

    private void fetch(final int page, final boolean isRefresh) {
        mSdk.fetchUserAlbums(mUid, page, PAGE_SIZE, new Listeners.SimpleFetchListener<AlbumResponse>() {

            @Override
            public void onComplete(AlbumResponse response) {
                if (isDestroyed) {
                    return;
                }
                List<ImageItem> images = new ArrayList<ImageItem>();
                if (response.errCode == Response.NO_ERROR && response.result != null) {
                    images.addAll(response.result);
                }
                if (isRefresh) {
                    mView.getBindDataSource().clear();
                    mNextPage = 0;
                }
                if (!images.isEmpty()) {
                    mNextPage = page + 1;
                }
                // Delivered also when empty, so the view can end its refresh / load indicators.
                mView.fetchedAlbums(images);
            }
        });
    }

    /**
     * Results arriving after this are dropped.
     */
    public void onDestroy() {
        isDestroyed = true;
    }
}
