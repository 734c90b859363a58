// Stand-in for the community SDK's image loader interface.
package com.umeng.comm.core.imageloader;

import android.widget.ImageView;

public interface CommImageLoader {

    /**
     * Shows the image at url (a web address or a local file path) in the view.
     */
    void displayImage(String url, ImageView imageView, ImgDisplayOption option);

    /**
     * Resumes paused loads.
     */
    void resume();
}
