/*
 * Shows a web page whose title and address come from the launching Intent, and lets the user share
 * it. onCreate first writes a bundled logo to storage to serve as a fallback share image, then
 * loads the page and registers a listener. Share info reported through that listener decides
 * whether the top-right share button is visible. A top-right click on a page whose original URL
 * contains one specific host asks the server for a title and description, and the share continues
 * in requestSuccess. Any other page is shared from the page-supplied info. The back key and the
 * top-left button both step back through web history before closing.
 */
package com.umeng.community.example.jstoapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.cynemex.base.Urls;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.ShareContent;
import com.umeng.comm.core.sdkmanager.ShareSDKManager;
import com.umeng.community.example.NWebViewAty;
import com.umeng.community.example.bean.UrlBean;
import com.umeng.community.example.bean.WebShareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class WebNativeActivity extends NWebViewAty {
	private String title;


	/**
	 * Created in onCreate on the main thread, so anything posted to it runs on the UI thread.
	 */
	private Handler handler =null;
	/**
	 * Path of the saved logo file, set by saveImg. It is used as the share image when no page
	 * image is available.
	 */
	String filename="";
	private ImageView imgTopRight;
	/**
	 * The most recent info reported by the page. It stays null until the listener fires, and until
	 * then the ordinary share path ignores clicks.
	 */
	private WebShareInfo shareInfo;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_web);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		imgTopRight = (ImageView)findViewById(R.id.imgTopRight);
		handler = new Handler();
		// Runs before any share can happen, so filename already holds the logo path when a share
		// is built.
		saveImg();

		showTitle(title);
		initWebView();
		loadWebData();

		setIsShareListener(new IsShareListener() {
			@Override
			public void isshare(WebShareInfo webShareInfo) {
				shareInfo = webShareInfo;
				// Views may only be changed on the main thread, so the visibility update is posted
				// to handler instead of being run here.
				new Thread()
				{
					@Override
					public void run() {
						handler.post(runnableUi);
					}

				}.start();


			}
		});

	}

	@Override
	public void topLeftClick(View v) {
		// Steps back through in-page history first and closes the screen only when no history is
		// left, matching onKeyDown.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void topRightClick(View v) {
		// Pages whose original URL contains this host get their share text from the server. oriUrl
		// is kept because requestSuccess needs it as the target URL.
		if (webView.getOriginalUrl().contains("mp.weixin.qq.com")){
			oriUrl=webView.getOriginalUrl();
			loadShareContent(oriUrl);
		}else {
			if (shareInfo == null) return;
			ShareContent shareItem = new ShareContent();
			shareItem.mText = shareInfo.getDesc();
			ImageItem imageItem = new ImageItem();
			// The page's own image is preferred. When it is empty, the locally saved logo path is
			// used for all three image sizes.
			if (!TextUtils.isEmpty(shareInfo.getImg())) {
				imageItem.thumbnail = shareInfo.getImg();
				imageItem.originImageUrl = shareInfo.getImg();
				imageItem.middleImageUrl = shareInfo.getImg();
			} else {
				imageItem.thumbnail = filename;
				imageItem.originImageUrl = filename;
				imageItem.middleImageUrl = filename;
			}
			shareItem.mImageItem = imageItem;
			// When the page gives no URL, the address from the Intent is shared instead.
			if (TextUtils.isEmpty(shareInfo.getUrl())) {
				shareItem.mTargetUrl = url;
			} else {
				shareItem.mTargetUrl = shareInfo.getUrl();
			}
			shareItem.mTitle = shareInfo.getTitle();
			ShareSDKManager.getInstance().getCurrentSDK().share(this, shareItem);
		}

	}
	private String  oriUrl;
	/**
	 * Posts the page URL as the form field "url" to WEBCRAWL under the tag "REQUEST". The reply is
	 * parsed as UrlBean and handed to requestSuccess, and the loading indicator stays up until
	 * then.
	 */
	private void loadShareContent(String oriurl) {
		showLoading();
		String url = Urls.WEBCRAWL;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", oriurl);
		requestData("REQUEST", url, RM.POST, UrlBean.class, map);
	}

	/**
	 * Only one request kind is issued by this screen, so config is not checked. The share uses the
	 * server's title and description, the saved logo, and the remembered oriUrl.
	 */
	@Override
	public void requestSuccess(RequestBean baseBean, Config config) {
		hideLoading();
		UrlBean urlBean = (UrlBean) baseBean;
		ShareContent shareItem = new ShareContent();
		shareItem.mText = urlBean.getData().getDescription();
		ImageItem imageItem = new ImageItem();
		imageItem.thumbnail = filename;
		imageItem.originImageUrl = filename;
		imageItem.middleImageUrl = filename;
		shareItem.mImageItem = imageItem;
		shareItem.mTargetUrl = oriUrl;
		shareItem.mTitle = urlBean.getData().getTitle();
		ShareSDKManager.getInstance().getCurrentSDK().share(this, shareItem);
	}
	/**
	 * Writes the bundled logo as a quality-100 JPEG under Images on external storage, or in the
	 * app's files folder when none is mounted. A failure is only logged, and filename keeps its
	 * value anyway.
	 */
	private void saveImg(){
		String imagename="logo2.jpg";
		Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.logo2);
		// The directory is created first, because FileOutputStream cannot create missing parent
		// folders.
		File SpicyDirectory=new File(getSDPath()+"/Images/");
		SpicyDirectory.mkdirs();
		// imagename already ends in .jpg and another .jpg is appended, so with root R the file is
		// R/Images/logo2.jpg.jpg.
		filename=getSDPath()+ "/Images/"+imagename+".jpg";
		FileOutputStream out=null;
		try {
			out=new FileOutputStream(filename);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Flush and close each have their own try block, so a failed flush still lets close
			// run.
			if (out != null) {
				try {
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					out.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	Runnable	runnableUi=new  Runnable(){
		@Override
		public void run() {
			// Exactly "no" hides the share button; any other value, or none, shows it.
			if("no".equals(shareInfo.getIsshare())){
				imgTopRight.setVisibility(View.GONE);
			}else {
				imgTopRight.setVisibility(View.VISIBLE);
			}
		}};

	/**
	 * Starts from the app's internal files folder and switches to the external storage root only
	 * when external storage reports MEDIA_MOUNTED.
	 */
	public  String  getSDPath(){
		File sdDir=getFilesDir();
		boolean sdCardExist= Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist){
			sdDir= Environment.getExternalStorageDirectory();
		}
		return  sdDir.toString();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 拦截返回键
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			// Returning true consumes the back press, so the system does not also close the
			// activity while web history remains.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
