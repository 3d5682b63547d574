/*
 * Declares the callbacks a presenter uses to hand the device update screen an update task, loading
 * state and change notices.
 */
package com.ralvatro.www.ui.more.setting.update;

import com.arellomobile.mvp.MvpView;

/**
 * Callbacks that DeviceUpdatePresenter drives through IDeviceUpdateView$$State.
 */
public interface IDeviceUpdateView extends MvpView {
    void setData(UpdateMission updateMission);

    void notifyDateChange();

    void showLoading();

    void hideLoading();
}
