package com.ralvatro.www.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fgecctv.mqttserve.server.CloudServer;
import com.magic.publiclib.model.repository.Account;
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

import com.ucsrtcim.IMManager;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtctcp.UCSManager;
import com.ucsrtctcp.data.UcsReason;
import com.ucsrtctcp.server.ImServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    // M7: the main screen of a parent who logs in after another one hears the IM server: a robot's
    // message gives one notification with the robot's name and the text; a forced offline reaches
    // onSdkStatus, whose network-back branch then finds the account's IM settings.
    @Test
    public void imMessagesAndStatusReachTheMainScreen() {
        Activity before = TestSupport.login();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(before);
        shadowOf(before).clearNextStartedActivities();
        Account.setLogin(false);
        String phone = "13800138009";
        CloudServer.get().bind(TestSupport.backend().addUser(phone, TestSupport.PASSWORD, "爸爸"), "爸爸", phone,
                TestSupport.DEVICE, "爸爸");
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) form.findViewById(R.id.login_password_et)).setText(TestSupport.PASSWORD);
        form.findViewById(R.id.login_btn).performClick();
        MainActivity main = (MainActivity) TestSupport.start(TestSupport.next(form));
        TestSupport.settle(1000);
        assertEquals(Account.getUserId(), UCSManager.getUserId());
        ConversationInfo robot = new ConversationInfo();
        robot.setTargetId(TestSupport.DEVICE);
        IMManager.sendMessage(robot, "你好");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("乐乐", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你好呀！我在呢。", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        List<Integer> statuses = new ArrayList<>();
        main.putObserver(statuses::add);
        ImServer.getInstance().drop(UCSManager.getUserId(), 300102);
        TestSupport.settle(100);
        main.onSdkStatus(new UcsReason(300605, ""));
        assertEquals(Arrays.asList(0, 406), statuses);
    }

    // D3: when stopping the playing track fails, the marks go back as they were before the tap.
    @Test
    public void failedStopKeepsThePlayingTrackMarked() {
        Activity main = TestSupport.login();
        TestSupport.settle(1000);
        tap(main.findViewById(R.id.album_info_recycler_view), 0);
        Activity album = TestSupport.start(TestSupport.next(main));
        RecyclerView tracks = album.findViewById(R.id.recycler_view);
        tap(tracks, 0);
        tap(tracks, 1);
        CloudServer.get().setOnline(TestSupport.DEVICE, false);
        tap(tracks, 1);
        ImageView mark = tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.play_status_iv);
        assertEquals(R.drawable.meizhi_play_select, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    private static void tap(RecyclerView list, int position) {
        TestSupport.settle(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.settle(300);
    }
}
