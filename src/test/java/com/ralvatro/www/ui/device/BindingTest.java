package com.ralvatro.www.ui.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.MainActivity;
import com.ralvatro.www.ui.device.scannerforsuperapp.BindDeviceFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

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

    // B1
    @Test
    public void scannerOpensTheScannedDevice() throws Exception {
        MainActivity main = (MainActivity) TestSupport.login();
        Activity scanner = scanner(main);
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        scanner.findViewById(R.id.btn_buy).performClick();
        assertEquals(scanner.getString(R.string.smartrobot_buy_robot_text), TestSupport.toast());
        scan(scanner, " ");
        TestSupport.awaitToast(scanner.getString(R.string.scan_code_invalid));
        scan(scanner, "RB1000009");
        TestSupport.awaitToast("设备不存在");
        assertEquals(DEVICE, MainApplication.getInstance().getmDeviceBean().getDeviceId());

        scan(scanner, "http://robot/?device_id=RB1000002");
        Intent bind = TestSupport.next(scanner);
        assertEquals(BindDeviceFragmentActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("RB1000002", MainApplication.getInstance().getmDeviceBean().getDeviceId());
        assertTrue(scanner.isFinishing());

        // Leaving a scanner by back restores the bound device.
        scanner(main).onBackPressed();
        assertEquals(DEVICE, MainApplication.getInstance().getmDeviceBean().getDeviceId());
    }

    /** The scanner as the device menu's "add" opens it; its camera request is dropped from the started screens. */
    private static Activity scanner(MainActivity main) {
        main.startSimScanActivity();
        Activity scanner = TestSupport.start(TestSupport.next(main));
        shadowOf(scanner).clearNextStartedActivities();
        return scanner;
    }

    /** A code the camera decoded, handed to the scanner view's result handler. */
    private static void scan(Activity scanner, String code) throws ReflectiveOperationException {
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner.findViewById(R.id.scanner_view)))
                .handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
    }
}
