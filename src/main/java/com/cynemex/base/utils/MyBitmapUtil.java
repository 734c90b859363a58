/*
 * Loads images from URLs into ImageViews or Bitmaps through one static xUtils BitmapUtils that
 * caches in memory and on external storage. getInstance must run first, since it creates that
 * BitmapUtils and stores the Context the other methods use. Every load checks the disk cache first
 * and, on an empty URL or a failure, falls back to a placeholder: errorImgId, a built-in default
 * or the given resourceId. The getBitmap methods crop their results with setTop, which keeps only
 * the top 180dp of tall images.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.cynemex.draw.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MyBitmapUtil {

	private static MyBitmapUtil instance;
	/**
	 * Created once with the Context of the first getInstance call; later calls don't rebuild it.
	 */
	private static BitmapUtils bitmapUtils;
	private static Bitmap defaultIcon;
	private static Context mContext;
	private File file;
	/**
	 * 0 selects the built-in placeholder. Because the class is a singleton, a value set here
	 * affects all later loads by every caller until it is set back to 0.
	 */
	private int errorImgId = 0;
	/**
	 * Shared result slot: both getBitmap methods and their asynchronous callbacks write it, so the
	 * last writer wins.
	 */
	Bitmap bitmap = null;

	private MyBitmapUtil() {
	}

	public static MyBitmapUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (MyBitmapUtil.class) {
				if (instance == null) {
					instance = new MyBitmapUtil();
					// Disk cache in a fixed directory under external storage, at most 5 download
					// threads, and RGB_565 decoding (2 bytes per pixel instead of 4 for
					// ARGB_8888).
					bitmapUtils = new BitmapUtils(context,
							Environment.getExternalStorageDirectory()
									+ "/LeaseBitmapCache/");
					bitmapUtils.configThreadPoolSize(5);//最大5个线程下载
					bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapUtils.configDiskCacheEnabled(true);//缓存到sd卡
					bitmapUtils.configMemoryCacheEnabled(true);//缓存到内存
				}
			}
		}
		// Set on every call, even after creation, so resource lookups and new ImageViews use the
		// most recent Context.
		mContext = context;
		return instance;
	}

	/**
	 * 先显示默认图片，再加载图片
	 * @param imageView
	 * @param Url
	 */
	public void setBitmap(ImageView imageView, String Url) {
		// Loading and failure images are set on the shared BitmapUtils, so they also apply to
		// later setBitmap2 calls.
		if (errorImgId == 0) {
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_pic_big);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_pic_big);
			InputStream isHos = mContext.getResources().openRawResource(
					R.raw.loading_img);
			defaultIcon = BitmapFactory.decodeStream(isHos);
			try {
				isHos.close();
			} catch (IOException e) {
			}
		} else {
			bitmapUtils.configDefaultLoadingImage(errorImgId);
			bitmapUtils.configDefaultLoadFailedImage(errorImgId);
			// The same id is read as a raw stream, so it must be a bitmap file decodeStream can
			// read; otherwise defaultIcon is null and the view is cleared.
			InputStream isHos = mContext.getResources().openRawResource(
					errorImgId);
			defaultIcon = BitmapFactory.decodeStream(isHos);
			try {
				isHos.close();
			} catch (IOException e) {
			}
		}

		imageView.setImageBitmap(defaultIcon);
		setBitmap2(imageView, Url);
	}

	/**
	 * 获取错误/默认图片资源id
	 * @return
	 */
	public int getErrorImgId() {
		return errorImgId;
	}

	/**
	 * 设置错误/默认图片资源id
	 * @param errorImgId
	 */
	public void setErrorImgId(int errorImgId) {
		this.errorImgId = errorImgId;
	}

	/**
	 * 显示图片，优先使用本地缓存
	 * @param imageView
	 * @param Url
	 */
	public void setBitmap2(ImageView imageView, String Url) {
		if (!TextUtils.isEmpty(Url)) {
			file = bitmapUtils.getBitmapFileFromDiskCache(Url);
			// A disk-cache hit is loaded from the local file path instead of the URL.
			if (file != null)
				bitmapUtils.display(imageView, file.toString());
			else {
				try {
					bitmapUtils.display(imageView, Url);
				} catch (Exception e) {
					// Only exceptions thrown at once by display() land here; a download that fails
					// later is reported through BitmapUtils instead.
					if (errorImgId == 0)
						imageView.setImageResource(R.drawable.icon_pic_big);
					else
						imageView.setImageResource(errorImgId);
				}
			}
		}else {
			if (errorImgId == 0)
				imageView.setImageResource(R.drawable.icon_pic_big);
			else
				imageView.setImageResource(errorImgId);
		}
	}
	
	/**
	 * 获取图片SD卡缓存路径
	 * @param Url
	 * @return 路径
	 */
	public String getBitmapCachePath(String Url) {
		// Returns null when the URL has not been cached to disk.
		File file = isLoaded(Url);
		if (file != null) {
			return file.getAbsolutePath();
		} else {
			return null;
		}
	}
	
	/**
	 * 判断图片是否保存到本地
	 * @param Url
	 * @return  null为没有保存
	 */
	public File isLoaded(String Url) {
		return bitmapUtils.getBitmapFileFromDiskCache(Url);
	}
	
	/**
	 * 网络加载图片,获取bitmap,可设置resource
	 * @param imgUrl
	 * @param resourceId
	 * @return
	 */
	public Bitmap getBitmap(String imgUrl, final int resourceId, final int width) {
		// Throwaway view that only gives display() a target, so the download runs and fills the
		// caches.
		ImageView imageView = new ImageView(mContext);
		if (!TextUtils.isEmpty(imgUrl)) {
			file = bitmapUtils.getBitmapFileFromDiskCache(imgUrl);
			if (file != null) {
				Bitmap b = BitmapFactory.decodeFile(file.toString());
				bitmap = setTop(b, width);
			} else {
					// display() runs asynchronously and only fills the disk cache for a later call, so
					// until then the resourceId image is returned, not the bitmap of an earlier call.
					bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
					try {
						bitmapUtils.display(imageView, imgUrl,
								new BitmapLoadCallBack<View>() {
									@SuppressWarnings("deprecation")
									@Override
									public void onLoadCompleted(View arg0,
											String arg1, Bitmap arg2,
											BitmapDisplayConfig arg3,
											BitmapLoadFrom arg4) {
										bitmap = setTop(arg2, width);
									}

									@Override
									public void onLoadFailed(View arg0,
											String arg1, Drawable arg2) {
										bitmap=BitmapFactory.decodeResource(mContext.getResources(), resourceId);
									}
								});
					} catch (Exception e) {
						bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
					}
			}
		} else {
			// Both branches decode resourceId, so errorImgId has no effect here.
			if (errorImgId == 0)
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
			else
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
		}
		return bitmap;
	}

	/**
	 * 网络加载图片,创建bitmap
	 * @param imageView
	 * @param imgUrl
	 * @param resourceId
	 * @param width
	 */
	public void getBitmap(final ImageView imageView, String imgUrl,  final int resourceId, final int width) {
		if (!TextUtils.isEmpty(imgUrl)) {
			file = bitmapUtils.getBitmapFileFromDiskCache(imgUrl);
			if (file != null) {
				Bitmap b = BitmapFactory.decodeFile(file.toString());
				bitmap = setTop(b, width);
				imageView.setImageBitmap(bitmap);
			} else {
					try {
						bitmapUtils.display(imageView, imgUrl,
								new BitmapLoadCallBack<View>() {
									@SuppressWarnings("deprecation")
									@Override
									public void onLoadCompleted(View arg0,
											String arg1, Bitmap arg2,
											BitmapDisplayConfig arg3,
											BitmapLoadFrom arg4) {
										// Runs later, when the download completes; the cropped
										// bitmap also overwrites the shared bitmap field.
										bitmap = setTop(arg2, width);
										imageView.setImageBitmap(bitmap);
									}

									@Override
									public void onLoadFailed(View arg0,
											String arg1, Drawable arg2) {
										bitmap=BitmapFactory.decodeResource(mContext.getResources(), resourceId);
										imageView.setImageBitmap(bitmap);
									}
								});
					} catch (Exception e) {
						bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
						imageView.setImageBitmap(bitmap);
					}
			}
		} else {
			if (errorImgId == 0)
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
			else
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 高度超过180dp时取顶部一部分，不变形
	 * @param bit
	 * @param width
	 * @return
	 */
	public Bitmap setTop(Bitmap bit, int width) {
		Bitmap newBitmap = null;
		// bit must be non-null. At density 3, 180dp is 540 px, so with width 720 a 1000x800 bitmap
		// becomes its top-left 720x540 and a 400x800 one becomes 400x540; anything under 540 px
		// tall is returned as is.
		if (bit.getHeight() < Dp2Px(mContext, 180)) {
			newBitmap = bit;
		} else {
			if (bit.getWidth() < width) {
				newBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), Dp2Px(mContext, 180));
			} else {
				newBitmap = Bitmap.createBitmap(bit, 0, 0, width, Dp2Px(mContext, 180));
			}
		}
		return newBitmap;
	}
	  
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 180dp at density 2.625 is
		// 472.5, which gives 473.
		return (int) (dp * scale + 0.5f);
	}
}
