/*
 * Robolectric tests of binding a robot by scanning its code. Each test logs in through TestSupport
 * and opens the scanner from the main screen. It then hands decoded text straight to the scanner's
 * result handler, so no camera or preview is needed. The first test checks how blank, unknown and
 * URL-form codes change the current device held by MainApplication, and how leaving by back undoes
 * that. The second walks the whole bind, from device info through relation choice to confirmation,
 * then checks that a cloud text push still reaches the new main screen.
 */
package com.ralvatro.www.ui.device;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.fgecctv.mqttserve.server.CloudServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.magic.publiclib.model.repository.Account;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.MainActivity;
import com.ralvatro.www.ui.device.scannerforsuperapp.BindDeviceFragmentActivity;
import java.lang.reflect.Field;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvatro.www.TestSupport.DEVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Before
    public void forgetEarlierScreens() {
        TestSupport.forgetScreens();
    }

    @Test
    public void scannerOpensTheScannedDevice() throws Exception {
        // The cast is needed because scanner() calls startSimScanActivity, which only MainActivity
        // has.
        MainActivity main = (MainActivity) TestSupport.login();
        Activity scanner = scanner(main);
        // Robolectric records the permission request without granting it; only the first requested
        // permission is compared.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        scanner.findViewById(R.id.btn_buy).performClick();
        assertEquals(scanner.getString(R.string.smartrobot_buy_robot_text), TestSupport.toast());
        // A blank code is refused with the invalid-code toast and starts nothing.
        scan(scanner, " ");
        TestSupport.awaitToast(scanner.getString(R.string.scan_code_invalid));
        // A well-formed id the backend does not know gets the backend's error toast, and the
        // current device stays the logged-in user's DEVICE.
        scan(scanner, "RB1000009");
        TestSupport.awaitToast("设备不存在");
        assertEquals(DEVICE, MainApplication.getInstance().getmDeviceBean().getDeviceId());

        // In URL form the id comes from the device_id query parameter. The scanner switches the
        // current device to it, opens the bind screen and finishes itself.
        scan(scanner, "http://robot/?device_id=RB1000002");
        Intent bind = TestSupport.next(scanner);
        assertEquals(BindDeviceFragmentActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("RB1000002", MainApplication.getInstance().getmDeviceBean().getDeviceId());
        assertTrue(scanner.isFinishing());

        // Leaving a scanner by back restores the bound device.
        scanner(main).onBackPressed();
        // Back puts DEVICE back as current, although the last scan had set RB1000002.
        assertEquals(DEVICE, MainApplication.getInstance().getmDeviceBean().getDeviceId());
    }

    /** The scanner as the device menu's "add" opens it; its camera request is dropped from the started screens. */
    private static Activity scanner(MainActivity main) {
        main.startSimScanActivity();
        Activity scanner = TestSupport.start(TestSupport.next(main));
        // After this clear, next(scanner) in the test returns a screen that a scan started, not
        // one started while the scanner opened.
        shadowOf(scanner).clearNextStartedActivities();
        return scanner;
    }

    /** A code the camera decoded, handed to the scanner view's result handler. */
    private static void scan(Activity scanner, String code) throws ReflectiveOperationException {
        // ZXingScannerView keeps its handler in the private field mResultHandler. Reading it by
        // reflection lets the test call handleResult as a real decode would. The Result carries
        // only the text and the QR format, with no raw bytes or points.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner.findViewById(R.id.scanner_view)))
                .handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
    }


    // A bind started from the main screen's device menu ends on a new main screen that keeps
    // the cloud session (a text push from the cloud shows its toast).
    @Test
    public void bindFromTheDeviceMenuKeepsTheCloudSession() throws Exception {
        Activity before = TestSupport.login();
        // After this clear, next(before) returns the scanner intent started from the popup and
        // nothing left over from login.
        shadowOf(before).clearNextStartedActivities();
        // This button opens a popup window; its add-device item is what starts the scanner.
        before.findViewById(R.id.dianbo_back_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mc_pop_add_device).performClick();
        Activity scanner = TestSupport.start(TestSupport.next(before));
        shadowOf(scanner).clearNextStartedActivities();
        // The camera reads the robot's code.
        Field handler = scanner.getClass().getDeclaredField("mScannerHandler");
        // This scanner screen keeps its own handler field, so the field is read from the
        // activity's class rather than from the view.
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner)).handleResult(new Result("RB1000002", null, null, BarcodeFormat.QR_CODE));
        Activity info = TestSupport.start(TestSupport.next(scanner));
        info.findViewById(R.id.btn_bind_device_button).performClick();
        Activity relation = TestSupport.start(TestSupport.next(info));
        RecyclerView relations = relation.findViewById(R.id.relation_family_recycle);
        // The first relation in the list is chosen; settle lets the choice register before the
        // send button is pressed.
        relations.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.settle(300);
        relation.findViewById(R.id.btn_send_bind_device_button).performClick();
        // Sending the bind raises a confirmation dialog, and its positive button starts the new
        // main screen.
        TestSupport.settle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity main = TestSupport.start(TestSupport.next(relation));
        // CLEAR_TOP: the old main screen goes after the new one came up.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(before);

        // The toast shows that the cloud connection lived on after the old main screen was
        // destroyed.
        CloudServer.get().sendText(Account.getUserId(), "晚饭好了");
        TestSupport.settle(500);
        assertEquals("晚饭好了", TestSupport.toast());
    }
}
