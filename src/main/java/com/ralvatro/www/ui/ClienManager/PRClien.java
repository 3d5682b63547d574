package com.ralvatro.www.ui.ClienManager;

import android.os.Handler;
import android.os.Looper;

import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.sdk.CloudringCallback;
import com.fgecctv.mqttserve.sdk.ICloudringFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.more.getfamily.FamilyMemberItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's client of the cloud. It listens to the Cloudring SDK, keeps what the answers carry
 * (family members) and passes every answer and push to the registered observers as an
 * event code, always on the main thread. aData is the message's JSON, or a text to show for
 * 258, 8211-8216 and 12289; it is never null ("" when there is nothing).
 *
 * 257 connected, 258 connect failed, 259 no network, 262 kicked off, 263 connection lost,
 * 264 logged out, 8193 someone asks for the user's device, 8194 answer to a bind request,
 * 8195 device deleted, 8196 notice, 8197 device list, 8198 device removed, 8210 device event,
 * 8211/8212 family joined/failed, 8213/8214 family left/failed, 8215/8216 family list/failed,
 * 8217 device info, 8225 night mode set, 12289 text, 12295 dance list, 12296 dance added,
 * 12304 dance modified, 12305 reminder sent, 12306 reminder list, 12307 book list, 12308 book
 * added, 12309 books deleted (these three with the robot's book_list), 12310 reading history.
 */
public class PRClien {
    private static final PRClien INSTANCE = new PRClien();
    /** Stands for an observer that left before its answer came. */
    private static final IObserver NOBODY = (iEvent, iResultCode, aData) -> { };

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IObserver> mObservers = new CopyOnWriteArrayList<>();
    /** Observers that asked for an answer themselves, by kind of answer, oldest first. */
    private final Map<String, List<IObserver>> mWaiting = new HashMap<>();
    private final List<FamilyMemberItem> mFamilyRember = new ArrayList<>();
    private final Gson mGson = new Gson();
    private int mUserStateListen;
    private boolean isChangeDevice;
    private boolean isMyBookSlectList;

    private final ICloudringFactory mClient = new ICloudringFactory() {
        @Override
        public void connect(String json) {
            if (isOk(json)) {
                if (MainApplication.getInstance() != null) {
                    MainApplication.getInstance().setKickedOff(false);
                }
                dispatch(257, json);
            } else {
                dispatch(258, message(json));
            }
        }

        @Override
        public void connectionLost(String json) {
            dispatch(263, json);
        }

        @Override
        public void deviceAuthorize(String json) {
            dispatch(8193, json);
        }

        @Override
        public void deviceAuthorizeResp(String json) {
            dispatch(8194, json);
        }

        @Override
        public void deleteDevice(String json) {
            dispatch(8195, json);
        }

        @Override
        public void notice(String json) {
            dispatch(8196, json);
        }

        @Override
        public void getUserDeviceList(String json) {
            dispatch(8197, json);
        }

        @Override
        public void deviceRemoved(String json) {
            dispatch(8198, json);
        }

        @Override
        public void deviceEvent(String json) {
            dispatch(8210, json);
        }

        @Override
        public void addFamily(String json) {
            answer("add_family", isOk(json) ? 8211 : 8212, message(json));
        }

        @Override
        public void deleteFamily(String json) {
            answer("delete_family", isOk(json) ? 8213 : 8214, message(json));
        }

        @Override
        public void getFamilyList(String json) {
            boolean ok = isOk(json);
            if (ok) {
                mFamilyRember.clear();
                try {
                    String list = new JSONObject(json).optString("family_list", "[]");
                    mFamilyRember.addAll(mGson.<List<FamilyMemberItem>>fromJson(list,
                            new TypeToken<List<FamilyMemberItem>>() { }.getType()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            answer("get_family_list", ok ? 8215 : 8216, message(json));
        }

        @Override
        public void getDeviceInfo(String json) {
            dispatch(8217, json);
        }

        @Override
        public void setDeviceConfig(String json) {
            // Only a night-mode setting is an event of its own; other settings reach their
            // sender through its own listener.
            if (has(json, "night_mode")) {
                dispatch(8225, json);
            }
        }

        @Override
        public void textMessage(String json) {
            try {
                dispatch(12289, new JSONObject(json).optString("text"));
            } catch (JSONException e) {
                dispatch(12289, json);
            }
        }

        @Override
        public void getDanceList(String json) {
            dispatch(12295, json);
        }

        @Override
        public void addDance(String json) {
            dispatch(12296, json);
        }

        @Override
        public void modifyDance(String json) {
            dispatch(12304, json);
        }

        @Override
        public void addReminder(String json) {
            dispatch(12305, json);
        }

        @Override
        public void getReminderList(String json) {
            dispatch(12306, json);
        }

        @Override
        public void getBookList(String json) {
            dispatch(12307, json);
        }

        @Override
        public void addBook(String json) {
            dispatch(12308, json);
        }

        @Override
        public void deleteBook(String json) {
            dispatch(12309, json);
        }

        @Override
        public void getBookHistory(String json) {
            dispatch(12310, json);
        }
    };

    /** The user-state listener: being logged in elsewhere ends this session. */
    private final ICloudringFactory mUserState = new ICloudringFactory() {
        @Override
        public void kickedOff(String json) {
            HandleUSMgrEvent(262, json);
        }
    };

    private PRClien() {
        CloudringCallback.getInstance().setICloudringListener(mClient);
    }

    public static PRClien getInstance() {
        return INSTANCE;
    }

    /** For a logged-in user without a session, reconnects (then 257). */
    public void initClient() {
        if (Account.isLogin() && !CloudringSDK.getInstance().isConnected()) {
            ReconnectionMqtt.getInstance().connectMqttServer();
        }
    }

    /** Listens to the user's state (262) while at least one screen asks for it. */
    public synchronized void initUserStateListen() {
        if (mUserStateListen++ == 0) {
            CloudringCallback.getInstance().setICloudringListener(mUserState);
        }
    }

    public synchronized void releaseUserStateListen() {
        if (mUserStateListen > 0 && --mUserStateListen == 0) {
            CloudringCallback.getInstance().removeICloudringListener(mUserState);
        }
    }

    /**
     * Called by a screen that leaves: answers it still waits for are dropped. The client itself
     * stays up for the other observers.
     */
    public synchronized void release() {
        for (List<IObserver> waiting : mWaiting.values()) {
            for (int i = 0; i < waiting.size(); i++) {
                if (!mObservers.contains(waiting.get(i))) {
                    waiting.set(i, NOBODY);
                }
            }
        }
    }

    public void registerObserver(IObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(IObserver observer) {
        mObservers.remove(observer);
    }

    /** Forgets the family members of the device left behind. */
    public void clearRelationShipList() {
        mFamilyRember.clear();
    }

    /** Nothing to clear: the client keeps no device list (the screens keep their own). */
    public void clearDeviceBeanList() {
    }

    public void setChangeDevice(boolean changeDevice) {
        isChangeDevice = changeDevice;
    }

    public boolean isChangeDevice() {
        return isChangeDevice;
    }

    /** Nothing in the app reads this flag back, so it is not kept. */
    public void setGetPhoto(boolean getPhoto) {
    }

    /** Whether every book on the shelf is selected (delete mode). */
    public void setMyBookSlectList(boolean selectAll) {
        isMyBookSlectList = selectAll;
    }

    public boolean isMyBookSlectList() {
        return isMyBookSlectList;
    }

    /** The user's devices; answered with 8197. */
    public void getuserDeviceList() {
        CloudringSDK.getInstance().getUserDeviceList(Account.getUserId());
    }

    /** One device's fields and its owner's name (username); answered with 8217. */
    public void getDeviceInfoReuqest(String deviceId) {
        CloudringSDK.getInstance().getDeviceInfo(Account.getUserId(), deviceId);
    }

    /** The device's family members (then getmFamilyRember()); answered to observer with 8215/8216. */
    public void getFamily(String userId, String deviceId, IObserver observer) {
        await("get_family_list", observer);
        CloudringSDK.getInstance().getFamilyList(userId, deviceId);
    }

    public List<FamilyMemberItem> getmFamilyRember() {
        return mFamilyRember;
    }

    /** The user leaves the device's family; answered to observer with 8213/8214. */
    public void deletFamily(String userId, String deviceId, IObserver observer) {
        await("delete_family", observer);
        CloudringSDK.getInstance().deleteFamily(userId, deviceId);
    }

    /** The user joins the device's family (after binding); answered to observer with 8211/8212. */
    public void sendAddFamily(String userId, String deviceId, String mobile, String relationship, IObserver observer) {
        await("add_family", observer);
        CloudringSDK.getInstance().addFamily(userId, deviceId, mobile, relationship);
    }

    /** The client's bean for a device the cloud sent: the bean itself (the client keeps no copy). */
    public DeviceBean getDeviceBean(DeviceBean deviceBean) {
        return deviceBean;
    }

    /** A user-state event (262 kicked off, 264 logged out, 259 no network) for every observer. */
    public void HandleUSMgrEvent(int event, Object data) {
        if (event == 262 && MainApplication.getInstance() != null) {
            MainApplication.getInstance().setKickedOff(true);
        }
        dispatch(event, data);
    }

    private synchronized void await(String kind, IObserver observer) {
        List<IObserver> waiting = mWaiting.get(kind);
        if (waiting == null) {
            waiting = new ArrayList<>();
            mWaiting.put(kind, waiting);
        }
        waiting.add(observer);
    }

    /** To the observer that asked (nobody if it left), or to all when none asked. */
    private synchronized void answer(String kind, int event, Object data) {
        List<IObserver> waiting = mWaiting.get(kind);
        IObserver observer = waiting == null || waiting.isEmpty() ? null : waiting.remove(0);
        if (observer == null) {
            dispatch(event, data);
        } else if (observer != NOBODY) {
            Object d = data == null ? "" : data;
            mHandler.post(() -> observer.notify(event, 0, d));
        }
    }

    private void dispatch(int event, Object data) {
        Object d = data == null ? "" : data;
        mHandler.post(() -> {
            for (IObserver observer : mObservers) {
                observer.notify(event, 0, d);
            }
        });
    }

    private static boolean isOk(String json) {
        try {
            return "0".equals(new JSONObject(json).optString("error_no"));
        } catch (JSONException e) {
            return false;
        }
    }

    private static boolean has(String json, String key) {
        try {
            return new JSONObject(json).has(key);
        } catch (JSONException e) {
            return false;
        }
    }

    private static String message(String json) {
        try {
            return new JSONObject(json).optString("error_msg");
        } catch (JSONException e) {
            return json;
        }
    }
}
