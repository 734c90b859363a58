/*
 * Opens a web page in the shared web view screen titled "童画卡". It passes the logged-in user's id,
 * the stored phone and "android" as query parameters; url must be set before loadWebData.
 */
package com.umeng.community.example;

import android.os.Bundle;

import com.cynemex.base.Urls;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;

public class LianJieActivity extends NWebViewAty {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_lianjie);
        showTitle("童画卡");
        url = Urls.THCARD + "?rid="+ CommConfig.getConfig().loginedUser.id+"&phone="+ SPUtil.getInstance().getPhone()+"&os=android";

        initWebView();

        loadWebData();


    }
}
