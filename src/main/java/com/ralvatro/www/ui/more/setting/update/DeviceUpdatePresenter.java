/*
 * A Moxy presenter that drives IDeviceUpdateView and is injected into the update activity. Its
 * checkVersion reads the current user's locally stored devices through DeviceRepository and does
 * nothing further with the list.
 */
package com.ralvatro.www.ui.more.setting.update;

import com.arellomobile.mvp.InjectViewState;
import com.magic.publiclib.base.BasePresenter;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.repository.DeviceRepository;
import com.magic.publiclib.model.table.DeviceBean;

import java.util.List;

@InjectViewState
public class DeviceUpdatePresenter extends BasePresenter<IDeviceUpdateView>{

    private DeviceRepository dao;

    public DeviceUpdatePresenter() {
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    /**
     * 获取本地存储的只能设备数据
     */
    private List<DeviceBean> getLocalDeviceData() {
        // Queries the repository by the account's user id and the "user_device" key.
        return dao.queryListDevice(Account.getUserId(), "user_device");
    }

    public void checkVersion() {
        List<DeviceBean> localDeviceList = getLocalDeviceData();
    }
}
