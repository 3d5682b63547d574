package com.ralvatro.www.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fgecctv.mqttserve.server.CloudServer;
import com.magic.publiclib.model.repository.Account;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.CommonActivity;
import com.ralvatro.www.ui.more.my.MeizhiFamilyInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreRobotTest {

    /** Logs in and opens the More menu (a CommonActivity fragment); the screens it started so far are dropped. */
    private static Activity more() {
        shadowOf(TestSupport.login()).clearNextStartedActivities();
        return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra(CommonActivity.EXTRA_FRAGMENT, MoreFragmentActivity.class.getName()));
    }

    /** Clicks the view and starts the screen it opens. */
    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return TestSupport.start(TestSupport.next(from));
    }

    // R1
    @Test
    public void familyRowOpensTheFamilyMembers() {
        assertEquals(MeizhiFamilyInfoActivity.class, open(more(), R.id.family_rl).getClass());
    }

    // R2/R3: the robot screen shows the robot's night rest mode and sends its two settings; a
    // refused setting shows the cloud's message.
    @Test
    public void robotScreenReadsAndSendsTheRobotSettings() throws Exception {
        Activity more = more();
        MainApplication.getInstance().getmDeviceBean().setmNightMode("1");
        Activity robot = open(more, R.id.baby_rl);
        CheckBox rest = robot.findViewById(R.id.home_rest_mode_cb);
        assertFalse(rest.isChecked());

        rest.performClick();
        TestSupport.settle(300);
        robot.findViewById(R.id.home_protect_eye_cb).performClick();
        TestSupport.settle(300);
        JSONObject state = CloudServer.get().deviceState(TestSupport.DEVICE);
        assertEquals("1", state.getString("night_mode"));
        assertEquals("1", state.getJSONObject("config").getString("protect_eye_time"));

        CloudServer.get().unbind(Account.getUserId(), TestSupport.DEVICE);
        robot.findViewById(R.id.home_protect_eye_cb).performClick();
        TestSupport.settle(300);
        assertEquals("您没有该设备的使用权限", TestSupport.toast());
    }

    // Owner's name: after a login the device info screen shows the owner's name.
    @Test
    public void deviceInfoShowsTheOwnersNameAfterLogin() {
        Activity info = open(open(more(), R.id.baby_rl), R.id.robot_info_rl);
        assertEquals(TestSupport.NICK, ((TextView) info.findViewById(R.id.more_info_owner_tv)).getText().toString());
    }
}
