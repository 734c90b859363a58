// Stand-in for the image loader of a utility library: loading, decoding and the memory cache are handed on to
// Glide; a remote image given to display is also copied into this loader's own disk cache folder (one file per
// url, named by the url's MD5), where getBitmapFileFromDiskCache finds it.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    private final Context mContext;
    private final File mDiskCacheDir;
    private int mLoadingImage;
    private int mLoadFailedImage;

    /**
     * @param diskCachePath folder of the disk cache; when it cannot be written the app's own cache folder is
     *                      used under the same folder name
     */
    public BitmapUtils(Context context, String diskCachePath) {
        mContext = context.getApplicationContext();
        File dir = new File(diskCachePath);
        if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = new File(mContext.getCacheDir(), dir.getName());
            dir.mkdirs();
        }
        mDiskCacheDir = dir;
    }

    /**
     * The callers ask for what Glide does anyway (its own thread pools, RGB_565 decoding, memory and disk
     * caching), so these settings have no effect.
     */
    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        mLoadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        mLoadFailedImage = resId;
        return this;
    }

    /** The cached file of the url, or null when it is not in the disk cache. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = cacheFile(uri);
        return file.isFile() ? file : null;
    }

    /** Shows the image at uri (a url or a file path) in the view, with the loading and load-failed images. */
    public void display(ImageView container, String uri) {
        Glide.with(mContext).load(uri).asBitmap().placeholder(mLoadingImage).error(mLoadFailedImage).into(container);
        keepOnDisk(uri);
    }

    /** Loads the image at uri (a url or a file path) and hands the bitmap to the callback, on the main thread. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        Glide.with(mContext).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                keepOnDisk(uri);
                callBack.onLoadCompleted(container, uri, resource, null, null); // callers read neither
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callBack.onLoadFailed(container, uri, errorDrawable);
            }
        });
    }

    /** Copies a remote image from Glide's source cache into this loader's disk cache. */
    private void keepOnDisk(final String uri) {
        if (!isRemote(uri) || getBitmapFileFromDiskCache(uri) != null) {
            return;
        }
        Glide.with(mContext).load(uri).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                try {
                    Files.copy(resource.toPath(), cacheFile(uri).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    Log.w(TAG, "cannot cache " + uri, e);
                }
            }
        });
    }

    private File cacheFile(String uri) {
        return new File(mDiskCacheDir, md5(uri));
    }

    private static boolean isRemote(String uri) {
        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
