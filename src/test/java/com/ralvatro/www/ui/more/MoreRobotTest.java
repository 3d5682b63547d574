package com.ralvatro.www.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fgecctv.mqttserve.server.CloudServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.ui.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralvatro.www.TestSupport.DEVICE;
import static com.ralvatro.www.TestSupport.next;
import static com.ralvatro.www.TestSupport.settle;
import static com.ralvatro.www.TestSupport.start;
import static com.ralvatro.www.TestSupport.toast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MoreRobotTest {

    // R4
    @Test
    public void wifiAndInviteScreensOpen() throws Exception {
        Activity main = TestSupport.login();
        Activity more = start(new Intent(main, CommonActivity.class)
                .putExtra(CommonActivity.EXTRA_FRAGMENT, MoreFragmentActivity.class.getName()));
        more.findViewById(R.id.device_wifi_connect_rl).performClick();
        Activity wifi = start(next(more));
        wifi.findViewById(R.id.more_wifi_send_btn).performClick();
        assertEquals(wifi.getString(R.string.more_wifi_ssid_empty), toast());
        ((EditText) wifi.findViewById(R.id.more_wifi_ssid_et)).setText("家里");
        ((EditText) wifi.findViewById(R.id.more_wifi_password_et)).setText("pass1234");
        wifi.findViewById(R.id.more_wifi_send_btn).performClick();
        settle(300);
        assertEquals(wifi.getString(R.string.more_wifi_sent), toast());
        assertEquals("家里", CloudServer.get().deviceState(DEVICE).getJSONObject("config").get("wifi_ssid"));

        // The invitation shows the robot's code for a family member to scan.
        more.findViewById(R.id.invit_rl).performClick();
        Activity invite = start(next(more));
        assertEquals("儿童机器人", ((TextView) invite.findViewById(R.id.more_invite_device_tv)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.more_invite_code_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals(DEVICE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
    }
}
