/*
 * Tests the profile form. One test walks an edit from the first login through the pickers, avatar
 * crop, save and broadcast, then checks a reload from the server. The other gives each field a
 * value just past its limit and checks the toast that blocks the save. pick starts the activity a
 * row click asked for, lets a lambda operate it, and hands its result back to the form the way the
 * platform would, so each picker's result handling is exercised. The local server started in setUp
 * serves the saves and the reload.
 */
package com.umeng.comm.ui.imagepicker.activities;

import static com.umeng.community.example.LoginTest.firstLogin;
import static com.umeng.community.example.LoginTest.save;
import static com.umeng.community.example.LoginTest.userBroadcasts;
import static com.umeng.community.example.TestSupport.nextStarted;
import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.utils.TimeUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.activities.BrithDatePickerActivity;
import com.umeng.comm.ui.imagepicker.util.BroadcastUtils;
import com.umeng.community.example.AddActivity;
import com.umeng.community.example.BindingPhoneAty;
import com.umeng.community.example.CitiesActivity;
import com.umeng.community.example.TestSupport;
import com.umeng.community.example.Utils.UserRequestUtils;
import com.umeng.community.example.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Consumer;

/** Edit the profile; the rules of the profile form. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    static TextView view(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** Starts the picker the click asked for, lets pick() work it, and hands its result back. */
    static <T extends Activity> void pick(SettingActivity set, int row, Class<T> cls, Consumer<T> pick) {
        set.findViewById(row).performClick();
        // The click must have called startActivityForResult; the recorded request supplies both
        // the picker's intent and the request to answer.
        ShadowActivity.IntentForResult asked = shadowOf(set).getNextStartedActivityForResult();
        T picker = start(cls, asked.intent);
        pick.accept(picker);
        // The picker is expected to finish itself once the lambda has made its choice.
        assertTrue(picker.isFinishing());
        // Passing the original request intent lets the shadow match the result to its request code
        // before delivering it to the form.
        shadowOf(set).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void choose(Activity picker, int times) {
        for (int i = 0; i < times; i++) {
            // The list is looked up again on every pass because each choice can refill it with the
            // next level.
            ListView list = (ListView) picker.findViewById(R.id.region_list);
            list.performItemClick(null, 0, 0);
        }
    }

    @Test
    public void editProfileSavesReloadsAndBroadcastsTheUser() throws Exception {
        SettingActivity first = firstLogin(R.id.login_qq);
        view(first, R.id.name_et).setText("小画家");
        view(first, R.id.brithday_et).setText("2012.05.01");
        save(first);
        // Started from the application context; the resulting intent is read from the
        // application's shadow and used to start the form.
        SettingActivity.actionStart(RuntimeEnvironment.getApplication(), true, "");
        SettingActivity set = start(SettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // In edit mode the form loads the saved profile asynchronously, so the test waits for the
        // birthday to appear.
        waitFor(() -> "2012.05.01".equals(view(set, R.id.brithday_et).getText().toString()));
        assertEquals("小画家", view(set, R.id.name_et).getText().toString());

        // Selecting the man option should make the saved user's gender MALE.
        set.findViewById(R.id.man_tv).performClick();
        view(set, R.id.real_et).setText("王小明");
        view(set, R.id.interest_et).setText("画画");
        // DatePicker months are zero-based, so month index 2 with day 3 is shown as "2011.03.03".
        pick(set, R.id.brithday_et, BrithDatePickerActivity.class, p -> {
            ((DatePicker) p.findViewById(R.id.brith_date_picker)).updateDate(2011, 2, 3);
            p.findViewById(R.id.tvTopRight).performClick();
        });
        assertEquals("2011.03.03", view(set, R.id.brithday_et).getText().toString());
        // Two choices pick a city down two levels; the address picker below needs three.
        pick(set, R.id.school_lay, CitiesActivity.class, p -> choose(p, 2));
        String city = view(set, R.id.school_et).getText().toString();
        assertFalse(city.isEmpty());
        pick(set, R.id.add_lay, AddActivity.class, p -> choose(p, 3));
        String address = view(set, R.id.add_tv).getText().toString();
        // A missing level could show up as the text "null" in the joined address, so that is
        // checked along with emptiness.
        assertFalse(address.isEmpty() || address.contains("null"));
        set.findViewById(R.id.phone_et).performClick();
        assertEquals(BindingPhoneAty.class.getName(), nextStarted(set));

        // avatar: a picture from the gallery, cropped
        File png = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        set.findViewById(R.id.user_icon).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The result is delivered as if the gallery returned the temporary PNG's file URI.
        shadowOf(set).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Lets the form process the picked image and show the crop dialog before its save button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.h_ui1_clip_save).performClick();

        // Captured before the save so the test can tell that uploading the cropped avatar changed
        // the icon URL.
        String oldIcon = CommConfig.getConfig().loginedUser.iconUrl;
        // Recording of user broadcasts starts before the save so the update broadcast is not
        // missed.
        List<Object> got = userBroadcasts();
        save(set);
        CommUser user = CommConfig.getConfig().loginedUser;
        assertEquals(CommUser.Gender.MALE, user.gender);
        assertFalse(user.iconUrl.equals(oldIcon));
        // The broadcast must carry both the update type and the updated user object.
        waitFor(() -> got.contains(BroadcastUtils.BROADCAST_TYPE.TYPE_USER_UPDATE) && got.contains(user));

        UserInfo[] info = new UserInfo[1];
        UserRequestUtils.getInstance(set).loadInfo(i -> info[0] = i);
        waitFor(() -> info[0] != null);
        // The server stores the birthday as the long value TimeUtil gives for the picked date.
        assertEquals(TimeUtil.getLongTime("2011.03.03"), info[0].getBirthday());
        assertEquals(city, info[0].getLocation());
        assertEquals(address, info[0].getAddress_area());
        assertEquals("王小明", info[0].getReal_name());
        assertEquals("画画", info[0].getInterest());
    }

    @Test
    public void profileRulesStopTheSaveWithTheirMessages() throws Exception {
        SettingActivity set = firstLogin(R.id.login_wx);
        EditText name = (EditText) view(set, R.id.name_et);
        name.setText("小画家");
        // Appending a disallowed character is rejected with a toast, and the field keeps its
        // previous text.
        name.append("!");
        assertEquals("只能输入汉字、数字、字母、下划线:", ShadowToast.getTextOfLatestToast());
        assertEquals("小画家", name.getText().toString());
        // Each case lists the field, a value that breaks one rule, a value that passes, and the
        // expected toast. The passing value is restored before the next case so only one rule
        // fails at a time.
        Object[][] cases = {
                {R.id.name_et, "", "小画家", "请输入昵称"},
                {R.id.name_et, "一二三四五六七八九十1", "一二三四五六七八九十", "昵称不能超过10个字符哦"},
                {R.id.real_et, "Tom", "王小明", "真实姓名只能是中文哦"},
                {R.id.brithday_et, "", "2012.05.01", "请选择出生年月"},
                {R.id.school_et, "一二三四五六七八", "一二三四五六七", "城市不能超过7个字符哦"},
                {R.id.interest_et, "一二三四五六七", "一二三四五六", "兴趣不能超过6个字符哦"},
                {R.id.specialty_et, "一二三四五六七", "一二三四五六", "特长不能超过6个字符哦"},
        };
        for (Object[] c : cases) {
            view(set, (Integer) c[0]).setText((String) c[1]);
            // Clearing earlier toasts makes sure the toast checked next comes from this click.
            ShadowToast.reset();
            set.findViewById(R.id.tvTopRight).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            view(set, (Integer) c[0]).setText((String) c[2]);
        }
        save(set); // every field at its limit passes
        // The saved name is the ten-character value, the longest one allowed.
        assertEquals("一二三四五六七八九十", CommConfig.getConfig().loginedUser.name);
    }
}
