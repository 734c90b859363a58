/*
 * Hosts a WebView page: it sets up the view's settings and clients, loads either a URL or an HTML
 * string, shows a progress bar and an error layout, and saves long-pressed images to external
 * storage. initWebView must run before loadWebData, because it binds the views, attaches the
 * clients and registers the JavaScript bridge object. Callers set url or html before loading.
 * Title changes from the page travel from the bridge through a short-lived thread to titleHandler,
 * which runs runnableUi to call showTitle. Share requests from the page go to isShareListener, and
 * each finished page sends message 0 to the optional callbackHandler.
 */
package com.umeng.community.example;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.BaseWebViewAty;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.community.example.bean.WebShareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Subclasses can react to page loads through the empty hooks onWebPageFinished and
 * shouldOverrideUrlLoading, and can adjust settings after initWebView with the setWeb* helpers.
 */
public class NWebViewAty extends BaseActivity {

    /**
     * Optional; when set, it gets an empty message with what = 0 each time a page finishes
     * loading.
     */
    private Handler callbackHandler;
    protected WebView webView;
    protected String html;
    protected String url;
    private static final String TAG = BaseWebViewAty.class.getSimpleName();
    public static final String URL_INTENT_KEY = "url";
    public static final String TITLE_INTENT_KEY = "title";
    public static final String HTML_KEY = "html";
    protected ProgressBar webviewProgress;
    private String webtitle;
    protected LinearLayout loadErrorLayout;
    /**
     * Appended as is to the WebView's default user-agent string in initWebView.
     */
    protected static final String UA = "health";

    protected void setHandler(Handler mHandler) {
        this.callbackHandler = mHandler;
    }

    private void callback() {
        if (callbackHandler != null)
            callbackHandler.sendEmptyMessage(0);
    }

