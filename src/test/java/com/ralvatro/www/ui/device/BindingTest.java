package com.ralvatro.www.ui.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.fgecctv.mqttserve.server.CloudServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.magic.publiclib.model.repository.Account;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    // B2: a bind started from the main screen's device menu ends on a new main screen that keeps
    // the cloud session (a text push from the cloud shows its toast).
    @Test
    public void bindFromTheDeviceMenuKeepsTheCloudSession() throws Exception {
        Activity before = TestSupport.login();
        shadowOf(before).clearNextStartedActivities();
        before.findViewById(R.id.dianbo_back_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mc_pop_add_device).performClick();
        Activity scanner = TestSupport.start(TestSupport.next(before));
        shadowOf(scanner).clearNextStartedActivities();
        // The camera reads the robot's code.
        Field handler = scanner.getClass().getDeclaredField("mScannerHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner)).handleResult(new Result("RB1000002", null, null, BarcodeFormat.QR_CODE));
        Activity info = TestSupport.start(TestSupport.next(scanner));
        info.findViewById(R.id.btn_bind_device_button).performClick();
        Activity relation = TestSupport.start(TestSupport.next(info));
        RecyclerView relations = relation.findViewById(R.id.relation_family_recycle);
        relations.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.settle(300);
        relation.findViewById(R.id.btn_send_bind_device_button).performClick();
        TestSupport.settle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity main = TestSupport.start(TestSupport.next(relation));
        // CLEAR_TOP: the old main screen goes after the new one came up.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(before);

        CloudServer.get().sendText(Account.getUserId(), "晚饭好了");
        TestSupport.settle(500);
        assertEquals("晚饭好了", TestSupport.toast());
    }
}
