/*
 * Main screen that hosts four tab pages, keeps the IM/TCP session of UCSManager connected, and
 * reacts to PRClien events about the user's devices. SDK status and login callbacks are turned
 * into numeric UI statuses and sent to every registered IObserverListener. PRClien events arrive
 * in notify(int, int, Object) and can refresh the device list, switch to another device through
 * getdeviceinfoRequest and its reply, answer authorization requests, or leave for the scanner or
 * login screen. The current device is shared through MainApplication and Account, so changes made
 * here are seen app-wide. Listeners are added in onCreate, the connection is (re)started in
 * onResume, and everything is removed again in onDestroy.
 */
package com.ralvatro.www.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.request.RequestHelper;
import com.magic.publiclib.base.BaseActivity;
import com.magic.publiclib.model.bean.DeviceListResponse;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.repository.DeviceRepository;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.network.NetworkUtil;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_adapter.NoDestroyItemPagerAdapter;
import com.magic.publiclib.pub_customview.NoSlideViewPager;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.Check;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.magic.publiclib.pub_utils.LogUtils;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.magic.publiclib.rx.RxUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.receiver.Logger;
import com.ralvatro.www.receiver.NetChangeReceiver;
import com.ralvatro.www.ucsrtc.ucsrtc.db.OnDbChangeListener;
import com.ralvatro.www.ucsrtc.ucsrtc.db.UserInfoDBManager;
import com.ralvatro.www.ucsrtc.ucsrtc.db.UserSettingsDbManager;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.UserSetting;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.fragment.ConversationFragment;
import com.ralvatro.www.ucsrtc.ucsrtc.listener.IObserverListener;
import com.ralvatro.www.ucsrtc.ucsrtc.model.LoginOutState;
import com.ralvatro.www.ucsrtc.ucsrtc.model.LoginState;
import com.ralvatro.www.ucsrtc.ucsrtc.mydefineview.MyToast;
import com.ralvatro.www.ucsrtc.ucsrtc.tools.NotificationTools;
import com.ralvatro.www.ucsrtc.ucsrtc.tools.RestTools;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.checkversion.ClourdingVersionChecker;
import com.ralvatro.www.ui.device.scannerforsuperapp.SimpleScannerFragmentActivity;
import com.ralvatro.www.ui.login.LoginActivity;
import com.ralvatro.www.ui.mainfragment.DianboFragment;
import com.ralvatro.www.ui.mainfragment.HuibenFragment;
import com.ralvatro.www.ui.mainfragment.MyFragmentActivity;
import com.ralvatro.www.ui.mainfragment.QinziFragment;
import com.ralvatro.www.ui.utils.SpUtil;
import com.ucsrtcim.IMManager;
import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtctcp.UCSManager;
import com.ucsrtctcp.data.UcsReason;
import com.ucsrtctcp.listener.ILoginListener;
import com.ucsrtctcp.listener.ISdkStatusListener;
import com.ucsrtctcp.tools.CustomLog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for several sources at once: PRClien events (IObserver.notify),
 * UCSManager status and login results, IMManager messages and UserInfoDBManager changes. Each
 * registration made in onCreate has a matching removal in onDestroy; the login listener is passed
 * per call in connect().
 */
