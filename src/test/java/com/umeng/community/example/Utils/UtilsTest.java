/*
 * Runs two Robolectric tests, each after resetting the app and starting the local server. The
 * first runs a search screen through its whole lifecycle, then checks that HotTagRequestUtils
 * shows its loading layer on the login screen it was given last. The second checks that a
 * MessageInfo parsed by fastjson keeps its nested box and config after a round trip through Java
 * serialization.
 */
package com.umeng.community.example.Utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.cynemex.draw.R;
import com.umeng.comm.ui.activities.SearchActivity;
import com.umeng.community.example.LoginAty;
import com.umeng.community.example.TestSupport;
import com.umeng.community.example.bean.MessageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The search screen's hot-tag request and the message-box bean. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.startServer();
    }

    @Test
    public void hotTagLoadingShowsOnTheScreenItWasLastGiven() throws Exception {
        // The search screen is created, paused, stopped and destroyed before getInstance is
        // called, so the loading layer can only appear on the login screen passed next.
        Robolectric.buildActivity(SearchActivity.class).setup().pause().stop().destroy();
        LoginAty login = TestSupport.start(LoginAty.class); // has the loading layer the search screen lacks
        // showLoading is expected to act on the login screen given here, not on the destroyed
        // search screen.
        HotTagRequestUtils.getInstance(login.getApplicationContext(), login, null).showLoading();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layLoading).getVisibility());
    }

    @Test
    public void messageInfoWithItsBoxAndConfigSerializes() throws Exception {
        // The JSON holds only the nested msg_box and config objects. If MessageInfo or either
        // nested type is not Serializable, writeObject below throws NotSerializableException.
        MessageInfo info = JSON.parseObject("{\"msg_box\":{\"total\":3},\"config\":{\"name\":\"童画\"}}", MessageInfo.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(info);
        MessageInfo back = (MessageInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The values are read after the round trip, so a transient field would come back as 0 or
        // null and fail here.
        assertEquals(3, back.getMsg_box().total);
        assertEquals("童画", back.getConfig().name);
    }
}
