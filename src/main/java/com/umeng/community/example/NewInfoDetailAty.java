package com.umeng.community.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynemex.base.BaseWebViewAty;
import com.cynemex.draw.R;
import com.umeng.community.example.bean.NewInfo;

/**
 * Shows one news page: the url of the Serializable "newInfo" extra (titled with its name), or the
 * "url" extra given to actionStart. Links tapped in the page open a new NewInfoDetailAty.
 */
public class NewInfoDetailAty extends BaseWebViewAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_news_detail);
        NewInfo newInfo = (NewInfo) getIntent().getSerializableExtra("newInfo");
        String title = null;
        if (newInfo != null) {
            url = newInfo.getUrl();
            title = newInfo.getName();
        } else {
            url = getIntent().getStringExtra(URL_INTENT_KEY);
            title = getIntent().getStringExtra(TITLE_INTENT_KEY);
        }
        showTitle(TextUtils.isEmpty(title) ? "详情" : title);
        initWebView();
        loadWebData();
    }

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, NewInfoDetailAty.class);
        intent.putExtra(URL_INTENT_KEY, url);
        context.startActivity(intent);
    }
}
