package com.umeng.community.example;

import static com.umeng.community.example.TestSupport.nextStarted;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.cynemex.base.Urls;
import com.cynemex.base.uploadFile.FormFile;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.widget.banner.AutoScrollViewPager;
import com.cynemex.draw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

/** The verification details, the own record and another user's. */
@RunWith(RobolectricTestRunner.class)
public class RenZhengTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
        MapsInitializer.setNetworkEnable(false); // no map tiles from AMap's servers here
    }

    /** Posts a form to the app server; "token" is added when given. */
    static JSONObject post(String url, String token, String... kv) throws Exception {
        // kv alternates keys and values. Only the values are URL-encoded, so keys must already be
        // form-safe, and an odd count throws on kv[i + 1].
        StringBuilder body = new StringBuilder(token == null ? "" : "token=" + token);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output and writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole reply as one token. An empty body makes
        // next() throw, and an HTTP error status makes getInputStream throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }

    /** Signs a new user in at the server and keeps the token as the app does; returns the user id. */
    static String login(String source, String name) throws Exception {
        // System.nanoTime is appended to source_uid, so each call creates a new user even when
        // tests reuse the same source and name.
        JSONObject o = post(Urls.LOGIN, null, "source", source, "source_uid", source + System.nanoTime(),
                "source_name", name, "icon_url", "");
        // Token and id go into SPUtil, where the app reads them for its own requests.
        SPUtil.getInstance().setToken(o.getString("token"));
        SPUtil.getInstance().setUserId(o.getJSONObject("data").getString("id"));
        return o.getJSONObject("data").getString("id");
    }

    /** A small PNG in the device's Pictures folder (where the picker looks). */
    static File png(String name, long modified) throws Exception {
        // mkdirs because the Pictures folder may not exist yet in the test file system.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        // An 8×8 all-black image is enough to be a valid PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        // Gives each file a fixed, distinct time, such as 1000 or 2000 ms, rather than the moment
        // it was written.
        f.setLastModified(modified);
        return f;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // ready for clicks when returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Activity launcher() {
        // A plain Activity used only as the caller for actionStart. Its shadow records the intent
        // that call starts.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A finger down and up at one point of the view. */
    static void tap(View v, float x, float y) {
        // Both events share the down time t. The up event is stamped 50 ms later, well under the
        // long-press timeout, so the view sees a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Makes a record as the form would send it (through the app's uploader). */
    private static void addRecord(Map<String, String> form, FormFile... files) throws Exception {
        // A one-element array lets the anonymous listener hand its result out. waitFor polls until
        // onFinish has set it, and status "1" means the server accepted the record.
        String[] reply = {null};
        HttpRequester.getInstanse(launcher()).startUpload(Urls.ADDRENZHENG, form, files,
                new HttpRequester.OnRequestListener() {
                    public void onProgressing(int total, int sofar) {
                    }

                    public void onFinish(String result) {
                        reply[0] = result;
                    }
                });
        waitFor(() -> reply[0] != null);
        assertEquals("1", JSON.parseObject(reply[0]).getString("status"));
    }

    /**
     * school is always sent empty and authInfo is fixed. address takes the place|detail form that
     * the details screen shows joined without the bar.
     */
    private static Map<String, String> form(int type, String name, String address, String lat, String lng) {
        Map<String, String> m = new HashMap<>();
        m.put("authType", type + "");
        m.put("authName", name);
        m.put("address", address);
        m.put("authInfo", "教孩子画画");
        m.put("school", "");
        m.put("lat", lat);
        m.put("lng", lng);
        return m;
    }

    private static FormFile file(File f, String field) {
        // The field name decides the picture's role; these tests use teacherPics, educationPics
        // and personalPics.
        return new FormFile(f.getPath(), f, field, null, null);
    }

    @Test
    public void ownRecordShowsPicturesTextsAndMapAndOpensTheEditForm() throws Exception {
        login("qq", "王老师");
        // Two teacherPics feed the banner and one educationPics file feeds the certificate image,
        // hence a banner count of 2.
        addRecord(form(2, "王老师", "浙江省杭州市上城区|解放路1号", "30.25", "120.17"),
                file(png("a.png", 1000), "teacherPics"), file(png("b.png", 2000), "teacherPics"),
                file(png("c.png", 3000), "educationPics"));
        Activity from = launcher();
        RenZhengAty.actionStart(from, false, "", "", 1);
        RenZhengAty aty = open(RenZhengAty.class, shadowOf(from).getNextStartedActivity());
        // The name appearing means the record has been loaded from the server.
        waitFor(() -> text(aty, R.id.renzheng_name).equals("认证名称：王老师"));

        assertEquals("认证信息", text(aty, R.id.tvTitle));
        assertEquals("认证类型：老师", text(aty, R.id.renzheng_prove));
        assertEquals("教育证书", text(aty, R.id.renzheng_title));
        // The stored place|detail address is shown with the bar removed.
        assertEquals("地址：浙江省杭州市上城区解放路1号", text(aty, R.id.renzheng_add));
        assertEquals("    教孩子画画", text(aty, R.id.renzheng_info));
        AutoScrollViewPager banner = (AutoScrollViewPager) aty.findViewById(R.id.home_banner_viewpager);
        assertEquals(2, banner.getAdapter().getCount());
        // A tap on the banner opens the big-image dialog. The certificate tap opens a second one,
        // so the counts go 1 then 2.
        tap(banner, 10, 10);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        aty.findViewById(R.id.renzheng_img).performClick(); // the certificate, the same big-image dialog
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        AMap map = ((MapView) aty.findViewById(R.id.map)).getMap();
        // The camera moves after the load, so the test waits until its latitude reaches the
        // record's 30.25, within 1e-4, before it checks longitude, zoom 15 and the marker.
        waitFor(() -> Math.abs(map.getCameraPosition().target.latitude - 30.25) < 1e-4);
        LatLng target = map.getCameraPosition().target;
        assertEquals(120.17, target.longitude, 1e-4);
        assertEquals(15f, map.getCameraPosition().zoom, 0.01f);
        assertEquals(30.25, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-4);

        TextView edit = (TextView) aty.findViewById(R.id.tvTopRight);
        assertEquals("编辑", edit.getText().toString());
        // Edit on your own record opens the form in edit mode and finishes this screen.
        edit.performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(RenZhengEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isEdit", false));
        assertTrue(aty.isFinishing());
    }

    @Test
    public void anotherUsersRecordShowsOnceVerified() throws Exception {
        // other is the owner's user id, needed for the approval below. The source_uid read from
        // userinfo is what actionStart takes to find the record.
        String other = login("wxsession", "小画家");
        String openId = post(Urls.APP_URL_DOMAIN + "/User/userinfo", SPUtil.getInstance().getToken())
                .getJSONObject("data").getString("source_uid");
        // The detail after the bar is empty, so the address shows the place alone.
        addRecord(form(1, "小画家", "北京市东城区|", "39.93", "116.42"), file(png("d.png", 4000), "personalPics"));
        login("qq", "看的人");
        Activity from = launcher();

        // Views another user's record by source id and source. Before approval, the server reports
        // no verified record, and the screen shows that as a toast.
        RenZhengAty.actionStart(from, true, openId, "wxsession", 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        open(RenZhengAty.class, intent);
        waitFor(() -> "用户不存在或者暂未认证".equals(ShadowToast.getTextOfLatestToast()));

        // The review endpoint approves the owner's record, and code 0 means success. The same
        // intent is then opened in a new activity.
        assertEquals(0, post(Urls.APP_URL_DOMAIN + "/admin/review", null, "userId", other, "approve", "1")
                .getIntValue("code"));
        RenZhengAty aty = open(RenZhengAty.class, intent);
        waitFor(() -> text(aty, R.id.renzheng_name).equals("认证名称：小画家"));
        assertEquals("认证类型：童画家", text(aty, R.id.renzheng_prove));
        assertEquals("地址：北京市东城区", text(aty, R.id.renzheng_add));
        // Viewing another user's record hides the certificate block and the edit button.
        assertEquals(View.GONE, aty.findViewById(R.id.renzheng_lay).getVisibility());
        assertEquals(View.GONE, aty.findViewById(R.id.tvTopRight).getVisibility());
        assertEquals(1, ((AutoScrollViewPager) aty.findViewById(R.id.home_banner_viewpager)).getAdapter().getCount());
        aty.onRegeocodeSearched(null, 1804); // another code from the geocoder is shown as it is
        assertEquals("1804", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherRecordWithoutCertificateShowsAndItsImageTapDoesNothing() throws Exception {
        login("qq", "赵老师");
        // A teacher record with teacherPics only and no educationPics. The certificate image has
        // nothing to enlarge, so clicking it opens no dialog.
        addRecord(form(2, "赵老师", "浙江省杭州市上城区|解放路2号", "30.25", "120.17"),
                file(png("e.png", 5000), "teacherPics"));
        Activity from = launcher();
        RenZhengAty.actionStart(from, false, "", "", 1);
        RenZhengAty aty = open(RenZhengAty.class, shadowOf(from).getNextStartedActivity());
        waitFor(() -> text(aty, R.id.renzheng_name).equals("认证名称：赵老师"));
        assertEquals("认证类型：老师", text(aty, R.id.renzheng_prove));
        aty.findViewById(R.id.renzheng_img).performClick();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