public class MainActivity extends BaseActivity implements IObserver , ISdkStatusListener,
        ConversationFragment.refreshUnReadMessageListener, ILoginListener,OnDbChangeListener, View.OnLayoutChangeListener {
    private static final String TAG ="MainActivity";

    @BindView(R.id.robot_home_rg)
    RadioGroup mRobotHomeRg;
    @BindView(R.id.main_view_pager)
    NoSlideViewPager mViewPager;
    @BindView(R.id.main_bottom_view)
    FrameLayout mMainBottomView;

    /**
     * Carries 12289 payloads from notify() to a handler that reaches the activity only through a
     * weak reference, so queued messages do not keep a destroyed screen in memory.
     */
    Handler mMainhandler = new MyHandler(this);
    private NoDestroyItemPagerAdapter adapter;

    private DeviceBean mDeviceBean;
    /**
     * Created in registerReciver and disposed in unregisterReciver; CheckAppVersion adds its
     * delayed subscription here, so it needs registerReciver to have run first.
     */
    private CompositeDisposable disposables;
    private NetChangeReceiver mNetChangeReceiver;

    /**
     * Both codes are what values understood by mHandler; any other value reaching it is ignored by
     * its default branch.
     */
    private final static int MESSAGE_RECONNECT = 102;
    private final static int NOTIFAY_VOICE_VIBRATOR = 406;

    /**
     * Set only when getdeviceinfoRequest actually sends a request; the 8217 reply is handled only
     * while it is true and clears it, so each request is acted on once.
     */
    private boolean isgetdeviceinfo = false;
    private LoadDialog mLoadDialog;
    /**
     * LoginOutState after connect(), LoginState after a successful login or a first-login resume;
     * onSdkStatus calls its action to reconnect when the network returns without a session.
     */
    private com.ralvatro.www.ucsrtc.ucsrtc.model.State state;
    /**
     * Static so other code can read it without an instance; true from onResume until onPause.
     */
    public static boolean isForeground = true;

    /**
     * Taken from the "connectTcp" intent extra in onResume and cleared when login succeeds.
     */
    private boolean isNeedConnect;
    private ConversationInfo cinfo;
    /**
     * Read once, when the class is first loaded, from the device held by MainApplication (null
     * when it holds none); nothing in this class assigns it again, so later device switches do
     * not change it.
     */
    private static String targetId = MainApplication.getInstance().getmDeviceBean() == null ? null
            : MainApplication.getInstance().getmDeviceBean().getDeviceId();
    /**
     * Every read and write of this list locks the list itself, so add, remove and notify do not
     * interleave across threads.
     */
    private List<IObserverListener> observes = new ArrayList<>();

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    /**
     * Reloads the settings row for the current login user's account; userSetting is later used for
     * notifications and for the token in the reconnect path of onSdkStatus.
     */
    @Override
    public void onChange(String id) {
        Log.i(TAG, "reQuery userSettings onChange id = " + id);
        userSetting = UserSettingsDbManager.getInstance().getById
                (UserInfoDBManager.getInstance().getCurrentLoginUser().getAccount());
    }

    @Override
    public void onRefreshUnReadMessage() {


    }

    /**
     * Only the last message of the batch is forwarded to the main thread, where a notification is
     * raised.
     */
    @Override
    public void onReceiveMessage(List<ChatMessage> messages) {

        ///向主线程发通知
        Log.i(TAG, "onReceiveMessage msg size : " + messages.size());
        // Dropping a still-queued notification first means a burst of batches yields one
        // notification for the newest message instead of one per batch.
        if (mHandler.hasMessages(NOTIFAY_VOICE_VIBRATOR)) {
            mHandler.removeMessages(NOTIFAY_VOICE_VIBRATOR);
        }
        Message msg = mHandler.obtainMessage();
        msg.obj = messages.get(messages.size() - 1);
        msg.what = NOTIFAY_VOICE_VIBRATOR;
        mHandler.sendMessage(msg);
    }

    /**
     * Maps the login result to a UI status: 300107 gives 400, clears isNeedConnect and switches to
     * LoginState; 300602 gives 402; any other reason gives 408. For example, reason 300107 ends
     * with every observer receiving notify(400).
     */
    @Override
    public void onLogin(UcsReason ucsReason) {
        CustomLog.v("onLogin status errorCode = " + ucsReason.getReason());
        int uiStatus = 0;
        Log.i(TAG, "onLogin status errorCode = " + ucsReason.getReason());
        if (ucsReason.getReason() == 300107) {
            CustomLog.i("connect sdk successfully -----  enjoy --------");
            isNeedConnect = false;
            uiStatus = 400;
            state = new LoginState();
        } else if (ucsReason.getReason() == 300602) {
            uiStatus = 402;
        } else {
            uiStatus = 408;//链接失败 或网络失败
        }
        notifyObserver(uiStatus);
    }

    public void setState(com.ralvatro.www.ucsrtc.ucsrtc.model.State state) {
        this.state = state;
    }

    /**
     * contains() keeps the list free of duplicates, so a listener registered twice is still called
     * once per status.
     */
    public void putObserver(IObserverListener mObserver) {
        synchronized (observes) {
            if (!observes.contains(mObserver)) {
                boolean isOk = observes.add(mObserver);
                if (isOk) {
                    Log.d(TAG, "add mObserver successful hashCode = " + mObserver.hashCode());
                } else {
                    Log.d(TAG, "add mObserver fail hashCode = " + mObserver.hashCode());
                }
            }
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeObserver(IObserverListener mObserver) {
        synchronized (observes) {
            if (observes.contains(mObserver)) {
                boolean isOk = observes.remove(mObserver);
                if (isOk) {
                    Log.d(TAG, "remove mObserver successful hashCode = " + mObserver.hashCode());
                } else {
                    Log.d(TAG, "remove mObserver fail hashCode = " + mObserver.hashCode());
                }
            }
        }
    }

    /**
     * The early return skips locking when nobody is registered; otherwise listeners are called in
     * the order they were added, on the thread that delivered the SDK callback.
     */
    public void notifyObserver(int status) {
        if (observes == null || observes.size() == 0) {
            return;
        }
        synchronized (observes) {
            for (IObserverListener observer : observes) {
                observer.notify(status);
            }
        }

    }


    /**
     * Maps SDK status reasons to UI statuses, as the log texts name them: 300108 gives 400, 300109
     * gives 408, 300110 gives 406, 300602 gives 402, and 300605 gives 400 or 406 depending on the
     * live connection. Reasons not assigned a status here, such as 300103, leave uiStatus at 0,
     * and that 0 is still sent to the observers.
     */
    @Override
    public void onSdkStatus(UcsReason ucsReason) {
        Log.i(TAG, "onSdkStatus status = " + ucsReason.getReason());
        CustomLog.e("onSdkStatus reason: " + ucsReason.getReason() + "    " + ucsReason.getMsg());
        int uiStatus = 0;

        if (ucsReason.getReason() == 300102) {
            CustomLog.i("收到服务器强制下线通知");
            // Posts what 101 to mHandler, whose switch has no branch for it, so the message
            // reaches its default branch.
            mHandler.sendEmptyMessage(101);
        } else if (ucsReason.getReason() == 300103) {
            CustomLog.i("token超时,请重新登录");
        } else if (ucsReason.getReason() == 300108) {
            CustomLog.i("TCPCONNECTOK errorcode = " + ucsReason.getReason());
            uiStatus = 400;
        } else if (ucsReason.getReason() == 300109) {
            CustomLog.i("TCPCONNECTFAIL errorcode = " + ucsReason.getReason());
            uiStatus = 408;
        } else if (ucsReason.getReason() == 300110) {
            CustomLog.i("TCPCONNECTING errorcode = " + ucsReason.getReason());
            uiStatus = 406;
        } else if (ucsReason.getReason() == 300602) {
            CustomLog.i("NETUNCONNECT errorcode = " + ucsReason.getReason());
            uiStatus = 402;
        } else if (ucsReason.getReason() == 300605) {
            CustomLog.i("NETCONNECTED errorcode = " + ucsReason.getReason());
            // When the network returns while the session is already up, only 400 is reported;
            // otherwise the current state object starts a reconnect with the stored token.
            if (UCSManager.isConnect()) {
                uiStatus = 400;
            } else {
                uiStatus = 406;
                // Relies on state having been set by connect() or onResume and on userSetting
                // having been loaded by onChange.
                state.action(this, userSetting.getToken());
            }

        }
        notifyObserver(uiStatus);
    }

    /**
     * Read when the screen is made, so connect() uses the token of the latest login.
     */
    private String myToken = SpUtil.readString("IMToken");
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private UserSetting userSetting;

    /**
     * Order matters: the storage permission request, the layout, the account ids and the device
     * sync come before init(), and the listeners are registered only after that.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        ApplyReadWriteFile();
        setContentView(R.layout.activity_robothome_main);

        userID = Account.getUserId();
        deviceID = Account.getDeviceId();
        mDeviceBean = MainApplication.getInstance().getmDeviceBean();

        // With a current device and a stored device id longer than one character, PRClien's
        // relationship and device lists are cleared, and the device is written to the
        // "user_device" table if this user has no row for it yet.
        if(mDeviceBean != null){
            if(deviceID != null && deviceID.length() > 1){
                DeviceBean loaddevice = DeviceRepository.querySingleDevice(Account.getUserId(), deviceID, "user_device");
                //更新数据库

                PRClien.getInstance().clearRelationShipList();//多设备切换清空当前的关系列表
                PRClien.getInstance().clearDeviceBeanList();//清空当前的设备数组

                if(loaddevice == null){
                    if(mDeviceBean != null){
                        DeviceRepository.saveDevice(userID, "user_device", mDeviceBean);
                    }
                }
            }
        }
        init();
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initUserStateListen();
        }
        IMManager.addMessageListener(this);
        UCSManager.addSdkStatusListener(this);
        UserInfoDBManager.getInstance().addDbChangeListener(this);
        // Both flags start false here; a device switch in the 8217 branch or startSimScanActivity
        // sets them true again.
        PRClien.getInstance().setChangeDevice(false);
        PRClien.getInstance().setGetPhoto(false);

        // Must run after disposables exists, since the version check adds its subscription to it.
        CheckAppVersion();
        String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        // An empty registration id means JPush has not registered this install yet, so a failure
        // toast is shown instead.
        if (!registrationId.isEmpty()) {
            Logger.d("Test", "Idddd+  "  + registrationId);
        }
        else
        {
            Toast.makeText(this, "Get registration fail, JPush init failed!", Toast.LENGTH_SHORT).show();
        }

    }
    private String deviceID;
    private String userID;
    private static int newest;
    /**
     * Each instance takes the next number, so only the most recently built screen has generation
     * == newest. Example: the first screen gets 1; a replacement built later gets 2 and newest
     * becomes 2; when the first is then destroyed, 1 != 2, so it keeps the connection open.
     */
    private final int generation = ++newest;

    /**
     * Sets LoginOutState right away, then on a background thread waits 500 ms, queries group info
     * for the current login user and calls UCSManager.connect with myToken; the result returns
     * through onLogin. An interrupt during the wait ends the thread without connecting.
     */
    public void connect() {

        state = new LoginOutState();
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Log.d(TAG, "run: enter");
                    RestTools.queryGroupInfo(MainActivity.this, UserInfoDBManager.getInstance()
                            .getCurrentLoginUser().getAccount(), null);
                    Log.d(TAG, "run: out");
                    UCSManager.connect(myToken, MainActivity.this);
                } catch (InterruptedException e) {
                }
            }
        }.start();

    }

    /**
     * Tab buttons select pages 0 to 3; the touch listener consumes every touch, so swipes never
     * change the page and only the buttons or setCurrentItem do.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mRobotHomeRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.robot_select_rb:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.robot_events_rb:
                    mViewPager.setCurrentItem(1);

                    break;
                case R.id.robot_parents_care_rb:
                    mViewPager.setCurrentItem(2);

                    break;
                case R.id.robot_message_rb:
                    mViewPager.setCurrentItem(3);

                    break;
                default:
                    break;
            }
        });

        mViewPager.setOnTouchListener((v, event) -> true);
        adapter = new NoDestroyItemPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
        // A limit of 4 with four pages keeps every fragment alive, matching the adapter that does
        // not destroy items.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab buttons in step when the page is changed from code, using the
                // reverse mapping in getCheckId.
                mRobotHomeRg.check(getCheckId(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The fragment order must match the page indexes used in initView and getCheckId.
     */
    @Override
    protected void initData() {
        registerReciver();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new DianboFragment());
        fragments.add(new QinziFragment());
        fragments.add(new HuibenFragment());
        fragments.add(new MyFragmentActivity());
        adapter.setFragments(fragments);
    }


    /**
     * Watches connectivity changes for as long as the screen lives; unregisterReciver undoes this.
     */
    private void registerReciver() {
        disposables = new CompositeDisposable();
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeReceiver, intentFilter);
    }

    private void unregisterReciver() {
        RxUtils.dispose(disposables);
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
        }
    }

    /**
     * Reverse of the button-to-page mapping in initView; any position outside 0 to 3 yields 0.
     */
    private int getCheckId(int position) {
        int checkId = 0;
        switch (position) {
            case 0:
                checkId = R.id.robot_select_rb;
                break;
            case 1:
                checkId = R.id.robot_events_rb;
                break;
            case 2:
                checkId = R.id.robot_parents_care_rb;
                break;
            case 3:
                checkId = R.id.robot_message_rb;
                break;

            default:
                break;
        }
        return checkId;
    }

    /**
     * 获取设备
     * 没有的话为新设备
     */
    public DeviceBean getDeviceBean() {

        // An empty DeviceBean is returned rather than null, so callers such as logout can read its
        // id without a null check.
        return MainApplication.getInstance().getmDeviceBean() == null ? new DeviceBean() : MainApplication
                .getInstance()
                .getmDeviceBean();
    }

    public NoSlideViewPager getViewPager() {
        return mViewPager;
    }

    public FrameLayout getMainBottomView() {
        return mMainBottomView;
    }

    @Override
    public void onBackPressed() {
        // Marks the app as exiting; onResume clears the flag again if the screen comes back.
        MainApplication.getInstance().setExit(true);
        finish();
        super.onBackPressed();
    }


    /**
     * Static with a weak reference so pending messages do not hold the activity; 12289 shows its
     * payload text as a toast and 264 finishes the screen.
     */
    static class MyHandler extends Handler {
        WeakReference<MainActivity> weakReference;

        MyHandler(MainActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = weakReference.get();
            int what = msg.what;
            Object obj = msg.obj;
            switch (what) {
                case 12289:
                    if (obj != null) {
                        ToastUtils.showToastInThread(activity, obj.toString());
                    }
                    break;
                case 264:
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Created during field initialisation on the main thread, so its messages are handled there;
     * NOTIFAY_VOICE_VIBRATOR raises a notification using the current userSetting.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_RECONNECT:
                    MyToast.showLoginToast(MainActivity.this, "token超时,请重新登陆");
                    break;

                case NOTIFAY_VOICE_VIBRATOR:
                    Log.i("MainActivity", "收到消息，添加振铃");
                    NotificationTools.showNotification(userSetting, (ChatMessage) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Dispatches PRClien events by code; many carry a JSON text in aData whose "error_no" decides
     * success.
     */
    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {

        switch (iEvent) {
            // Asks PRClien to fetch the user's device list.
            case 257:

                PRClien.getInstance().getuserDeviceList();
                break;

            // Shows the payload text when present, otherwise the generic connect-failure string.
            case 258:
                if (aData != null) {
                    ToastUtils.showToast(this, aData.toString());
                } else {
                    ToastUtils.showToast(this, R.string.connect_fail);
                }

                break;
            case 259:
                ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
                break;

            case 263:
                ToastUtils.showToast(this, R.string.connect_fail);
                break;

            case 264:
                logout();
                break;

            // Removes the current device row, marks the user as logged out, disconnects and closes
            // this screen without opening another, unlike logout().
            case 262:

                DeviceRepository.deleteSingleModle(Account.getUserId(), MainApplication.getInstance()
                        .getmDeviceBean().getDeviceId(), "user_device");
                Account.setLogin(false);
                CloudringSDK.getInstance().disConnect();
                finish();

                break;



            // On "0" the current device id goes to deleteDeviceListitem; if the list still has
            // devices the screen switches to the first one, otherwise it is released to the
            // scanner. Example: list [A, B] with A current leaves [B], shows loading and requests
            // B's info. "5" and other codes only show a toast.
            case 8195:

                if (aData != null) {
                    String resp = aData.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        String error_no = jsonObject.optString("error_no");
                        if (error_no.equals("0")) {
                            MainApplication.getInstance().deleteDeviceListitem(MainApplication.getInstance().getmDeviceBean().getDeviceId());

                            if (MainApplication.getInstance().getmDeviceBeanList() != null && MainApplication.getInstance().getmDeviceBeanList().size() > 0) {
                                showLoading();
                                getdeviceinfoRequest(MainApplication.getInstance().getmDeviceBeanList().get(0).getDeviceId());
                            } else {
                                //无列表  删除当前设备 路由到scannerfragment
                                releaseMain();
                            }
                        } else if (error_no.equals("5")) {
                            ToastUtils.showToast(this, getString(R.string.device_is_right_now));
                        } else {
                            String message = jsonObject.optString("error_msg");
                            ToastUtils.showToast(this, message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                break;
            // A successful list that still contains the device shown here is stored in
            // MainApplication; an empty list or one without that device releases the screen.
            // Example: list [B, C] while A is current calls releaseMain(). A nonzero error_no only
            // shows error_msg.
            case 8197:

                if (aData != null) {
                    String devicelist = aData.toString();

                    if(devicelist != null){
                        try {
                            JSONObject jsonObject = new JSONObject(devicelist);
                            String errorno = jsonObject.optString("error_no");
                            String msg = jsonObject.optString("error_msg");

                            if(errorno.equals("0")){
                                DeviceListResponse deviceListResponse = GsonUtils.getSingleBean(devicelist,
                                        DeviceListResponse.class);

                                if(deviceListResponse.isSuccess() && !Check.isEmpty(deviceListResponse.getDevice_list())){

                                    if(deviceListResponse.getDevice_list() != null && deviceListResponse.getDevice_list().size() > 0){
                                        boolean isPresent = false;
                                        for (DeviceBean deviceBean : deviceListResponse.getDevice_list()) {
                                            if(deviceBean.getDeviceId().equals(mDeviceBean.getDeviceId())){
                                                isPresent = true;
                                                break;
                                            }
                                        }

                                        if (isPresent) {
                                            MainApplication.getInstance().setmDeviceBeanList(deviceListResponse.getDevice_list());
                                        }
                                        else {
                                            releaseMain();
                                        }
                                    }
                                    else {
                                        releaseMain();
                                    }
                                }
                                else {
                                    releaseMain();
                                }

                            }
                            else {
                                ToastUtils.showToast(this, msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            // Another device removal carrying "device_id": that entry is dropped from the list,
            // but the screen switches or releases only when it is the current device. getInt and
            // getString throw when a key is missing, and the catch then leaves everything
            // unchanged.
            case 8198:

                if (aData != null) {
                    String resp = aData.toString();
                    if(resp != null){
                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            int reason = jsonObject.getInt("error_no");
                            String msg = jsonObject.getString("error_msg");
                            if(reason == 0){
                                if(jsonObject.has("device_id") && jsonObject.optString("device_id") != null){
                                    String deviceid = jsonObject.optString("device_id");
                                    MainApplication.getInstance().deleteDeviceListitem(deviceid);

                                    if(deviceid.equals(MainApplication.getInstance().getmDeviceBean().getDeviceId())){
                                        if(MainApplication.getInstance().getmDeviceBeanList() != null && MainApplication.getInstance()
                                                .getmDeviceBeanList().size() > 0){
                                            showLoading();
                                            getdeviceinfoRequest(MainApplication.getInstance().getmDeviceBeanList().get(0).getDeviceId());
                                        }
                                        else {
                                            //无列表  删除当前设备 路由到scannerfragment
                                            releaseMain();
                                        }

                                    }
                                }
                            }
                            else {
                                ToastUtils.showToast(this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                break;
            //get device info
            case 8217:
                // Handles the reply to getdeviceinfoRequest and hides the loading dialog. On
                // success the old device row is deleted, the parsed device becomes current in
                // Account, MainApplication and mDeviceBean, and the PRClien flags are set so the
                // pages reload.
                if (isgetdeviceinfo) {
                    isgetdeviceinfo = false;
                    hideLoading();

                    if (aData != null) {
                        String deviceInfo = aData.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(deviceInfo);
                            int reason = jsonObject.getInt("error_no");
                            jsonObject.getString("error_msg");
                            if(reason == 0){
                                DeviceRepository.deleteSingleModle(Account.getUserId(), MainApplication.getInstance()
                                        .getmDeviceBean().getDeviceId(), "user_device");
                                DeviceBean newDeviceBean = GsonUtils.getSingleBean(deviceInfo, DeviceBean.class);
                                if(newDeviceBean != null){

                                    String ownername = jsonObject.getString("username");
                                    String deviceId = newDeviceBean.getDeviceId();
                                    Account.setOwnername(ownername);
                                    Account.setDeviceId(deviceId);

                                    MainApplication.getInstance().setmDeviceBean(newDeviceBean);

                                    mDeviceBean = newDeviceBean;
                                    // deviceID still holds the value read in onCreate;
                                    // Account.setDeviceId above does not update it.
                                    if(deviceID != null && deviceID.length() > 1){
                                        if(mDeviceBean != null){
                                            DeviceRepository.saveDevice(userID, "user_device", mDeviceBean);
                                            //查询当前的关系
                                            PRClien.getInstance().getFamily(Account.getUserId(), mDeviceBean.getDeviceId(), this);
                                        }
                                    }

                                    PRClien.getInstance().setChangeDevice(true);
                                    PRClien.getInstance().setGetPhoto(true);

                                    // The first page is already visible, so no page change will
                                    // send it the hint; it is delivered directly instead.
                                    if(mViewPager.getCurrentItem() == 0){
                                        adapter.getItem(0).setUserVisibleHint(true);
                                    }
                                }
                            }

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;

            // Forwarded to MyHandler so the toast is shown from that handler rather than from this
            // callback.
            case 12289:

                if (aData != null) {
                    if (mMainhandler != null) {
                        android.os.Message receiveMsg = mMainhandler.obtainMessage();
                        receiveMsg.what = 12289;
                        receiveMsg.arg1 = 0;
                        receiveMsg.obj = aData;
                        mMainhandler.sendMessage(receiveMsg);
                    }
                }
                break;
            // Reads "cmd" and "device_id" from the "pay_load" object; cmd "123" deletes that
            // device's row for the current user.
            case 8196:

                if (aData != null) {
                    String resp = aData.toString();
                    try {
                        String pay_load = GsonUtils.getData("pay_load", resp);
                        LogUtils.printLogE(this, "====================>>> " + pay_load);
                        if (!Check.isEmpty(pay_load)) {
                            String payload_cmd = GsonUtils.getData("cmd", pay_load);
                            String deviceId = GsonUtils.getData("device_id", pay_load);

                            if (payload_cmd.equals("123")) {
                                //当前设备删除
                                DeviceRepository.deleteDevice(Account.getUserId(), deviceId, "user_device").subscribe();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            // Turns an authorization request into the confirm dialog of showAuthDialog.
            case 8193:
                if (aData != null) {
                    receiveDeviceAuthorize(aData.toString());
                }

                break;

            default:
                break;
        }

    }

    /**
     * Drops the current device: deletes its row, clears the stored device id, disconnects, opens
     * the scanner screen with CLEAR_TOP and closes this one.
     */
    private void releaseMain() {
        //无列表  删除当前设备 路由到scannerfragment
        DeviceRepository.deleteSingleModle(Account.getUserId(), MainApplication.getInstance()
                .getmDeviceBean().getDeviceId(), "user_device");

        Account.setDeviceId("");

        //断开连接
        CloudringSDK.getInstance().disConnect();

        Intent intent = new Intent(MainActivity.this, SimpleScannerFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Like releaseMain but ends at the login screen; getDeviceBean() keeps this working when no
     * device is current.
     */
    private void logout() {
        DeviceRepository.deleteSingleModle(Account.getUserId(), getDeviceBean().getDeviceId(), "user_device");
        Account.setLogin(false);
        CloudringSDK.getInstance().disConnect();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Without the "connectTcp" extra and with a live session, the screen was rebuilt and connect()
     * runs again. With the extra false and a live session only LoginState is set. Every other
     * case, extra true or no session, calls connect(). Example: started with connectTcp=false
     * while connected, no reconnect happens.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        isForeground = true;
        MainApplication.getInstance().setExit(false);


        isNeedConnect = getIntent().getBooleanExtra("connectTcp", false);

        //kill的需要重新connect  回收的不需要   //tcp没有连接的需要重新connect
        if ((isNeedConnect == false && UCSManager.isConnect())) {
            if (!getIntent().hasExtra("connectTcp")) {
                CustomLog.d("-------------界面被回收connectTcp == null------------");
                connect();
            } else {
                state = new LoginState();//第一次登陆会走这
            }
        } else {
            if (!UCSManager.isConnect()) {
                CustomLog.d("------------------服务被Kill-------------------");
            }

            connect();//重新连接
        }
        super.onResume();
    }

    /**
     * Undoes the registrations of onCreate, lets PRClien free its resources, then closes the
     * receiver, the subscriptions and possibly the connection in release().
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        hideLoading();
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
        }
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
        IMManager.removeMessageListener(this);
        UCSManager.removeSdkStatusListener(this);
        UserInfoDBManager.getInstance().removeDbChangeListener(this);

        release();
        super.onDestroy();
    }

    private void release() {
        unregisterReciver();
        // Closes the cloud connection on every destroy of the newest main screen, not only on
        // logout or device removal; one that a newer replaced (CLEAR_TOP after a bind) leaves it.
        if (generation == newest) {
            CloudringSDK.getInstance().disConnect();
        }
        ToastUtils.destroy();
    }

    /**
     * optString yields an empty string for missing fields, so the dialog still appears with blanks
     * rather than failing.
     */
    private void receiveDeviceAuthorize(String msg) {
        if (msg != null) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String user_name = jsonObject.optString("user_name");
                String from_id = jsonObject.optString("from_id");
                String device_id = jsonObject.optString("device_id");
                String device_name = jsonObject.optString("device_name");
                String user_id = jsonObject.optString("user_id");
                showAuthDialog(getApplicationContext(), user_name, from_id, device_id, device_name, user_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog can't be cancelled by back or an outside touch, so the user must answer; confirm
     * replies "0" and cancel replies "1".
     */
    private void showAuthDialog(Context context, String user_name, String from_id,
                                String device_id, String device_name, String user_id) {
        //启动一个申请验证dialog
        String msg = user_name + getResources().getString(R.string.scene_apply)  +
                device_name + getResources().getString(R.string.scene_apply_device);
        Dialog authDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.public_reminder))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.public_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deviceAuthorizeResp(from_id, device_id, device_name, user_id, user_name, "0");
                    }
                })
                .setNegativeButton(getString(R.string.public_cancell), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deviceAuthorizeResp(from_id, device_id, device_name, user_id, user_name, "1");
                    }
                })
                .create();
        authDialog.setCanceledOnTouchOutside(false);
        authDialog.setCancelable(false);
        authDialog.show();
    }

    /**
     * RequestHelper fills the reply for from_id and the "device_authorize_resp" type; the device
     * and user fields are then added, the current user becomes owner_id, and the reply is
     * published to the server topic.
     */
    private void deviceAuthorizeResp(String from_id, String device_id, String device_name, String user_id, String user_name, String error_no) {

        try {
            JSONObject reply = new JSONObject();
            RequestHelper.userToServerUserPublicString(reply, from_id, "device_authorize_resp");
            reply.put("device_id", device_id);
            reply.put("device_name", device_name);
            reply.put("user_id", user_id);
            reply.put("user_name", user_name);
            reply.put("owner_id", Account.getUserId());
            reply.put("error_no", error_no);
            CloudringSDK.getInstance().publish("cloudring/server/user/1.1/", reply.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cleared after super.onPause, so it stays true until the pause has run.
        isForeground = false;
    }

    /**
     * Asks only for write access with request code 1, and only when not yet granted; the answer
     * reaches doNext through onRequestPermissionsResult.
     */
    public void ApplyReadWriteFile() {
        if (ContextCompat.checkSelfPermission
                (this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        doNext(requestCode, grantResult);
    }

    private void doNext(int requestCode, int[] grantResults) {
        // Code 1 is the storage request from ApplyReadWriteFile(). A denial of either code
        // finishes the activity; an interrupted request (empty results) is no denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //选择了拒绝
                Toast.makeText(this, "请在应用管理中打开此访问权限,否则应用将无法运行！",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //选择了拒绝
                Toast.makeText(this, "请在应用管理中打开此访问权限,否则应用将无法运行！",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    //notify upgrade notice
    private void CheckAppVersion() {

        // Emits once after 5 seconds on RxJava's computation scheduler and starts the version
        // check from that thread. Because the subscription is held in disposables, leaving within
        // those 5 seconds cancels it; errors are ignored.
        Observable.just(0)
                .doOnSubscribe((disposable) -> {
                    disposables.add(disposable);
                })
                .delay(5, TimeUnit.SECONDS)
                .subscribe(s -> {
                    //网络请求
                    new ClourdingVersionChecker().startVersionCheck(this);
                }, error -> {

                });
    }

    /**
     * Only the path that has a network, a login and a live connection sets isgetdeviceinfo and
     * sends the request; otherwise an MQTT reconnect is started or only a toast is shown, and no
     * 8217 reply will be acted on.
     */
    public void getdeviceinfoRequest(String deviceid) {
        if (NetworkUtil.isNetworkConnected(this)) {
            if (Account.isLogin() && CloudringSDK.getInstance().
                    isConnected()) {
                //拿到数据后需要重新查询好友列表  和关系列表
                isgetdeviceinfo = true;
                PRClien.getInstance().getDeviceInfoReuqest(deviceid);
            } else {
                ReconnectionMqtt.getInstance().connectMqttServer();
                ToastUtils.showToast(this, R.string.msg_family_network_exception);
            }
        } else {
            ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
        }
    }

    /**
     * Sets the flags so the pages reload once a device is chosen, then opens the scanner with
     * CLEAR_TOP without finishing this screen.
     */
    public void startSimScanActivity() {
        PRClien.getInstance().setChangeDevice(true);
        PRClien.getInstance().setGetPhoto(true);

        Intent intent = new Intent(this, SimpleScannerFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Reuses the existing dialog when there is one and always resets its message before showing
     * it.
     */
    public void showLoading() {

        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(this);
        }
        mLoadDialog.setMessage(getString(R.string.change_device));
        mLoadDialog.show();

    }

    /**
     * Runs on the UI thread, so it is usable from notify() or onDestroy alike; clearing the field
     * makes the next showLoading build a new dialog.
     */
    public void hideLoading() {
        runOnUiThread(() -> {
            if (mLoadDialog != null && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
            mLoadDialog = null;
        });

    }
}
