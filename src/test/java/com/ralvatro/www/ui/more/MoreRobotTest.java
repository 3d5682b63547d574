/*
 * Robolectric tests that log in, open the More menu inside CommonActivity and click through its
 * rows, checking what each opened screen shows and what reaches the simulated cloud's record for
 * DEVICE. Each step clicks a row, takes the intent that activity started with next(), starts it
 * with start(), then asserts on views, toasts and CloudServer.get().deviceState(DEVICE). The
 * helpers more() and open() wrap this pattern, and the first test writes it out inline. Tests
 * share state through CloudServer's device record and MainApplication's device bean, so a value
 * the screen reads is set before that screen is opened.
 */
package com.ralvatro.www.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.fgecctv.mqttserve.server.CloudServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.magic.publiclib.model.repository.Account;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.CommonActivity;
import com.ralvatro.www.ui.more.my.MeizhiFamilyInfoActivity;
import com.ralvatro.www.ui.more.robotinfo.RobotInfoActivity;
import com.ralvatro.www.ui.more.robotinfo.SettingPresenter;
import com.ralvatro.www.ui.more.robotinfo.SettingView;
import java.lang.reflect.Field;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralvatro.www.TestSupport.DEVICE;
import static com.ralvatro.www.TestSupport.next;
import static com.ralvatro.www.TestSupport.settle;
import static com.ralvatro.www.TestSupport.start;
import static com.ralvatro.www.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreRobotTest {

    @Test
    public void wifiAndInviteScreensOpen() throws Exception {
        Activity main = TestSupport.login();
        Activity more = start(new Intent(main, CommonActivity.class)
                .putExtra(CommonActivity.EXTRA_FRAGMENT, MoreFragmentActivity.class.getName()));
        // The Wi-Fi row's intent is queued on the More activity, so next(more) returns it and
        // start() brings the Wi-Fi screen up.
        more.findViewById(R.id.device_wifi_connect_rl).performClick();
        Activity wifi = start(next(more));
        // Both fields are still empty here, so sending must produce the empty-SSID toast.
        wifi.findViewById(R.id.more_wifi_send_btn).performClick();
        assertEquals(wifi.getString(R.string.more_wifi_ssid_empty), toast());
        ((EditText) wifi.findViewById(R.id.more_wifi_ssid_et)).setText("家里");
        ((EditText) wifi.findViewById(R.id.more_wifi_password_et)).setText("pass1234");
        wifi.findViewById(R.id.more_wifi_send_btn).performClick();
        // Waits out the asynchronous send so the cloud's reply toast and the updated device state
        // exist before they are read.
        settle(300);
        assertEquals(wifi.getString(R.string.more_wifi_sent), toast());
        // The SSID is expected under the device record's nested "config" object as "wifi_ssid",
        // not at its top level.
        assertEquals("家里", CloudServer.get().deviceState(DEVICE).getJSONObject("config").get("wifi_ssid"));

        // The invitation shows the robot's code for a family member to scan.
        more.findViewById(R.id.invit_rl).performClick();
        Activity invite = start(next(more));
        // The invite screen is expected to label the robot with this fixed device name.
        assertEquals("儿童机器人", ((TextView) invite.findViewById(R.id.more_invite_device_tv)).getText().toString());
        // Reads the bitmap behind the QR ImageView; the cast to BitmapDrawable assumes the screen
        // set a bitmap image.
        Bitmap code = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.more_invite_code_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies every pixel row by row, with a stride equal to the width, into one int array for
        // ZXing's RGBLuminanceSource.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Decoding with ZXing must give back the device ID, so the QR code encodes DEVICE itself
        // and not a link or name.
        assertEquals(DEVICE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
    }


    /** Logs in and opens the More menu (a CommonActivity fragment); the screens it started so far are dropped. */
    private static Activity more() {
        // Clears the intents queued during login, so the next() call after a click returns the
        // intent from that click and not one left over from login.
        shadowOf(TestSupport.login()).clearNextStartedActivities();
        // Uses the application as the Intent's context, whereas the first test uses the logged-in
        // main activity.
        return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra(CommonActivity.EXTRA_FRAGMENT, MoreFragmentActivity.class.getName()));
    }

    /** Clicks the view and starts the screen it opens. */
    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // Whatever intent the click queued is started, so the screen it returns is the one the
        // clicked row opened.
        return TestSupport.start(TestSupport.next(from));
    }

    @Test
    public void familyRowOpensTheFamilyMembers() {
        assertEquals(MeizhiFamilyInfoActivity.class, open(more(), R.id.family_rl).getClass());
    }

    // The robot screen shows the robot's night rest mode and sends its two settings; a
    // refused setting shows the cloud's message, also after the screen is recreated.
    @Test
    public void robotScreenReadsAndSendsTheRobotSettings() throws Exception {
        Activity more = more();
        // Set before the robot screen opens, because the screen reads night mode from this bean
        // when it is created.
        MainApplication.getInstance().getmDeviceBean().setmNightMode("1");
        Activity robot = open(more, R.id.baby_rl);
        CheckBox rest = robot.findViewById(R.id.home_rest_mode_cb);
        // With the bean's night mode at "1", the rest-mode box is expected to start unchecked.
        assertFalse(rest.isChecked());

        // Clicking rest sends the night setting; each send is given 300 ms to reach the cloud
        // before the next click.
        rest.performClick();
        TestSupport.settle(300);
        robot.findViewById(R.id.home_protect_eye_cb).performClick();
        TestSupport.settle(300);
        JSONObject state = CloudServer.get().deviceState(TestSupport.DEVICE);
        // Rest mode goes to the top-level "night_mode" field, while eye protection goes into
        // "config" as "protect_eye_time".
        assertEquals("1", state.getString("night_mode"));
        assertEquals("1", state.getJSONObject("config").getString("protect_eye_time"));

        // A screen recreated (rotation) while its presenter lives on: Moxy destroys the old view and
        // attaches the new one; the presenter still gets the cloud's answers.
        Field field = RobotInfoActivity.class.getDeclaredField("settingPresenter");
        // The presenter is a private field, so reflection is the only way to reach it from this
        // test.
        field.setAccessible(true);
        SettingPresenter presenter = (SettingPresenter) field.get(robot);
        // The same activity is detached and attached again as the view, which stands in for a
        // recreated screen's view.
        presenter.destroyView((SettingView) robot);
        presenter.attachView((SettingView) robot);
        // Unbinding the user from the device makes the next setting refused, so the toast proves
        // the reattached view still receives the cloud's answers.
        CloudServer.get().unbind(Account.getUserId(), TestSupport.DEVICE);
        robot.findViewById(R.id.home_protect_eye_cb).performClick();
        TestSupport.settle(300);
        assertEquals("您没有该设备的使用权限", TestSupport.toast());
    }

    // Owner's name: after a login the device info screen shows the owner's name.
    @Test
    public void deviceInfoShowsTheOwnersNameAfterLogin() {
        // Two hops: the robot row opens the robot screen, and its info row opens the device info
        // screen.
        Activity info = open(open(more(), R.id.baby_rl), R.id.robot_info_rl);
        assertEquals(TestSupport.NICK, ((TextView) info.findViewById(R.id.more_info_owner_tv)).getText().toString());
    }
}
