// Stand-in for the community SDK's image memory cache; hands on to Glide's memory cache.
package com.umeng.comm.core.imageloader.cache;

import com.bumptech.glide.Glide;
import com.umeng.comm.core.impl.CommunityFactory;

public class ImageCache {

    private static ImageCache sInstance;

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCache();
        }
        return sInstance;
    }

    /**
     * Empties the in-memory image cache (main thread).
     */
    public void clearLruCache() {
        Glide.get(CommunityFactory.getAppContext()).clearMemory();
    }
}
