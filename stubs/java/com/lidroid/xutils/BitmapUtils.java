// Stand-in for the image loader of a utility library: loading, decoding and the memory cache are handed on to
// Glide; a remote image that was shown is also copied into this loader's own disk cache folder (one file per
// url, named by the url's MD5), where getBitmapFileFromDiskCache finds it.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    private final Context mContext;
    private final File mDiskCacheDir;
    private final BitmapDisplayConfig mDisplayConfig = new BitmapDisplayConfig();
    private boolean mDiskCacheEnabled = true;
    private boolean mMemoryCacheEnabled = true;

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

    /** Glide runs its own fixed thread pools; the size is accepted and has no effect. */
    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        mDisplayConfig.setBitmapConfig(config);
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        mDiskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        mDisplayConfig.setLoadingImage(resId);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        mDisplayConfig.setLoadFailedImage(resId);
        return this;
    }

    /** The cached file of the url, or null when it is not in the disk cache. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = cacheFile(uri);
        return file.isFile() ? file : null;
    }

    /** Shows the image at uri (a url or a file path) in the view, with the loading and load-failed images. */
    public void display(ImageView container, final String uri) {
        BitmapRequestBuilder<String, Bitmap> request = request(uri);
        if (mDisplayConfig.getLoadingImage() != 0) {
            request = request.placeholder(mDisplayConfig.getLoadingImage());
        }
        if (mDisplayConfig.getLoadFailedImage() != 0) {
            request = request.error(mDisplayConfig.getLoadFailedImage());
        }
        request.listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                Log.w(TAG, "cannot load " + uri, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                keepOnDisk(uri);
                return false;
            }
        }).into(container);
    }

    /** Loads the image at uri (a url or a file path) and hands the bitmap to the callback, on the main thread. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final boolean fromDisk = getBitmapFileFromDiskCache(uri) != null || !isRemote(uri);
        final boolean[] fromMemory = new boolean[1];
        request(uri).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                Log.w(TAG, "cannot load " + uri, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                fromMemory[0] = isFromMemoryCache;
                return false;
            }
        }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                keepOnDisk(uri);
                BitmapLoadFrom from = fromMemory[0] ? BitmapLoadFrom.MEMORY_CACHE
                        : fromDisk ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
                callBack.onLoadCompleted(container, uri, resource, mDisplayConfig, from);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Drawable failed = errorDrawable;
                if (failed == null && mDisplayConfig.getLoadFailedImage() != 0) {
                    failed = mContext.getResources().getDrawable(mDisplayConfig.getLoadFailedImage());
                }
                callBack.onLoadFailed(container, uri, failed);
            }
        });
    }

    /** A Glide request for uri, read from the disk cache file when there is one. */
    private BitmapRequestBuilder<String, Bitmap> request(String uri) {
        File cached = getBitmapFileFromDiskCache(uri);
        return Glide.with(mContext)
                .load(cached != null ? cached.getAbsolutePath() : uri)
                .asBitmap()
                .format(mDisplayConfig.getBitmapConfig() == Bitmap.Config.RGB_565
                        ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(mDiskCacheEnabled ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.NONE)
                .skipMemoryCache(!mMemoryCacheEnabled);
    }

    /** Copies a shown remote image from Glide's source cache into this loader's disk cache. */
    private void keepOnDisk(final String uri) {
        if (!mDiskCacheEnabled || !isRemote(uri) || getBitmapFileFromDiskCache(uri) != null) {
            return;
        }
        Glide.with(mContext).load(uri).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                File target = cacheFile(uri);
                File part = new File(target.getPath() + ".part");
                try {
                    copy(resource, part);
                    if (!part.renameTo(target)) {
                        part.delete();
                    }
                } catch (IOException e) {
                    Log.w(TAG, "cannot cache " + uri, e);
                    part.delete();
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

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