    protected void initWebView() {
        initWebView(null);
    }
    /**
     * Created inside initWebView, so it is bound to the looper of the thread that calls
     * initWebView, and runnableUi runs there.
     */
    private Handler titleHandler = null;
    /**
     * When parent is non-null the three views are looked up inside it, otherwise in the activity's
     * content view; both layouts need the web_view, load_error_layout and webview_progress ids.
     */
    protected void initWebView(final View parent) {
        if (parent != null) {
            webView = (WebView) parent.findViewById(R.id.web_view);
            loadErrorLayout = (LinearLayout) parent.findViewById(R.id.load_error_layout);
            webviewProgress = (ProgressBar) parent.findViewById(R.id.webview_progress);
        } else {
            webView = (WebView) findViewById(R.id.web_view);
            loadErrorLayout = (LinearLayout) findViewById(R.id.load_error_layout);
            webviewProgress = (ProgressBar) findViewById(R.id.webview_progress);
        }
        titleHandler = new Handler();
        //UA
        String ua = webView.getSettings().getUserAgentString();
        // Example: a default agent ending in "Safari/537.36" becomes "Safari/537.36health", and an
        // empty default becomes just "health".
        if(!TextUtils.isEmpty(ua)) {
            ua+=UA;
        } else {
            ua = UA;
        }
        // Tapping the error layout runs the whole setup again with the same parent and then
        // reloads, so the clients and the bridge object are attached again.
        loadErrorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initWebView(parent);
                loadWebData();
            }
        });
        webView.getSettings().setUserAgentString(ua);
    
        webView.getSettings().setJavaScriptEnabled(true);
    
        webView.getSettings().setDatabaseEnabled(true);
    
        // An app-private directory that holds the geolocation permission data.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webClient);
        // On an image or image link, the long press stores its URL in imgurl and starts a
        // SaveImage task; returning false leaves default long-press handling in place.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult mhr = ((WebView) v).getHitTestResult();
                if (mhr != null) {
                    int type = mhr.getType();
            
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        imgurl = mhr.getExtra();
                        new SaveImage().execute();
                    }
                }
                return false;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
    
        webView.setVerticalScrollbarOverlay(false);
    
        webView.setHorizontalScrollBarEnabled(false);
    
        webView.setHorizontalScrollbarOverlay(false);
    
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        // 开启DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;
        // Densities other than low, medium and high, such as xhdpi, keep the WebView's default
        // zoom.
        if(mDensity == DisplayMetrics.DENSITY_LOW) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if(mDensity == DisplayMetrics.DENSITY_HIGH) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        // The bridge object is exposed to page JavaScript under the name webView2NativeJS4Thxx,
        // and its two listeners feed the title and share paths.
        NativeObject obj = NativeObject.getInstance(this,this);
        obj.setRefreshTitleListener(new NativeObject.RefreshTitleListener() {
			public void onrefresh(final String title) {
				// The new thread only stores webtitle and posts runnableUi, so showTitle itself
				// runs on titleHandler's thread and not on the caller's thread.
				new Thread(){
					public void run(){
						webtitle = title;
						titleHandler.post(runnableUi);
					}
				}.start();
			}
		});
        
        // setIsShareListener has to be called before the page can request a share, since the info
        // is passed straight to isShareListener.
        obj.setWebShareListener(new NativeObject.WebShareListener(){
        	public void webshare(WebShareInfo webShareInfo){
        		isShareListener.isshare(webShareInfo);
        	}
        });
        webView.addJavascriptInterface(obj, "webView2NativeJS4Thxx");
    }

    /**
     * Reads the shared webtitle field; a null or empty title is skipped, so the current title
     * stays.
     */
    Runnable	runnableUi	= new Runnable() {
							@Override
							public void run() {
								// 用于更新title
								if (!TextUtils.isEmpty(webtitle)) {
									showTitle(webtitle);
								}
							}
						};

    
    /**
     * If both url and html are set, both branches run, the URL first and then the HTML; if neither
     * is set, a blank page loads and the error layout keeps its current visibility.
     */
    protected void loadWebData() {
        // 加载url页面
        if(!TextUtils.isEmpty(url)) {
            loadErrorLayout.setVisibility(View.GONE);
            loadWeb(url);
        }
        // 加载html文本
        if(!TextUtils.isEmpty(html)) {
            loadErrorLayout.setVisibility(View.GONE);
            loadWebByDataWithBaseURL(html);
        }
        if(TextUtils.isEmpty(url) && TextUtils.isEmpty(html)) {
            loadWebByDataWithBaseURL("<html></html>");
        }
    }
    
    /**
     * Cookie acceptance is switched on before each URL load.
     */
    protected void loadWeb(String url) {
        if(webView == null || TextUtils.isEmpty(url)) {
            return ;
        }
    
        synCookies(this, url);
        webView.loadUrl(url);
    }
    
    /**
     * The single-column layout, largest text size, 100% scale and zoom support are applied before
     * the check, so they take effect even when no HTML is loaded; a null base URL makes relative
     * links resolve against about:blank.
     */
    protected void loadWebByDataWithBaseURL(String html) {
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        webView.setInitialScale(100);
        webView.getSettings().setSupportZoom(true);
        if(webView == null || TextUtils.isEmpty(html)) {
            return ;
        }
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
    
    protected WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar keeps its last value; onPageFinished hides it.
            if(newProgress != 100) {
                webviewProgress.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        // The dialog cannot be dismissed without a choice, and the third argument false means the
        // answer is not stored, so the page asks again on its next location request.
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                final GeolocationPermissions.Callback callback) {
            // 由用户决定是否允许该网页获取位置，选择不保存
            new AlertDialog.Builder(NWebViewAty.this)
                    .setMessage(origin + " 请求获取您的位置")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    }).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };
    
    protected WebViewClient webClient = new WebViewClient() {
        
        // Runs the subclass hook first, then hides the progress bar, turns automatic image loading
        // back on and notifies callbackHandler.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onWebPageFinished(view, url);
            webviewProgress.setVisibility(View.GONE);
            // 页面加载完成后再加载图片
            webView.getSettings().setLoadsImagesAutomatically(true);
            callback();
        }

        // Images are held back while the page loads and are enabled again in onPageFinished.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webviewProgress.setVisibility(View.VISIBLE);
            // 页面加载期间暂不加载图片
            webView.getSettings().setLoadsImagesAutomatically(false);
            super.onPageStarted(view, url, favicon);
        }

        // The subclass hook only observes the URL; its result does not change the flow. Loading
        // the URL here and returning true keeps every link inside this WebView.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            NWebViewAty.this.shouldOverrideUrlLoading(view, url);
            webView.loadUrl(url);
            return true;
        }
        
        // Swaps the failed page for an empty one and shows the error layout; tapping that layout
        // sets up the WebView again and reloads.
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            loadWebByDataWithBaseURL("<html></html>");
            loadErrorLayout.setVisibility(View.VISIBLE);
        }

        // Cancelling stops any load that hits a certificate error, and onReceivedError is not
        // involved.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            handler.cancel();
        }
    };
    
    /**
     * Empty hook that runs on every page finish, before the progress bar is hidden.
     */
    protected void onWebPageFinished(View view, String url) { }
    
    /**
     * 设置webview初始缩放比例
     */
    protected void setWebInitialScale(int scaleInPercent) {
        // This setter and the ones below do nothing until initWebView has assigned webView.
        if(webView != null) {
            webView.setInitialScale(scaleInPercent);
        }
    }
    
    protected void setWebUseWideViewPort(boolean use) {
        if(webView != null) {
            webView.getSettings().setUseWideViewPort(use);
        }
    }
    
    protected void setWebLoadWithOverviewMode(boolean mode) {
        if(webView != null) {
           webView.getSettings().setLoadWithOverviewMode(mode);
        }
    }
    
    protected void setWebBuiltInZoomControls(boolean mode) {
        if(webView != null) {
            webView.getSettings().setBuiltInZoomControls(mode);
        }
    }
    
    protected void setWebLayoutAlgorithm(WebSettings.LayoutAlgorithm l) {
        if(webView != null) {
            webView.getSettings().setLayoutAlgorithm(l);
        }
    }
    
    /**
     * setDisplayZoomControls exists only from API 11 (Honeycomb), so older devices skip the call.
     */
    @SuppressLint("NewApi")
    protected void setWebDisplayZoomControls(boolean mode) {
        //3.0以上
        if(webView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        
        webView.getSettings().setDisplayZoomControls(mode);
    }

    /**
     * 启用cookie
     */
    protected void synCookies(Context context, String url) {
        // Cookie acceptance is set for the whole app, whatever URL is passed in.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
    }
    /**
     * mode takes one of the WebSettings LOAD_* constants; initWebView starts with LOAD_NO_CACHE.
     */
    protected void setWebCacheModel(int mode) {
        if(webView != null) {
            WebSettings setting = webView.getSettings();
            setting.setCacheMode(mode);
        }
    }

    
    protected void shouldOverrideUrlLoading(WebView view, String url) { }
    
    @Override
    protected void onDestroy() {
        if(webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
        }
        super.onDestroy();
    }

    public void loadErrorOnclick(View v) {
        
    }
    
    /***
     * 下载 网页图片
     */
    private String imgurl="";
    /**
     * Downloads the URL held in imgurl at run time to <external storage>/Download/<random
     * UUID>.jpg and returns a message for a toast; the .jpg name is used whatever the image
     * format.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
     
     @Override
     protected String doInBackground(String... params) {
         String result;
         try {
             String savePath = Environment.getExternalStorageDirectory().toString();
             File fileDir = new File(savePath + "/Download");
             
             if (!fileDir.exists()) {
                 fileDir.mkdirs();
             }
             
             // A random UUID name keeps repeated saves from overwriting each other.
             File file = new File(savePath + "/Download/" + UUID.randomUUID() + ".jpg");
             InputStream is = null;
             URL url = new URL(imgurl);
             HttpURLConnection conn = (HttpURLConnection) url.openConnection();
             conn.setRequestMethod("GET");
             conn.setConnectTimeout(20000);
             int code = conn.getResponseCode();
             // A status other than 200 is thrown as an IOException whose message is the code, so
             // the toast reads, for example, "保存失败！404".
             if (code == HttpURLConnection.HTTP_OK) {
                 is = conn.getInputStream();
             } else {
                 throw new IOException(String.valueOf(code));
             }
             
             // Copies in 4 KB chunks; the finally block closes both streams and disconnects even
             // when a read fails part way.
             byte[] buffer = new byte[4096];
             int len = 0;
             FileOutputStream outStream = new FileOutputStream(file);
             try {
                 while((len=is.read(buffer))!=-1){
                     outStream.write(buffer, 0, len);
                 }
             } finally {
                 outStream.close();
                 is.close();
                 conn.disconnect();
             }
             
             result = "图片已保存至：" + file.getAbsolutePath();
             
             //保存图片后发送广播通知更新数据库
             Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
             // The media scanner broadcast lets gallery apps list the new file.
             Uri uri = Uri.fromFile(file);
             intent.setData(uri);
             sendBroadcast(intent);
             
         } catch (Exception e) {
             // Any failure, such as a malformed URL, a timeout or a storage error, becomes the
             // failure prefix plus the exception's message.
             result = "保存失败！" + e.getLocalizedMessage();
         }
         
         return result;
        }
     
     @Override
     protected void onPostExecute(String result) {
         // onPostExecute runs on the UI thread, so the toast can be shown directly.
         ToastUtil.getInstance().toast(result);
     }
    }

	private IsShareListener	isShareListener;
    public IsShareListener getIsShareListener() {
		return isShareListener;
	}

	public void setIsShareListener(IsShareListener isShareListener) {
		this.isShareListener = isShareListener;
	}

	/**
	 * Implemented by the host to receive the share details sent by page JavaScript through the
	 * bridge object.
	 */
	public interface IsShareListener{
    	void isshare(WebShareInfo webShareInfo);
    }
}
