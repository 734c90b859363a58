// Stand-in for the image loader's display settings: decode format, loading and load-failed images.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private int loadingImage;
    private int loadFailedImage;

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    /** Resource id of the image shown while loading, 0 for none. */
    public int getLoadingImage() {
        return loadingImage;
    }

    public void setLoadingImage(int loadingImage) {
        this.loadingImage = loadingImage;
    }

    /** Resource id of the image shown when loading fails, 0 for none. */
    public int getLoadFailedImage() {
        return loadFailedImage;
    }

    public void setLoadFailedImage(int loadFailedImage) {
        this.loadFailedImage = loadFailedImage;
    }
}
