// Stand-in for the community SDK's image loader manager; the loader hands on to Glide.
package com.umeng.comm.core.sdkmanager;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;
import com.umeng.comm.core.imageloader.CommImageLoader;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.impl.CommunityFactory;

/**
 * Keeps one lazily created singleton whose loader sends each display request to Glide with the app
 * context, adding a placeholder, an error image or original size only when the option sets them.
 */
public class ImageLoaderManager {

    private static ImageLoaderManager sInstance;

    private final CommImageLoader mLoader = new GlideImageLoader();

    private ImageLoaderManager() {
    }

    public static synchronized ImageLoaderManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoaderManager();
        }
        return sInstance;
    }

    public CommImageLoader getCurrentSDK() {
        return mLoader;
    }

    /**
     * Loads through Glide with the application context, so a load does not depend on the
     * lifecycle of the screen that started it.
     */
    static class GlideImageLoader implements CommImageLoader {

        private RequestManager glide() {
            return Glide.with(CommunityFactory.getAppContext());
        }

        @Override
        public void displayImage(String url, ImageView imageView, ImgDisplayOption option) {
            DrawableRequestBuilder<String> request = glide().load(url);
            if (option != null) {
                if (option.mLoadingResId != 0) {
                    request = request.placeholder(option.mLoadingResId);
                }
                if (option.mLoadFailedResId != 0) {
                    request = request.error(option.mLoadFailedResId);
                }
                if (option.requestOrigin) {
                    request = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                }
            }
            request.into(imageView);
        }

        @Override
        public void resume() {
            glide().resumeRequests();
        }
    }
}
