/*
 * Gson response listing sub devices: an error code and message, then one record per device. Each
 * record holds id, name, picture, connection type, module, device type, protocol versions and
 * URLs, all as strings.
 */
package com.ralvatro.www.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubDeviceList implements Serializable {
    /**
     * 错误码
     */
    @SerializedName("error_no")
    public String error_no;
    /**
     * 错误信息
     */
    @SerializedName("error_msg")
    public String error_msg;
    /***
     * 设备列表
     */
    @SerializedName("sub_device_list")
    public List<DeviceList> list;

    /**
     * Static nested, so records are created without an enclosing response; the JSON key
     * sub_device_list fills the outer field named list.
     */
    public static class DeviceList implements Serializable {
        /**
         * 子设备id
         */
        @SerializedName("device_id")
        public String device_id;
        /**
         * 设备名称
         */
        @SerializedName("device_name")
        public String device_name;
        /**
         * 图片
         */
        @SerializedName("picture")
        public String picture;
        /**
         * 连接方式
         */
        @SerializedName("connect_type")
        public String connect_type;
        /**
         * 模块类型名称
         */
        @SerializedName("module")
        public String module;
        /**
         * 设备类型
         */
        @SerializedName("device_type_id")
        public String device_type_id;
        /**
         * 设备类型名称
         */
        @SerializedName("device_type_name")
        public String device_type_name;
        /**
         * 设备协议版本
         */
        @SerializedName("device_version")
        public String device_version;
        /**
         * 设备控制协议版本
         */
        @SerializedName("control_version")
        public String control_version;
        /**
         * 控制URL
         */
        @SerializedName("control_url")
        public String control_url;

        /**
         * The only camelCase field here; the annotation still maps it to the key config_url.
         */
        @SerializedName("config_url")
        public String configUrl;

        /**
         * Unannotated selection flag, false until something sets it.
         */
        public boolean isSelect;

    }
}
