package com.umeng.community.example;

import static com.umeng.community.example.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynemex.base.Urls;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.activities.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job 32: the card page, opened from the card link on the user's own profile. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    @Test
    public void cardLinkOpensTheCardOfTheUserWithThePhone() throws Exception {
        CommUser me = JsBridgeTest.login();
        SPUtil.getInstance().setPhone("13912345678");
        UserInfoActivity profile = start(UserInfoActivity.class, new Intent().putExtra("user", me));
        profile.findViewById(R.id.lianjie_img).performClick();
        Intent next = JsBridgeTest.next(profile);
        assertEquals(LianJieActivity.class.getName(), next.getComponent().getClassName());

        LianJieActivity card = start(LianJieActivity.class, next);
        assertEquals("童画卡", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        String url = shadowOf((WebView) card.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(Urls.THCARD + "?rid=" + me.id + "&phone=13912345678&os=android", url);
        try (InputStream in = new URL(url).openStream()) { // the page the WebView shows
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains(me.name) && page.contains("电话：13912345678"));
        }
    }
}
