package com.ralvatro.www.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fgecctv.mqttserve.server.CloudServer;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_adapter.NoDestroyItemPagerAdapter;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.mainfragment.DianboFragment;
import com.ralvatro.www.ui.mainfragment.HuibenFragment;
import com.ralvatro.www.ui.mainfragment.MyFragmentActivity;
import com.ralvatro.www.ui.login.LoginActivity;
import com.ralvatro.www.ui.mainfragment.QinziFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomButtonsOpenTheFourTabs() {
        DeviceBean device = new DeviceBean();
        device.setDeviceId("RB1000001");
        device.setDeviceName("小鲁迪");
        MainApplication.getInstance().setmDeviceBean(device);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.getViewPager();
        NoDestroyItemPagerAdapter adapter = (NoDestroyItemPagerAdapter) pager.getAdapter();
        int[] buttons = {R.id.robot_select_rb, R.id.robot_events_rb, R.id.robot_parents_care_rb, R.id.robot_message_rb};
        Class<?>[] tabs = {DianboFragment.class, QinziFragment.class, HuibenFragment.class, MyFragmentActivity.class};
        for (int tab : new int[]{1, 2, 3, 0}) {
            activity.findViewById(buttons[tab]).performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(tabs[tab].isInstance(adapter.getItem(tab)));
            assertTrue(adapter.getItem(tab).getView().isShown());
        }

        // The pager keeps the buttons in step when it changes page itself.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) activity.findViewById(R.id.robot_parents_care_rb)).isChecked());
    }

    // M2: a logged-in user's restart waits for the cloud (257) and the device list (8197).
    @Test
    public void restartOfALoggedInUserWaitsForTheCloudAndListsTheRobots() {
        Activity before = TestSupport.login();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(before);
        shadowOf(before).clearNextStartedActivities();
        MainApplication.getInstance().setmDeviceBeanList(null);

        CloudServer.get().setReachable(false);
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.settle(300);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        assertEquals("无法连接服务器", TestSupport.toast());

        CloudServer.get().setReachable(true);
        launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity main = TestSupport.start(TestSupport.next(launcher));
        main.findViewById(R.id.dianbo_back_layout).performClick();
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mc_pop_device_list);
        assertEquals(1, rows.getAdapter().getCount());
    }
}
