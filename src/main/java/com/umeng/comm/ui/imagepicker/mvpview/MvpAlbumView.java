package com.umeng.comm.ui.imagepicker.mvpview;

import com.umeng.comm.core.beans.ImageItem;

import java.util.List;

/**
 * A view showing a user's album.
 */
public interface MvpAlbumView {

    /**
     * Hands over the images of one fetched page.
     */
    void fetchedAlbums(List<ImageItem> imageItems);

    /**
     * @return the list of images the view shows
     */
    List<ImageItem> getBindDataSource();
}
