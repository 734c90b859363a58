/*
 * Checks news pages. A row of the news list opens a detail screen titled with that news item's
 * title, and a link tapped in that page opens another detail screen. The list fragment sits in
 * Host, an otherwise empty activity, and loads ten rows and then two more for the next page.
 * opened takes the next intent a screen started, starts the detail screen from it and checks its
 * title and loaded address.
 */
package com.umeng.community.example;

import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.Urls;
import com.cynemex.draw.R;
import com.umeng.comm.ui.fragments.InformationFragment_old;
import com.umeng.community.example.adapter.NewInfoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News pages, from a link in a news page and from a row of the (unplaced) news list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** The news list has no screen of its own in the program. */
    public static class Host extends BaseAty {
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    private static NewInfoDetailAty opened(android.app.Activity from, String title, String url) throws Exception {
        // JsBridgeTest.next waits until the screen has started something and takes that intent.
        NewInfoDetailAty page = start(NewInfoDetailAty.class, JsBridgeTest.next(from));
        assertEquals(title, ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        return page;
    }

    @Test
    public void newsListRowOpensItsPageAndALinkThereTheNext() throws Exception {
        // A user is signed in before the list loads.
        JsBridgeTest.login();
        Host host = start(Host.class);
        InformationFragment_old list = new InformationFragment_old();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView lv = (ListView) list.getView().findViewById(R.id.refreshList);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.refreshLayout).getVisibility());
        // The ListView hands back its adapter wrapped in a HeaderViewListAdapter, so the news
        // adapter is unwrapped.
        NewInfoAdapter adapter = (NewInfoAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 10);
        // onLoad asks for the next page, which adds two rows to the ten already shown.
        list.onLoad(); // the next page is appended
        waitFor(() -> adapter.getCount() == 12);

        adapter.getView(0, null, lv).findViewById(R.id.item_layout).performClick();
        NewInfoDetailAty page = opened(host, "少儿美术作品展开幕", Urls.APP_URL_DOMAIN + "/News/Detail?id=1");
        WebView web = (WebView) page.findViewById(R.id.web_view);
        String link = Urls.APP_URL_DOMAIN + "/News/Detail?id=2";
        // Calling the client's shouldOverrideUrlLoading is what the WebView does when a link is
        // tapped.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link); // a tapped link
        // A detail page opened from a link gets the generic title 详情, not a news title.
        opened(page, "详情", link);
    }
}
