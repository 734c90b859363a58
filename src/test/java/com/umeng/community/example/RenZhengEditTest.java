package com.umeng.community.example;

import static com.umeng.community.example.RenZhengTest.launcher;
import static com.umeng.community.example.RenZhengTest.login;
import static com.umeng.community.example.RenZhengTest.open;
import static com.umeng.community.example.RenZhengTest.png;
import static com.umeng.community.example.RenZhengTest.post;
import static com.umeng.community.example.RenZhengTest.text;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.cynemex.base.Urls;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The verification form, create then edit. */
@RunWith(RobolectricTestRunner.class)
public class RenZhengEditTest {

    /**
     * Order matters: resetApp first drops the SPUtil instance left from the previous test's
     * Application, so nothing reads stale settings. startServer does nothing after the first test
     * in the JVM.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
        MapsInitializer.setNetworkEnable(false); // no map tiles from AMap's servers here
    }

    /**
     * Starts the form the way the app does, through actionStart from a throwaway launcher
     * activity. It then builds the activity from the intent Robolectric recorded, so the create or
     * edit extra reaches it exactly as actionStart set it.
     */
    private static RenZhengEditActivity form(boolean isEdit) {
        Activity from = launcher();
        RenZhengEditActivity.actionStart(from, isEdit);
        return open(RenZhengEditActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /**
     * Sets the text directly rather than typing keys. The form reads these fields when save is
     * clicked.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Runs the tasks already queued on the main looper. Posted UI work, such as dialogs, grid
     * refreshes and picker results, then takes effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid item (add) or its delete button, as a user does. */
    private static void tapGrid(Activity a, int position, boolean delete) {
        // Builds a fresh item view from the adapter instead of using a laid-out child, so any
        // position has a view even if the grid has not measured it.
        GridView grid = (GridView) a.findViewById(R.id.images_gv);
        View item = grid.getAdapter().getView(position, null, grid);
        // The delete button sits inside the item, so clicking it runs the adapter's own handler.
        // Otherwise performItemClick goes to the grid's item listener. In these tests, position 0
        // is the add item, which opens the picker.
        if (delete) {
            item.findViewById(R.id.image_selected_delete).performClick();
        } else {
            grid.performItemClick(item, position, position);
        }
        idle();
    }

    private static void save(RenZhengEditActivity a) throws Exception {
        // Counts toasts first, so the assertion proves this save produced exactly one new toast,
        // and that toast is the success message rather than an earlier check message.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(R.id.tv_baocun).performClick();
        // The form finishing marks the end of the upload; waitFor keeps pumping the looper until
        // then.
        waitFor(a::isFinishing);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Filters userAuthPictures by pictureType and keeps the server's order, which the first test
     * relies on when it takes index 1. In the first test, two grid pictures and one certificate
     * come back as 2 of type 3 and 1 of type 2.
     */
    private static JSONArray pictures(JSONObject d, int type) {
        JSONArray out = new JSONArray();
        for (Object p : d.getJSONArray("userAuthPictures")) {
            if (((JSONObject) p).getIntValue("pictureType") == type) {
                out.add(p);
            }
        }
        return out;
    }

    @Test
    public void createThenEditATeacherRecord() throws Exception {
        login("qq", "李老师");
        SPUtil.getInstance().setPhone("13800001111"); // as phone binding keeps it
        // Two pictures for the picker to find. The grid count of 3 below is these two plus the add
        // item.
        png("p1.png", 1000);
        png("p2.png", 2000);

        RenZhengEditActivity form = form(false);
        // Choosing the teacher type switches the proof label to the certificate with a count of
        // one.
        form.findViewById(R.id.ren_teacher).performClick();
        assertEquals("教育证书（1张）", text(form, R.id.ren_prove));
        type(form, R.id.et_ren_name, "李老师");
        type(form, R.id.et_ren_school, "实验小学");
        type(form, R.id.et_ren_detail, "解放路1号");
        type(form, R.id.et_ren_msg, "教孩子画画");
        tapGrid(form, 0, false);
        GridView grid = (GridView) form.findViewById(R.id.images_gv);
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping the certificate slot picks an image; the visible delete icon shows the slot is
        // now filled.
        form.findViewById(R.id.ren_image).performClick();
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ren_image_delete).getVisibility());

        // The location row starts the map screen for a result. The test builds that screen from
        // the recorded intent and hands its result intent back with receiveResult, because
        // Robolectric does not route results between activities on its own.
        form.findViewById(R.id.locaLay).performClick();
        Intent toMap = shadowOf(form).getNextStartedActivityForResult().intent;
        MapAty map = open(MapAty.class, toMap);
        MapView mapView = (MapView) map.findViewById(R.id.map);
        RenZhengTest.tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the map's single-tap wait
        waitFor(() -> text(map, R.id.map_address).length() > 0);
        // The top-right button confirms the choice and sets the result intent read below.
        map.findViewById(R.id.tvTopRight).performClick();
        shadowOf(form).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        String place = text(form, R.id.et_ren_add);
        assertEquals(text(map, R.id.map_address), place);
        save(form);

        String token = SPUtil.getInstance().getToken();
        JSONObject d = post(Urls.RENZHENGMY, token).getJSONObject("data");
        assertEquals(2, d.getIntValue("authType"));
        // The address is stored as the picked place and the detail joined by a bar.
        assertEquals(place + "|解放路1号", d.getString("address"));
        assertEquals("实验小学", d.getString("school"));
        // The latitude sent matches the one SPUtil holds after the map pick.
        assertEquals(SPUtil.getInstance().getLat(), d.getString("lat"));
        assertEquals(2, pictures(d, 3).size());
        assertEquals(1, pictures(d, 2).size());
        int keptId = pictures(d, 3).getJSONObject(1).getIntValue("id"); // the edit deletes the first
        // The certificate id is kept so the test can show the edit replaced the certificate rather
        // than kept it.
        int oldCertificate = pictures(d, 2).getJSONObject(0).getIntValue("id");

        // Edit mode loads the saved record from the server, so waiting for the name field means
        // the load has landed.
        RenZhengEditActivity edit = form(true);
        waitFor(() -> text(edit, R.id.et_ren_name).equals("李老师"));
        assertEquals("解放路1号", text(edit, R.id.et_ren_detail));
        tapGrid(edit, 1, true);              // a server picture: del
        tapGrid(edit, 0, false);             // two new pictures
        GridView editGrid = (GridView) edit.findViewById(R.id.images_gv);
        // Grid after the delete and the new pick: 1 kept server picture + 2 new + the add item =
        // 4.
        assertEquals(4, editGrid.getAdapter().getCount());
        tapGrid(edit, 2, true);              // the first new one: delPho
        // Removing the certificate asks first; only the positive button clears it before a new one
        // is picked.
        edit.findViewById(R.id.ren_image_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        edit.findViewById(R.id.ren_image).performClick(); // a new certificate
        idle();
        save(edit);

        d = post(Urls.RENZHENGMY, token).getJSONObject("data");
        JSONArray photos = pictures(d, 3);
        // Two photos remain: 2 server pictures − 1 deleted + 2 new − 1 removed = 2. One of them
        // must be the picture that was kept.
        assertEquals(2, photos.size());
        assertTrue(photos.stream().anyMatch(p -> ((JSONObject) p).getIntValue("id") == keptId));
        assertEquals(1, pictures(d, 2).size());
        assertTrue(pictures(d, 2).getJSONObject(0).getIntValue("id") != oldCertificate);
    }

    /**
     * Asserts straight after the click, with no looper idling in between, so each message must
     * come from the click itself, before any server call.
     */
    private static void check(RenZhengEditActivity f, String message) {
        f.findViewById(R.id.tv_baocun).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCheckStopsTheSaveWithItsMessageAndCloseAsksFirst() throws Exception {
        login("qq", "张三");
        RenZhengEditActivity f = form(false);
        // Each step fills only the field the last message named. The next check then shows the
        // next rule in order: name, phone, place, detail, then the rules for the type.
        check(f, "请输入认证名称");
        type(f, R.id.et_ren_name, "张三");
        check(f, "请输入联系方式");
        // The phone comes from SPUtil, not from a field on the form.
        SPUtil.getInstance().setPhone("13800002222");
        check(f, "请选择所在地址");
        type(f, R.id.et_ren_add, "北京市东城区");
        check(f, "请输入详细地址");
        type(f, R.id.et_ren_detail, "1号");
        // Switching the type changes the rules. Teacher needs a school and then an introduction.
        // Institution needs its own introduction and a business licence. Teacher again needs the
        // certificate. Personal needs at least one picture.
        f.findViewById(R.id.ren_teacher).performClick();
        check(f, "请输入所在学校");
        type(f, R.id.et_ren_school, "实验小学");
        check(f, "请输入自我介绍");
        f.findViewById(R.id.ren_institutions).performClick();
        check(f, "请输入机构介绍");
        type(f, R.id.et_ren_msg, "介绍");
        check(f, "请上传营业执照");
        f.findViewById(R.id.ren_teacher).performClick();
        check(f, "请上传教育证书");
        f.findViewById(R.id.ren_personal).performClick();
        check(f, "至少上传1张图片");

        // Close asks for confirmation first; only the positive button finishes the form.
        f.findViewById(R.id.iv_close).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否放弃编辑", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(f.isFinishing());
    }

    @Test
    public void pickingAgainKeepsTheAddButtonAndAFailedSaveGivesItBack() throws Exception {
        login("qq", "王五");
        SPUtil.getInstance().setPhone("13800003333");
        // Five pictures, with modification times from 1000 to 5000 ms.
        for (int i = 1; i <= 5; i++) {
            png("q" + i + ".png", i * 1000);
        }
        for (int round = 0; round < 2; round++) { // the second create fails: the record exists
            RenZhengEditActivity f = form(false);
            type(f, R.id.et_ren_name, "王五");
            type(f, R.id.et_ren_add, "北京市东城区");
            type(f, R.id.et_ren_detail, "1号");
            type(f, R.id.et_ren_msg, "爱画画");
            tapGrid(f, 0, false);
            tapGrid(f, 0, false); // the picker again, the same five reselected
            GridView grid = (GridView) f.findViewById(R.id.images_gv);
            // Picking the same five again does not double them: 5 pictures + the add item = 6.
            assertEquals(6, grid.getAdapter().getCount());
            if (round == 0) {
                save(f);
            } else {
                f.findViewById(R.id.tv_baocun).performClick();
                waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
                // After the failed create, the add item is back at position 0 and the five
                // pictures remain, ready for another try.
                assertEquals("add_image_path_sample", grid.getAdapter().getItem(0));
                assertEquals(6, grid.getAdapter().getCount());
            }
        }
    }
}
