package com.umeng.community.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseWebViewFrg;
import com.cynemex.base.Urls;
import com.cynemex.draw.R;
import com.umeng.community.example.bean.WebShareInfo;

/**
 * Home tab 0: the web home page (Urls.HOME) with the JS bridge NativeObject added as
 * "webView2NativeJS4Thxx". Titles the page sends through setActivityTitle go to the TitleListener.
 */
public class PageFragment extends BaseWebViewFrg {

    /**
     * Called with the page's title; the call comes on the WebView's bridge thread.
     */
    public interface TitleListener {
        void setTitle(String title);
    }

    private TitleListener titleListener;

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.frag_home_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is built and loaded once and kept while the pager detaches and re-attaches it.
        if (mView == null) {
            mView = inflater.inflate(getFragmentLayout(), container, false);
            url = Urls.HOME;
            initWebView(mView);
            webView.addJavascriptInterface(bindNativeObject(), "webView2NativeJS4Thxx");
            loadWebData();
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // NativeObject is one shared instance that other web screens also take over (and clear
        // when they close), so it is pointed back at this page whenever the page shows again.
        if (webView != null) {
            bindNativeObject();
        }
    }

    private NativeObject bindNativeObject() {
        NativeObject obj = NativeObject.getInstance(getActivity(), getActivity());
        obj.setRefreshTitleListener(new NativeObject.RefreshTitleListener() {
            @Override
            public void onrefresh(String title) {
                if (titleListener != null) {
                    titleListener.setTitle(title);
                }
            }
        });
        // The home page has no share button, so share info it sends is not used.
        obj.setWebShareListener(new NativeObject.WebShareListener() {
            @Override
            public void webshare(WebShareInfo info) {
            }
        });
        return obj;
    }
}
