/*
 * Gson response holding an error code and message, a user id and a list of name/value pairs.
 */
package com.ralvatro.www.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeviceDataInfo implements Serializable {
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
    /**
     * 用户id
     */
    @SerializedName("user_id")
    public String user_id;
    /**
     * 输出数据
     */
    @SerializedName("data_value")
    public List<DataBody> data;

    /**
     * The list arrives under key data_value but is read into the field data; each pair keeps both
     * name and value as strings.
     */
    public static class DataBody implements Serializable{
        /**
         * 名称
         */
        @SerializedName("name")
        public String name;
        /**
         * 值
         */
        @SerializedName("value")
        public String value;
    }
}
