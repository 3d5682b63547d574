/*
 * Holds the error code, the message and the device list; isSuccess is true only when error_no is
 * exactly "0", so a null or any other code counts as failure.
 */
package com.magic.publiclib.model.bean;

import com.magic.publiclib.model.table.DeviceBean;

import java.util.List;

/**
 * The cloud's reply to the device list request.
 */
public class DeviceListResponse {
    private String error_no;
    private String error_msg;
    private List<DeviceBean> device_list;

    public boolean isSuccess() {
        return "0".equals(error_no);
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<DeviceBean> getDevice_list() {
        return device_list;
    }
}
