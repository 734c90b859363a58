/*
 * Drives phone binding from the profile screen against the test server started in setUp. The first
 * test logs in through the QQ button and opens the binding screen from the profile's phone field.
 * It captures the SMS code that the send step prints to standard output and runs out the resend
 * countdown. It then binds with that code and checks the stored phone and the refreshed profile
 * field. The second test walks the screen's input checks through their toasts and shows that a
 * rejected code saves no phone.
 */
package com.umeng.community.example;

import static com.umeng.community.example.LoginTest.firstLogin;
import static com.umeng.community.example.TestSupport.start;
import static com.umeng.community.example.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;
import com.umeng.comm.ui.imagepicker.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Bind a phone from the profile screen; the phone checks. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    /**
     * Writes the phone into the accout field and the code into the password field; both tests call
     * it before each click so the screen reads the values meant for that step.
     */
    static void type(BindingPhoneAty b, String phone, String code) {
        ((TextView) b.findViewById(R.id.accout)).setText(phone);
        ((TextView) b.findViewById(R.id.password)).setText(code);
    }

    @Test
    public void bindPhoneWithTheTextedCode() throws Exception {
        // The intent returned by the QQ login is the first-login profile screen, so the settings
        // screen is built from it; the controller is kept for the pause and resume near the end.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class,
                LoginTest.login(start(LoginAty.class), R.id.login_qq)).setup();
        SettingActivity set = c.get();
        set.findViewById(R.id.phone_et).performClick();
        BindingPhoneAty b = start(BindingPhoneAty.class, shadowOf(set).getNextStartedActivity());
        TextView send = (TextView) b.findViewById(R.id.sendCodeBtn);
        type(b, "13812345678", "");
        // Standard output is swapped only while the code is sent, and the finally block puts it
        // back so a failed wait cannot leave later output going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            send.performClick();
            // The button label switches to the countdown only once sending succeeded, and by then
            // the code line has been printed.
            waitFor(() -> send.getText().toString().endsWith("s后可重新获取"));
        } finally {
            System.setOut(out);
        }
        assertFalse(send.isClickable());
        // The printed line carries the code as digits, and group 1 is typed back in below.
        Matcher m = Pattern.compile("SMS code for 13812345678: (\\d+)").matcher(log.toString());
        assertTrue(m.find());
        // 61 seconds of main-looper time run past the whole countdown, after which the button
        // shows the resend label and can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isClickable());

        type(b, "13812345678", m.group(1));
        b.findViewById(R.id.binding).performClick();
        waitFor(b::isFinishing);
        // A successful binding finishes the screen with result code 3 and bing_success set to 1.
        assertEquals(3, shadowOf(b).getResultCode());
        assertEquals(1, shadowOf(b).getResultIntent().getIntExtra("bing_success", 0));
        assertEquals("13812345678", SPUtil.getInstance().getPhone());
        // Pausing and resuming the profile screen makes it read the stored phone back into its
        // field.
        c.pause().resume();
        assertEquals("13812345678", ((TextView) set.findViewById(R.id.phone_et)).getText().toString());
        set.findViewById(R.id.phone_et).performClick(); // a phone is bound: nothing opens
        assertNull(shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void phoneChecksAndAWrongCode() throws Exception {
        firstLogin(R.id.login_wx);
        BindingPhoneAty b = start(BindingPhoneAty.class);
        // Each row holds phone, code and expected toast: an empty phone, a number starting 12, a
        // ten-digit number, and then a valid number with no code.
        String[][] cases = {
                {"", "", "请输入手机号码"},
                {"12812345678", "", "请输入正确的手机号"},
                {"1381234567", "", "请输入正确的手机号"},
                {"13812345678", "", "请输入验证码"},
        };
        for (String[] c : cases) {
            type(b, c[0], c[1]);
            b.findViewById(R.id.binding).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Sending a code with an empty phone is stopped by the same empty-phone check as binding.
        type(b, "", "");
        b.findViewById(R.id.sendCodeBtn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // No code was sent to this number, so the server rejects 000000; the screen stays open and
        // the stored phone stays empty.
        type(b, "13912345678", "000000");
        b.findViewById(R.id.binding).performClick();
        waitFor(() -> "验证码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
        assertEquals("", SPUtil.getInstance().getPhone());
    }
}
