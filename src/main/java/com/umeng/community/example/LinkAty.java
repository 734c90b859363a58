/*
 * Shows a web page whose address arrives as the "url" extra set by actionStart. Both the top-left
 * button and the back key start a fresh MainActivity and finish, instead of returning to the
 * previous screen.
 */
package com.umeng.community.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cynemex.base.BaseWebViewAty;
import com.cynemex.draw.R;

public class LinkAty extends BaseWebViewAty {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_link);
        url = getIntent().getStringExtra("url");
        initWebView();

        loadWebData();
    }
    @Override
    public void topLeftClick(View view) {
        skipToMain();
    }
    public void skipToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public static void actionStart(Context context,String url){
        Intent intent = new Intent(context, LinkAty.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled here; repeats from a held key go to
        // default handling, so the main screen starts once.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            skipToMain();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
