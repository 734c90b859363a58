package com.umeng.comm.ui.fragments;

import android.view.View;

import com.cynemex.draw.R;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;

/**
 * The logged-in user's favourite feeds, most recently favourited first. A tap opens the detail;
 * the list is reloaded on coming back, so a feed taken out of the favourites there disappears.
 * The back button reports to the result listener.
 */
public class FavoritesFragment extends CommunityMainFragment {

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
    }

    @Override
    protected String emptyText() {
        return "暂无收藏";
    }

    @Override
    protected void fetchFeeds(Listeners.FetchListener<FeedsResponse> listener) {
        mSdk.fetchFavoritedFeeds(listener);
    }
}
