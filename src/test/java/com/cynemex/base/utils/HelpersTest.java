/*
 * Checks the app's helper classes under Robolectric against a freshly built screen: the dialog
 * builders in AlertUtils and BigImgUtils, the value checks in TypeUtil, TypeUtils and
 * StatusServer, token-driven login state and the login jump, bitmap trimming and screen transition
 * animations. Each test gets a new AboutActivity from setUp. The alert test feeds one shared call
 * log from all its listeners, so each expected log string is the earlier one with the latest
 * callback appended.
 */
package com.cynemex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.request.StatusServer;
import com.cynemex.draw.R;
import com.umeng.comm.ui.activities.AboutActivity;
import com.umeng.community.example.LoginAty;
import com.umeng.community.example.TestSupport;
import com.umeng.community.example.Utils.BigImgUtils;
import com.umeng.community.example.Utils.TypeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rules of the helper calls (dialogs, values, preferences, login, bitmaps, animations). */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Rebuilt before every test, so dialogs and started intents from one test never show up in
     * another.
     */
    private BaseAty act;
    /**
     * Call log for the alert test: dialog listeners append the button code and a semicolon, and
     * view click handlers append a word, so the final string records both the order and the kind
     * of every callback.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // setup() runs the activity through create, start and resume, so it is already showing
        // when dialogs are attached to it.
        act = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void alertDialogs() {
        AlertDialog one = AlertUtils.alert(act, "已保存");
        assertEquals("已保存", shadowOf(one).getMessage().toString());
        // A plain alert has a message only; its negative button exists but is hidden.
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        DialogInterface.OnClickListener record = (d, which) -> calls.append(which).append(';');
        AlertDialog two = AlertUtils.alertView(act, null, "标题", null, "是", "否", null, true, record);
        // Cancelling reaches the click listener with code 0, the first entry of the expected
        // "0;-2;".
        two.cancel(); // back press
        two = BigImgUtils.alertView(act, null, "标题", null, "是", "否", null, true, record);
        two.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button click is delivered through a main-looper message, so the looper must
        // run before the log shows -2, which is BUTTON_NEGATIVE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0;-2;", calls.toString());

        AlertDialog first = AlertUtils.showDialog(act, R.string.confirm_level, v -> calls.append("ok"));
        assertFalse(shadowOf(first).isCancelable());
        // The dialog width is 85% of getWidth, truncated by the cast; for example a width of 480
        // gives 408.
        assertEquals((int) (AlertUtils.getWidth(act) * 0.85), first.getWindow().getAttributes().width);
        assertEquals("确定", ((TextView) first.findViewById(R.id.alert_title)).getText().toString());
        first.findViewById(R.id.comfirm_btn).performClick();
        // The confirm button runs the given click handler, which appends "ok" after the two dialog
        // codes.
        assertEquals("0;-2;ok", calls.toString());
        first.findViewById(R.id.cancel_btn).performClick();
        assertFalse(first.isShowing());
        AlertDialog second = AlertUtils.showDialog(act, "删除?", "不", "好", v -> calls.append("no"), null);
        AlertDialog third = AlertUtils.showDialog2(act, R.string.cancel_level, null);
        // Opening another tracked dialog closes the one before it, so showing third has already
        // closed second.
        assertFalse(second.isShowing());
        assertEquals(View.GONE, third.findViewById(R.id.cancel_btn).getVisibility());
        // dismissDailog closes only the dialog currently tracked, here third.
        AlertUtils.dismissDailog();
        assertFalse(third.isShowing());
        assertTrue(one.isShowing()); // alertView's dialogs are not tracked

        AlertDialog own = BigImgUtils.showDialog(act, R.string.confirm_level, null, v -> calls.append("x"));
        // Unlike AlertUtils.showDialog, this variant can be cancelled.
        assertTrue(shadowOf(own).isCancelable());
        AlertDialog big = BigImgUtils.showDialog(act, "/none.jpg");
        // Showing the image dialog closes the confirm dialog opened just before it.
        assertFalse(own.isShowing());
        // The image dialog is as tall as getHigth reports, and tapping the image closes it.
        assertEquals(BigImgUtils.getHigth(act), big.getWindow().getAttributes().height);
        big.findViewById(R.id.imgview).performClick();
        assertFalse(big.isShowing());

        act.finish();
        // Once the activity is finishing, alert shows nothing and returns null.
        assertNull(AlertUtils.alert(act, R.string.confirm_level));
    }

    @Test
    public void valueRules() {
        // Both checkers accept a signed whole number.
        assertTrue(TypeUtil.isNumber("-12") && TypeUtils.isNumber("-12"));
        // Rejected inputs: a decimal, the empty string, null, and 3000000000, which is beyond
        // Integer.MAX_VALUE (2147483647).
        for (String s : new String[] {"1.5", "", null, "3000000000"}) {
            assertFalse(TypeUtil.isNumber(s) || TypeUtils.isNumber(s));
        }
        // Zero counts as empty for both classes, but a single space does not.
        assertTrue(TypeUtil.isEmpty(0) && TypeUtils.isEmpty(0) && TypeUtil.isEmpty("") && TypeUtils.isEmpty((String) null));
        assertFalse(TypeUtil.isEmpty(" ") || TypeUtils.isEmpty(" ") || TypeUtil.isEmpty(3) || TypeUtils.isEmpty(3));
        assertTrue(TypeUtil.isEmpty(new ArrayList<>()) && TypeUtils.isEmpty((List<?>) null));
        // TypeUtil hands back the given default 7 for null; the sum stays 7, so TypeUtils returns
        // 0 for a null Integer.
        assertEquals(7, TypeUtil.getValue((Integer) null, 7) + TypeUtils.getValue((Integer) null));
        // In the same way TypeUtils returns "" for a null String, so the concatenation is just the
        // default "-".
        assertEquals("-", TypeUtil.getValue(null, "-") + TypeUtils.getValue((String) null));

        assertEquals("我方取消对战", StatusServer.setStatusValue(2));
        assertEquals("对方取消对战", StatusServer.setStatusValue(3));
        // The second status table maps code 7 to the same text as the first table's code 5.
        assertEquals(StatusServer.setStatusValue(5), StatusServer.setKaiHeiStatusValue(7));
        // Codes with no entry map to "", so 9 and 0 together yield "".
        assertEquals("", StatusServer.setStatusValue(9) + StatusServer.setKaiHeiStatusValue(0));
    }

    @Test
    public void preferencesAndLogin() {
        SPUtil sp = SPUtil.getInstance();
        // Login state follows the stored token alone: it is true only while a token is set.
        assertFalse(LoginUtil.isLogin());
        sp.setToken("tk");
        assertTrue(LoginUtil.isLogin());
        sp.clearToken();
        assertFalse(LoginUtil.isLogin());

        LoginUtil.setLoginAty(null);
        LoginUtil.jumpToLoginAty();
        LoginUtil.jumpToLoginAty(act, 7);
        // With no login screen registered, neither jump starts anything.
        assertNull(shadowOf(act).getNextStartedActivity());
        LoginUtil.setLoginAty(LoginAty.class);
        LoginUtil.jumpToLoginAty();
        // The no-argument jump starts the login screen from the application, so the intent is read
        // from the application's shadow.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), login.getComponent().getClassName());
        LoginUtil.jumpToLoginAty(act, 7);
        // The two-argument jump starts for a result, with the given request code.
        assertEquals(7, shadowOf(act).getNextStartedActivityForResult().requestCode);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void setTopKeepsTheTop180dp() {
        MyBitmapUtil util = MyBitmapUtil.getInstance(act);
        Bitmap tall = util.setTop(Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888), 720);
        assertEquals(720, tall.getWidth());
        // An 800x1000 bitmap with limit 720 comes back 720 wide and 540 tall, the 180dp height.
        assertEquals(540, tall.getHeight());
        // A bitmap narrower than the limit keeps its own width of 400.
        assertEquals(400, util.setTop(Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888), 720).getWidth());
        Bitmap low = Bitmap.createBitmap(800, 539, Bitmap.Config.ARGB_8888);
        // A bitmap shorter than 540 pixels is returned as the same object, untouched.
        assertSame(low, util.setTop(low, 720));
    }

    @Test
    public void getBitmapGivesTheResourceUntilTheImageIsCached() {
        MyBitmapUtil util = MyBitmapUtil.getInstance(act);
        Bitmap earlier = util.getBitmap("", R.drawable.icon_pic_big, 720);
        Bitmap notCached = util.getBitmap("/none.jpg", R.drawable.icon_pic_big, 720);
        assertNotNull(notCached);
        // A path with no cached image still gives a non-null bitmap, and it is not the same object
        // as the one from the earlier call.
        assertNotSame(earlier, notCached);
    }

    @Test
    public void animations() {
        AnimUtil.setAnim(act, true);
        // Passing true sets the push-up pair as the enter and exit transitions.
        assertEquals(R.anim.push_up_in, shadowOf(act).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_up_out, shadowOf(act).getPendingTransitionExitAnimationResourceId());
        AnimUtil.setAnim(act, false);
        // Passing false changes the exit transition to push_down_out.
        assertEquals(R.anim.push_down_out, shadowOf(act).getPendingTransitionExitAnimationResourceId());
        AnimUtil.cancelAnim(act);
        // cancelAnim clears the pending enter transition to 0.
        assertEquals(0, shadowOf(act).getPendingTransitionEnterAnimationResourceId());
    }
}
