package com.ralvatro.www.ui.more.setting.update;

/**
 * An update task handed to IDeviceUpdateView.setData. Nothing builds one yet: DeviceUpdatePresenter
 * only reads the local device list.
 */
public class UpdateMission {
}
