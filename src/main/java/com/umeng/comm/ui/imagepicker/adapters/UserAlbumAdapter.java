package com.umeng.comm.ui.imagepicker.adapters;

import android.content.Context;

/**
 * The image grid of a user's album.
 */
public class UserAlbumAdapter extends FeedImageAdapter {

    public UserAlbumAdapter(Context context) {
        super(context);
    }
}
