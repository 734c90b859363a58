/*
 * Activity base that shows web content in a WebView, loaded from a URL or from an HTML string.
 * initWebView finds the WebView, error layout and progress bar, appends a tag to the user agent
 * and installs the two clients, and loadWebData then loads url, html or both. The clients drive
 * the progress bar, hold back images until a page finishes, send every link tap to
 * NewInfoDetailAty instead of navigating in place, and replace a failed page with an empty
 * document plus the error layout. They also cancel on any SSL error. A Handler set through
 * setHandler receives message 0 each time a page finishes.
 */
package com.cynemex.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cynemex.draw.R;
import com.umeng.community.example.NewInfoDetailAty;

/**
 * 只显示web的activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebViewAty extends BaseAty {

	private static final String TAG = BaseWebViewAty.class.getSimpleName();

	public static final String URL_INTENT_KEY = "url";
	public static final String TITLE_INTENT_KEY = "title";
	public static final String HTML_KEY = "html";

	private Handler handler;

	protected void setHandler(Handler handler) {

		this.handler = handler;
	}

	/*************************************************** webview 相关 ***********************************************/

	protected WebView webView;
	protected LinearLayout loadErrorLayout;
	protected ProgressBar webviewProgress;
	protected String html;
	protected String url;

	/**
	 * Appended to the existing user agent with no separator, so an agent ending in Mobile becomes
	 * one ending in Mobilehealth.
	 */
	protected static final String UA = "health";

	protected WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// A value of 100 is skipped because onPageFinished hides the bar instead.
			if (newProgress != 100) {
				webviewProgress.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	};

	protected WebViewClient webClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

			onWebPageFinished(view, url);
			webviewProgress.setVisibility(View.GONE);
			// Images were turned off in onPageStarted, so the text lays out first and images load
			// once the page is done.
			webView.getSettings().setLoadsImagesAutomatically(true);

			// 回调
			callback();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			webviewProgress.setVisibility(View.VISIBLE);
			webView.getSettings().setLoadsImagesAutomatically(false);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the link itself, so each link opens in
			// NewInfoDetailAty instead.
			NewInfoDetailAty.actionStart(BaseWebViewAty.this, url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			// 当webview加载失败时加载一段代码，防止出现找不到网页的代码在界面中显示出来
			loadWebByDataWithBaseURL("<html></html>");
			// The error layout stays visible until loadWebData hides it for a non-empty url or
			// html, which its click handler triggers.
			loadErrorLayout.setVisibility(View.VISIBLE);
		}

		// Cancelling stops the load on any certificate error, with no prompt and no choice to
		// proceed.
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书校验失败时不继续加载
			handler.cancel();
		}
	};

	private void callback() {

		// Does nothing when no Handler was set; the message has what equal to 0 and carries no
		// data.
		if (handler != null) {
			// 发送回调信息
			handler.sendEmptyMessage(0);
		}
	}

	protected void initWebView() {

		initWebView(null);
	}

	protected void initWebView(View parent) {

		// A non-null parent lets the views sit inside an inflated sub-layout, while null searches
		// the activity's own content.
		if (parent != null) {
			webView = (WebView) parent.findViewById(R.id.web_view);
			loadErrorLayout = (LinearLayout) parent.findViewById(R.id.load_error_layout);
			webviewProgress = (ProgressBar) parent.findViewById(R.id.webview_progress);
		} else {
			webView = (WebView) findViewById(R.id.web_view);
			loadErrorLayout = (LinearLayout) findViewById(R.id.load_error_layout);
			webviewProgress = (ProgressBar) findViewById(R.id.webview_progress);
		}

		String ua = webView.getSettings().getUserAgentString();

		if (!TextUtils.isEmpty(ua)) {
			ua += UA;
		} else {
			ua = UA;
		}

		loadErrorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The retry reruns the whole setup with the same parent and then reloads the
				// current url or html.
				initWebView(parent);
				loadWebData();
			}
		});

		webView.getSettings().setUserAgentString(ua);
		webView.getSettings().setJavaScriptEnabled(true);// 设置支持JavaScript脚本
		webView.getSettings().setBuiltInZoomControls(false);// 关闭内置缩放控件

		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webClient);

		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 自适应于手机界面大小

		webView.getSettings().setDomStorageEnabled(true);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;

		// Only low, medium and high densities map to a default zoom (CLOSE, MEDIUM, FAR); any
		// other density, such as xhdpi, keeps the WebView default.
		if (mDensity == DisplayMetrics.DENSITY_LOW) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
	}

	/**
	 * 加载web数据：url不为空时加载url，html不为空时加载html数据，
	 * 都为空时加载<html></html>代码
	 */
	protected void loadWebData() {

		// The two cases are not exclusive: when both url and html are set, the url load starts and
		// the html load follows in the same call.
		if (!TextUtils.isEmpty(url)) {
			loadErrorLayout.setVisibility(View.GONE);
			loadWeb(url);
		}
		if (!TextUtils.isEmpty(html)) {
			loadErrorLayout.setVisibility(View.GONE);
			loadWebByDataWithBaseURL(html);
		}
		// With neither set an empty document is loaded, and the error layout is left as it was.
		if (TextUtils.isEmpty(url) && TextUtils.isEmpty(html)) {
			loadWebByDataWithBaseURL("<html></html>");
		}
	}

	/**
	 * 加载web
	 */

	protected void loadWeb(String url) {

		if (webView != null) {
			if (!TextUtils.isEmpty(url)) {
				// synCookies runs before every url load.
				synCookies(BaseWebViewAty.this, url);
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * 加载html代码数据
	 */
	protected void loadWebByDataWithBaseURL(String html) {

		// These settings apply to every HTML load, including the empty document used on errors,
		// and remain on the WebView for later url loads.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
		webView.setInitialScale(100);
		webView.getSettings().setSupportZoom(true);
		if (webView != null) {
			if (!TextUtils.isEmpty(html)) {
				// With a null base URL, relative links and resources in the HTML have no origin to
				// resolve against.
				webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			}
		}
	}

	/**
	 * 当webPage finished 回调 使用onPageFinished 方法
	 */

	protected void onWebPageFinished(View view, String url) {

	}

	/**
	 * 设置页面初始缩放
	 */
	protected void setWebInitialScale(int scale) {

		if (webView != null) {
			webView.setInitialScale(scale);
		}
	}

	/**
	 * 设置是否使用wide viewport
	 */
	protected void setWebUseWideViewPort(boolean enabled) {

		if (webView != null) {
			webView.getSettings().setUseWideViewPort(enabled);
		}
	}

	/**
	 * 设置是否使用overview mode
	 */
	protected void setWebLoadWithOverviewMode(boolean enabled) {

		if (webView != null) {
			webView.getSettings().setLoadWithOverviewMode(enabled);
		}
	}

	/**
	 * 设置WebView是否支持多点触屏缩放及是否需要缩放工具条
	 */
	protected void setWebBuiltInZoomControls(boolean enabled) {

		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(enabled);
		}
	}

	/**
	 * 设置布局 ：SINGLE_COLUMN 同时也可以调节大小
	 */
	protected void setWebLayoutAlgorithm(WebSettings.LayoutAlgorithm algorithm) {

		if (webView != null) {
			webView.getSettings().setLayoutAlgorithm(algorithm);
		}
	}

	/**
	 * 设置是否显示缩放按钮
	 */
	@SuppressLint("NewApi")
	protected void setWebDisplayZoomControls(boolean enabled) {

		if (webView != null) {
			// setDisplayZoomControls exists from API 11, so older devices skip the call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.getSettings().setDisplayZoomControls(enabled);
			}
		}
	}

	public void loadErrorOnclick(View v) {

	}

	/**
	 * 同步cookies
	 */
	protected void synCookies(Context context, String url) {
		// Creates the sync manager and turns on cookie acceptance for the whole app.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().setAcceptCookie(true);
	}

	/*
	 * 设置缓存模式，取值为 WebSettings.LOAD_* 常量
	 */
	protected void setWebCacheModel(int model) {
		if (webView != null) {
			WebSettings webSettings = webView.getSettings();
			webSettings.setCacheMode(model);
		}
	}

	protected void shouldOverrideUrlLoading(WebView view, String url) {
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
		}
		super.onDestroy();
	}

}
