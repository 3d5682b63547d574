/*
 * Robolectric tests of the main screen and the flows around it: tab switching, device-list changes
 * pushed from CloudServer, bind requests, notices and text pushes, the version check, the storage
 * permission, content categories and albums, the device menu, restart through LoginActivity, IM
 * notifications and status, and playback failure. Most tests log in through TestSupport, make the
 * fake cloud or backend push an event, then poll with TestSupport.until, because the app handles
 * those events asynchronously. Outcomes are read back from the MainApplication singleton, from
 * Account, or from the screens and intents the app starts.
 */
package com.ralvatro.www.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import androidx.test.platform.app.InstrumentationRegistry;
import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.server.CloudServer;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.repository.DeviceRepository;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.NoDestroyItemPagerAdapter;
import com.ralvatro.server.BackendServer;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.device.scannerforsuperapp.SimpleScannerFragmentActivity;
import com.ralvatro.www.ui.login.LoginActivity;
import com.ralvatro.www.ui.mainfragment.DianboFragment;
import com.ralvatro.www.ui.mainfragment.HuibenFragment;
import com.ralvatro.www.ui.mainfragment.MyFragmentActivity;
import com.ralvatro.www.ui.mainfragment.QinziFragment;
import com.ralvatro.www.ui.mainfragment.dianbo.AlbumDetailsActivity;
import com.ralvatro.www.ui.model.CatsInfo;
import com.ucsrtcim.IMManager;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtctcp.UCSManager;
import com.ucsrtctcp.data.UcsReason;
import com.ucsrtctcp.server.ImServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvatro.www.TestSupport.DEVICE;
import static com.ralvatro.www.TestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void forgetEarlierScreens() {
        TestSupport.forgetScreens();
    }

    // The main screen opens while the app holds no current robot (restored after its process
    // ended, the robot's record gone). A sandbox of its own (native graphics) loads the class here.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensWithNoCurrentDevice() {
        // No current device is set when this test starts. Setup must still leave the activity
        // running, and the lifecycle is driven through to destroy so teardown with no device is
        // covered too.
        assertNull(MainApplication.getInstance().getmDeviceBean());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(main.get().isFinishing());
        main.pause().stop().destroy();
    }

    @Test
    public void bottomButtonsOpenTheFourTabs() {
        // The current device is set directly on MainApplication, without logging in, so only the
        // screen's own setup is exercised.
        DeviceBean device = new DeviceBean();
        device.setDeviceId("RB1000001");
        device.setDeviceName("小鲁迪");
        MainApplication.getInstance().setmDeviceBean(device);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.getViewPager();
        NoDestroyItemPagerAdapter adapter = (NoDestroyItemPagerAdapter) pager.getAdapter();
        int[] buttons = {R.id.robot_select_rb, R.id.robot_events_rb, R.id.robot_parents_care_rb, R.id.robot_message_rb};
        Class<?>[] tabs = {DianboFragment.class, QinziFragment.class, HuibenFragment.class, MyFragmentActivity.class};
        // Tabs are visited in the order 1, 2, 3, 0, so every click moves the pager to a different
        // page, ending back on the first. buttons[i] and tabs[i] describe the same page.
        for (int tab : new int[]{1, 2, 3, 0}) {
            activity.findViewById(buttons[tab]).performClick();
            // Runs the page change posted by the click before the current item is checked.
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(tabs[tab].isInstance(adapter.getItem(tab)));
            // The fragment's view must be on screen, not just created by the adapter.
            assertTrue(adapter.getItem(tab).getView().isShown());
        }

        // The pager keeps the buttons in step when it changes page itself.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) activity.findViewById(R.id.robot_parents_care_rb)).isChecked());
    }

    @Test
    public void removedOrDeletedDevices() {
        Activity main = TestSupport.login();
        String user = TestSupport.backend().userId(PHONE);
        // The user starts with one robot from login and joins two more, giving the three counted
        // here.
        alsoMemberOf("RB1000002", "RB1000003");
        assertEquals(3, MainApplication.getInstance().getmDeviceBeanList().size());
        // Another robot's owner unbinds it (8198): only the list changes.
        CloudServer.get().unbind("200002", "RB1000003");
        TestSupport.until(() -> MainApplication.getInstance().getmDeviceBeanList().size() == 2);
        assertEquals(2, MainApplication.getInstance().getmDeviceBeanList().size());
        assertEquals(DEVICE, MainApplication.getInstance().getmDeviceBean().getDeviceId());
        // The current robot is deleted (8195): on to the next one (8217).
        CloudringSDK.getInstance().deleteDevice(DEVICE, user);
        // The test waits on Account because it is updated when the switch to the next robot
        // completes. The current robot moves from DEVICE to RB1000002.
        TestSupport.until(() -> "RB1000002".equals(Account.getDeviceId()));
        assertEquals("RB1000002", MainApplication.getInstance().getmDeviceBean().getDeviceId());
        assertEquals("RB1000002", Account.getDeviceId());
        // The last one is unbound by its owner (8198): none left, the scanner.
        shadowOf(main).clearNextStartedActivities();
        CloudServer.get().unbind("200001", "RB1000002");
        assertEquals(SimpleScannerFragmentActivity.class.getName(), TestSupport.next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anotherUserAsksForTheDevice() throws Exception {
        TestSupport.login();
        // BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE is -2, so the requester ids are "30000-1" and
        // "30000-2". Each pass therefore makes a distinct request.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            String requester = "30000" + which;
            CloudServer.get().requestBind(requester, "张三" + which, DEVICE, "爸爸");
            AlertDialog[] dialog = new AlertDialog[1];
            // The array is a holder the lambda can write to. Each poll keeps the last AlertDialog
            // that is showing, until one appears.
            TestSupport.until(() -> {
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    dialog[0] = shown instanceof AlertDialog && shown.isShowing() ? (AlertDialog) shown : dialog[0];
                }
                return dialog[0] != null;
            });
            assertTrue(dialog[0].isShowing());
            dialog[0].getButton(which).performClick();
            // The pending request is cleared whether it was accepted or refused.
            TestSupport.until(() -> CloudServer.get().pendingRequests(DEVICE).isEmpty());
            assertTrue(CloudServer.get().pendingRequests(DEVICE).isEmpty());
            JSONArray family = CloudServer.get().deviceState(DEVICE).getJSONArray("family_list");
            // The requester id is wrapped in quotes so it only matches a whole id in the JSON. It
            // must be in family_list exactly when the request was accepted.
            assertEquals(which == DialogInterface.BUTTON_POSITIVE, family.toString().contains("\"" + requester + "\""));
        }
    }

    @Test
    public void noticeDeletesTheDeviceRecord() {
        TestSupport.login();
        String user = TestSupport.backend().userId(PHONE);
        // A notice with other text and another type must leave the device record. The 500 ms
        // settle gives the app time to act on it before the check.
        CloudServer.get().notice(user, "其他通知", "1", DEVICE);
        TestSupport.settle(500);
        assertNotNull(DeviceRepository.querySingleDevice(user, DEVICE, "user_device"));
        // This notice text makes the app delete the user's record of the device, so the test polls
        // until it is gone.
        CloudServer.get().notice(user, "设备已被管理员解绑", "123", DEVICE);
        TestSupport.until(() -> DeviceRepository.querySingleDevice(user, DEVICE, "user_device") == null);
        assertNull(DeviceRepository.querySingleDevice(user, DEVICE, "user_device"));
    }

    @Test
    public void textMessageIsToasted() {
        TestSupport.login();
        // A text pushed from the cloud to the logged-in user is shown as a toast.
        CloudServer.get().sendText(TestSupport.backend().userId(PHONE), "宝宝想你了");
        TestSupport.awaitToast("宝宝想你了");
    }

    @Test
    public void versionCheckShowsTheUpdateDot() {
        // The newer version is set before login, so the check made at start-up sees it. The 5000
        // ms settle lets a delayed check run.
        TestSupport.backend().setAppVersion("1.1.0", 2);
        Activity main = TestSupport.login();
        TestSupport.settle(5000);
        TestSupport.until(() -> MainApplication.getInstance().isUpdate());
        // The red dot is read on the settings screen opened from the "me" tab.
        assertEquals(View.VISIBLE, settings(main).findViewById(R.id.red_point).getVisibility());
    }

    @Test
    public void storagePermissionDenialCloses() {
        Activity main = TestSupport.login();
        // The first permission asked for after login is external storage.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", asked[0]);
        // Granting keeps the screen open; denying toasts and finishes it.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在应用管理中打开此访问权限,否则应用将无法运行！", TestSupport.toast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void contentCategoriesLoadOrRetry() throws Exception {
        DeviceBean device = new DeviceBean();
        device.setDeviceId(DEVICE);
        MainApplication.getInstance().setmDeviceBean(device);
        BackendServer backend = TestSupport.backend();
        int port = backend.port();
        // The backend is stopped before MainActivity is built, so the category load fails and the
        // retry view shows.
        backend.stop();
        View pager;
        View retry;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            pager = main.findViewById(R.id.dianbo_view_pager);
            retry = main.findViewById(R.id.dianbo_default_view).findViewById(R.id.pub_default_fail_ll);
            TestSupport.until(retry::isShown);
        } finally {
            // The backend is restarted on the same port inside finally, so the address the app
            // uses works again even if the wait above fails.
            backend.start(port);
        }
        assertTrue(retry.isShown());
        assertEquals(View.GONE, pager.getVisibility());
        // Retrying with the backend up shows the pager with five categories and hides the retry
        // view. The first category becomes the current one on MainApplication.
        retry.performClick();
        TestSupport.until(() -> pager.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertFalse(retry.isShown());
        assertEquals(5, ((ViewPager) pager).getAdapter().getCount());
        assertEquals("故事", MainApplication.getInstance().getmCatInfo().cat_name);
    }

    @Test
    public void subTabsShowTheirAlbums() {
        Activity main = TestSupport.login();
        NoDestroyItemPagerAdapter tabs = (NoDestroyItemPagerAdapter) ((ViewPager) main.findViewById(R.id.dianbo_view_pager)).getAdapter();
        int[] buttons = {R.id.ertonggushi_layout, R.id.baikezhishi_layout, R.id.jingdianguoxue_layout, R.id.erge_layout, R.id.yingyu_layout};
        String[] albums = {"[睡前故事, 童话精选]", "[十万个为什么, 动物世界]", "[三字经, 唐诗三百首]", "[经典儿歌, 律动儿歌]", "[英文儿歌, 自然拼读]"};
        // Tabs are clicked from the last down to the first, and each album grid is read once it
        // has items.
        for (int tab = 4; tab >= 0; tab--) {
            click(main, buttons[tab]);
            RecyclerView grid = tabs.getItem(tab).getView().findViewById(R.id.album_info_recycler_view);
            TestSupport.until(() -> grid.getAdapter().getItemCount() > 0);
            // Each grid lays albums out in three columns.
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            List<String> names = new ArrayList<>();
            // The cast assumes the grid uses a CommonAdapter of CatsInfo. The album names are
            // joined with List.toString to compare against albums[tab].
            for (CatsInfo album : ((CommonAdapter<CatsInfo>) grid.getAdapter()).getDatas()) {
                names.add(album.cat_name);
            }
            assertEquals(albums[tab], names.toString());
        }
        RecyclerView grid = tabs.getItem(0).getView().findViewById(R.id.album_info_recycler_view);
        // Clicking the second album of the first tab starts AlbumDetailsActivity with that album
        // and the current device id as extras.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent album = TestSupport.next(main);
        assertEquals(AlbumDetailsActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("童话精选", ((CatsInfo) album.getSerializableExtra("catsInfo")).cat_name);
        assertEquals(DEVICE, album.getStringExtra("deviceId"));
    }

    @Test
    public void deviceMenuSwitchesOrAdds() {
        Activity main = TestSupport.login();
        alsoMemberOf("RB1000002");
        ListView devices = deviceMenu(main).getContentView().findViewById(R.id.mc_pop_device_list);
        // The menu lists both robots after joining RB1000002.
        assertEquals(2, devices.getCount());
        // performItemClick goes through the ListView's own item-click listener, with position 1
        // being the second robot.
        devices.performItemClick(null, 1, 1);
        TestSupport.until(() -> "RB1000002".equals(Account.getDeviceId()));
        assertEquals("RB1000002", MainApplication.getInstance().getmDeviceBean().getDeviceId());
        assertEquals("RB1000002", Account.getDeviceId());
        // The switch also sets PRClien's change-device flag.
        assertTrue(PRClien.getInstance().isChangeDevice());
        shadowOf(main).clearNextStartedActivities();
        // Reopening the menu and tapping add starts the scanner.
        deviceMenu(main).getContentView().findViewById(R.id.mc_pop_add_device).performClick();
        assertEquals(SimpleScannerFragmentActivity.class.getName(), TestSupport.next(main).getComponent().getClassName());
    }

    /** The parent joins more robots (owned by others); the main screen fetches the list again, as on 257. */
    private static void alsoMemberOf(String... devices) {
        // Binds the logged-in parent to each robot, then asks PRClien to fetch the list again. The
        // wait assumes the one robot from login plus the new ones, for example 1 + 2 = 3.
        for (String device : devices) {
            CloudServer.get().bind(TestSupport.backend().userId(PHONE), TestSupport.NICK, PHONE, device, "妈妈");
        }
        PRClien.getInstance().getuserDeviceList();
        TestSupport.until(() -> MainApplication.getInstance().getmDeviceBeanList().size() == 1 + devices.length);
    }

    private static PopupWindow deviceMenu(Activity main) {
        // dianbo_back_layout opens the device menu. The simulated application records the most
        // recent popup window, which is read here.
        click(main, R.id.dianbo_back_layout);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    /** The settings screen, opened from the "me" tab. */
    private static Activity settings(Activity main) {
        click(main, R.id.setting_rl);
        return TestSupport.start(TestSupport.next(main));
    }

    /**
     * Uses a 50 ms settle so short delayed work done after the click also runs.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.settle(50);
    }



    // A logged-in user's restart waits for the cloud (257) and the device list (8197).
    @Test
    public void restartOfALoggedInUserWaitsForTheCloudAndListsTheRobots() {
        // Destroys the first main screen and clears the device list, so the restart must rebuild
        // the list itself.
        Activity before = TestSupport.login();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(before);
        shadowOf(before).clearNextStartedActivities();
        MainApplication.getInstance().setmDeviceBeanList(null);

        // With the cloud unreachable, LoginActivity starts no screen and toasts that it cannot
        // connect.
        CloudServer.get().setReachable(false);
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.settle(300);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        assertEquals("无法连接服务器", TestSupport.toast());

        CloudServer.get().setReachable(true);
        launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Once the cloud is reachable again, the launcher goes on to the main screen, and its
        // device menu shows the one robot fetched again.
        Activity main = TestSupport.start(TestSupport.next(launcher));
        main.findViewById(R.id.dianbo_back_layout).performClick();
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mc_pop_device_list);
        assertEquals(1, rows.getAdapter().getCount());
    }

    // The main screen of a parent who logs in after another one hears the IM server: a robot's
    // message gives one notification with the robot's name and the text; a forced offline reaches
    // onSdkStatus, whose network-back branch then finds the account's IM settings.
    @Test
    public void imMessagesAndStatusReachTheMainScreen() {
        // The first parent's screen is destroyed and the account logged out. A second phone then
        // signs up, joins the same robot and logs in through the form.
        Activity before = TestSupport.login();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(before);
        shadowOf(before).clearNextStartedActivities();
        Account.setLogin(false);
        String phone = "13800138009";
        CloudServer.get().bind(TestSupport.backend().addUser(phone, TestSupport.PASSWORD, "外公"), "外公", phone,
                TestSupport.DEVICE, "外公");
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) form.findViewById(R.id.login_password_et)).setText(TestSupport.PASSWORD);
        form.findViewById(R.id.login_btn).performClick();
        MainActivity main = (MainActivity) TestSupport.start(TestSupport.next(form));
        TestSupport.settle(1000);
        // The IM SDK must now be logged in as the second parent's account.
        assertEquals(Account.getUserId(), UCSManager.getUserId());
        ConversationInfo robot = new ConversationInfo();
        robot.setTargetId(TestSupport.DEVICE);
        // The message goes to the robot, and its reply after one second must give exactly one
        // notification, titled with the robot's name and holding the reply's text.
        IMManager.sendMessage(robot, "你好");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("乐乐", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你好呀！我在呢。", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        List<Integer> statuses = new ArrayList<>();
        // The observer collects every status the main screen reports. The list must hold exactly
        // two values, in order, across the dropped IM connection and the direct onSdkStatus call.
        main.putObserver(statuses::add);
        ImServer.getInstance().drop(UCSManager.getUserId(), 300102);
        TestSupport.settle(100);
        main.onSdkStatus(new UcsReason(300605, ""));
        assertEquals(Arrays.asList(0, 406), statuses);
    }

    // When stopping the playing track fails, the marks go back as they were before the tap.
    @Test
    public void failedStopKeepsThePlayingTrackMarked() {
        Activity main = TestSupport.login();
        TestSupport.settle(1000);
        // Opens the first album, then taps track 0 and then track 1, so track 1 is the one marked
        // as playing.
        tap(main.findViewById(R.id.album_info_recycler_view), 0);
        Activity album = TestSupport.start(TestSupport.next(main));
        RecyclerView tracks = album.findViewById(R.id.recycler_view);
        tap(tracks, 0);
        tap(tracks, 1);
        // With the robot offline, tapping the playing track again fails to stop it, so its play
        // mark must stay as it was.
        CloudServer.get().setOnline(TestSupport.DEVICE, false);
        tap(tracks, 1);
        ImageView mark = tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.play_status_iv);
        assertEquals(R.drawable.meizhi_play_select, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    /**
     * Settles before the tap so the list has bound its view holders, and after it so the click's
     * work, including any network reply, has run.
     */
    private static void tap(RecyclerView list, int position) {
        TestSupport.settle(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.settle(300);
    }
}
