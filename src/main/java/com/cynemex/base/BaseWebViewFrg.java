/*
 * A fragment base class that finds a web view, an error layout and a progress bar, configures the
 * web view, and then loads either a URL or an HTML string into it. Subclasses must call
 * initWebView before loadWebData, because every loading method uses the views that initWebView
 * looks up. The page client shows the progress bar and holds back images while a page loads. It
 * sends every clicked link back into the same web view and swaps in a blank page plus the error
 * layout when a load fails. It also notifies an optional handler after each finished page. The
 * setters let subclasses adjust single settings after setup.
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

/**
 * webView页面基类
 */
public class BaseWebViewFrg extends BaseFrg {

    private static final String TAG = BaseWebViewAty.class.getSimpleName();
    /**
     * A suffix added directly, with no separator, to the web view's default user agent in
     * initWebView; it becomes the whole user agent when the default is empty.
     */
    protected static final String UA = "health";
    protected String url;
    public static final String URL_INTENT_KEY = "url";
    protected String html;
    public static final String HTML_KEY = "html";

    public static final String TITLE_INTENT_KEY = "title";

    protected LinearLayout loadErrorLayout;
    protected WebView webView;
    protected ProgressBar webviewProgress;

    /**
     * An optional handler set by subclasses; after each finished page it receives an empty message
     * whose what is 0.
     */
    private Handler hlr;

    protected void setHandler(Handler hlr){
        this.hlr= hlr;
    }

    /**
     * Does nothing when no handler was set, so subclasses that never call setHandler are not
     * affected.
     */
    private void callback(){
        if(hlr != null)
            hlr.sendEmptyMessage(0);
    }
    protected WebChromeClient webChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar keeps its last value; onPageFinished hides it instead.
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
            // The subclass hook runs first, before the progress bar is hidden and images are
            // turned back on.
            webviewProgress.setVisibility(View.GONE);
            webView.getSettings().setLoadsImagesAutomatically(true);
            callback();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webviewProgress.setVisibility(View.VISIBLE);
            // Automatic image loading is off while the page loads; onPageFinished turns it back
            // on.
            webView.getSettings().setLoadsImagesAutomatically(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The subclass hook can only observe the URL; it cannot stop navigation, because this
            // client always loads the URL in the same web view and returns true.
            BaseWebViewFrg.this.shouldOverrideUrlLoading(view, url);
            webView.loadUrl(url);
            return true;
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failed page is replaced by an empty document and the error layout is shown.
            // Tapping that layout reruns initWebView and loadWebData. The call also switches on
            // the single-column and largest-text settings of loadWebByDataWithBaseURL.
            loadWebByDataWithBaseURL("<html></html>");
            loadErrorLayout.setVisibility(View.VISIBLE);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with an invalid certificate are not loaded
            handler.cancel();
        }
    };

    protected void initWebView() {
        initWebView(null);
    }

    /**
     * Looks up the three views in parent when one is given, and otherwise through the fragment's
     * own findViewById. It must run before any loading method, since those use webView and
     * loadErrorLayout.
     */
    protected void initWebView(View parent) {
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
            // For example, a default user agent ending in "Safari/537.36" becomes one ending in
            // "Safari/537.36health".
            ua = ua + UA;
        } else {
            ua = UA;
        }
        loadErrorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Running initWebView again restores the NARROW_COLUMNS layout that the error page
                // switched off. The largest text size and the zoom support set for the error page
                // stay in place.
                initWebView(parent);
                loadWebData();
            }
        });
        webView.getSettings().setUserAgentString(ua);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webClient);
        // Hide scrollbar
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setBlockNetworkImage(false);


        // Lays the page out at the width of its own viewport and zooms out so that the whole width
        // fits the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // httml5的新api
        webView.getSettings().setDomStorageEnabled(true);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;
        // Only low, medium and high densities get a default zoom here; any other density keeps the
        // web view's own default.
        if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

    }

    /**
     * The URL and the HTML are checked separately. If both are set, both loads are issued, the URL
     * first and the HTML second. If neither is set, a blank document is loaded and the error
     * layout keeps its current visibility.
     */
    protected void loadWebData() {
        if (!TextUtils.isEmpty(url)) {
            loadErrorLayout.setVisibility(View.GONE);
            loadWeb(url);
        }
        if (!TextUtils.isEmpty(html)) {
            loadErrorLayout.setVisibility(View.GONE);
            loadWebByDataWithBaseURL(html);
        }
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(html)) {
            loadWebByDataWithBaseURL("<html></html>");
        }
    }

    protected void loadWeb(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Turns on cookie acceptance before each URL load.
            synCookies(getActivity(), url);
            webView.loadUrl(url);
        }
    }

    protected void loadWebByDataWithBaseURL(String data) {
        // These settings are applied even when data is empty, and they stay in effect for later
        // URL loads until something changes them.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        webView.setInitialScale(100);
        webView.getSettings().setSupportZoom(true);
        if (webView != null && !TextUtils.isEmpty(data)) {
            // A null base URL means the content loads as about:blank, so relative links in the
            // HTML have no server to resolve against.
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8",
                    null);
        }

    }

    /**
     * An empty hook for subclasses, called from onPageFinished before the progress bar is hidden.
     */
    protected void onWebPageFinished(View view, String url) {

    }

    protected void setWebInitialScale(int scale) {
        if (webView != null) {
            webView.setInitialScale(scale);
        }
    }

    protected void setWebUseWideViewPort(boolean use) {
        if (webView != null) {
            webView.getSettings().setUseWideViewPort(use);
        }
    }

    protected void setWebLoadWithOverviewMode(boolean overview) {
        if (webView != null) {
            webView.getSettings().setLoadWithOverviewMode(overview);
        }
    }

    protected void setWebBuiltInZoomControls(boolean enabled) {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(enabled);
        }
    }

    protected void setWebLayoutAlgorithm(
            WebSettings.LayoutAlgorithm layoutAlgorithm) {
        if (webView != null) {
            webView.getSettings().setLayoutAlgorithm(layoutAlgorithm);
        }
    }

    @SuppressLint("NewApi")
    protected void setWebDisplayZoomControls(boolean enabled) {
        // setDisplayZoomControls first appeared at API level 11 (HONEYCOMB); on older versions
        // this call is skipped.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(enabled);
        }
    }


    protected void synCookies(Context context, String url) {
        // CookieSyncManager.createInstance is called before CookieManager is used, as older
        // platform versions require.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    /**
     * cacheMode takes one of the WebSettings LOAD_* constants, for example LOAD_NO_CACHE.
     */
    protected void setWebCacheModel(int cacheMode) {
        if (webView != null) {
            WebSettings ws = webView.getSettings();
            ws.setCacheMode(cacheMode);
        }
    }

    /**
     * An empty hook called by the client for each intercepted link, just before that link is
     * loaded in the same web view.
     */
    protected void shouldOverrideUrlLoading(WebView view, String url) {

    }

    public void loadErrorOnclick(View view) {

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            // The web view is destroyed before super.onDestroy runs.
            webView.destroy();
        }
        super.onDestroy();
    }

}
