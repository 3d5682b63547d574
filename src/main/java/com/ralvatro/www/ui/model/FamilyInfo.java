/*
 * Gson response for a family: an error code and message plus member records holding ids, name,
 * phone and a master flag, all as strings.
 */
package com.ralvatro.www.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FamilyInfo implements Serializable {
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

    @SerializedName("family_list")
    public List<FamilyMemberInfo> family_list;

    /**
     * Static nested, so member records are created without an enclosing FamilyInfo.
     */
    public static class FamilyMemberInfo implements Serializable {
        /**
         * 家族ID
         */
        @SerializedName("family_id")
        public String family_id;
        /**
         * 成员ID
         */
        @SerializedName("user_id")
        public String user_id;
        /**
         * 成员名字
         */
        @SerializedName("user_name")
        public String user_name;
        /**
         * 手机号
         */
        @SerializedName("user_mobile_phone")
        public String user_mobile_phone;
        /**
         * 是否主成员
         */
        @SerializedName("is_master")
        public String is_master;

        /**
         * Two unannotated selection flags that both start false: isHasSelect explicitly and
         * isSelect by Java default.
         */
        public boolean isSelect;

        public boolean isHasSelect = false;
    }
}
