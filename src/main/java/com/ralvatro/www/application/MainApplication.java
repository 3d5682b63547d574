package com.ralvatro.www.application;

import android.app.Application;

import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.repository.DeviceRepository;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.network.NetworkClient;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.utils.SpUtil;
import com.ralvatro.www.ui.model.CatsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's state shared by the screens: the current device, the user's device list, the
 * current content category and a few flags. It also sets up what the app needs at start.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    private DeviceBean mDeviceBean;
    /** The current device before a scanned one replaced it, restored by setCurrentDevice(). */
    private DeviceBean mBoundDeviceBean;
    private final List<DeviceBean> mDeviceBeanList = new ArrayList<>();
    private CatsInfo mCatInfo;
    private boolean isExit;
    private boolean isKickedOff;
    private boolean isUpdate;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Account.init(this);
        DeviceRepository.init(this);
        SpUtil.init(this);
        NetworkClient.init(getString(R.string.api_base_url));
        // The device the user was on when the app last ran.
        if (Account.isLogin() && Account.getDeviceId().length() > 1) {
            mDeviceBean = DeviceRepository.querySingleDevice(Account.getUserId(), Account.getDeviceId(), "user_device");
        }
    }

    public DeviceBean getmDeviceBean() {
        return mDeviceBean;
    }

    public void setmDeviceBean(DeviceBean deviceBean) {
        if (mDeviceBean != null && indexOf(mDeviceBean.getDeviceId()) >= 0) {
            mBoundDeviceBean = mDeviceBean;
        }
        mDeviceBean = deviceBean;
    }

    /** Leaving the scan or bind screens: a device that was not bound gives way to the last bound one. */
    public void setCurrentDevice() {
        if (mDeviceBean != null && indexOf(mDeviceBean.getDeviceId()) >= 0) {
            return;
        }
        mDeviceBean = mBoundDeviceBean != null && indexOf(mBoundDeviceBean.getDeviceId()) >= 0
                ? mBoundDeviceBean : (mDeviceBeanList.isEmpty() ? null : mDeviceBeanList.get(0));
        Account.setDeviceId(mDeviceBean == null ? "" : mDeviceBean.getDeviceId());
    }

    public List<DeviceBean> getmDeviceBeanList() {
        return mDeviceBeanList;
    }

    public void setmDeviceBeanList(List<DeviceBean> list) {
        mDeviceBeanList.clear();
        if (list != null) {
            mDeviceBeanList.addAll(list);
        }
    }

    public void addDeviceBeanList(DeviceBean deviceBean) {
        int index = indexOf(deviceBean.getDeviceId());
        if (index >= 0) {
            mDeviceBeanList.set(index, deviceBean);
        } else {
            mDeviceBeanList.add(deviceBean);
        }
    }

    public void deleteDeviceListitem(String deviceId) {
        int index = indexOf(deviceId);
        if (index >= 0) {
            mDeviceBeanList.remove(index);
        }
    }

    /** The position of the device in the device list, or -1. */
    public int indexOf(String deviceId) {
        for (int i = 0; i < mDeviceBeanList.size(); i++) {
            if (mDeviceBeanList.get(i).getDeviceId().equals(deviceId)) {
                return i;
            }
        }
        return -1;
    }

    public CatsInfo getmCatInfo() {
        return mCatInfo;
    }

    public void setmCatInfo(CatsInfo catInfo) {
        mCatInfo = catInfo;
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }

    public boolean isKickedOff() {
        return isKickedOff;
    }

    public void setKickedOff(boolean kickedOff) {
        isKickedOff = kickedOff;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
