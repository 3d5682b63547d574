package com.ralvatro.www.ui.more.getfamily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One member of a device's family as the cloud lists it (family_list): who the member is to the
 * child (identity) and the member's phone.
 */
public class FamilyMemberItem implements Serializable {
    @SerializedName("family_id")
    private String familyId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_mobile_phone")
    private String mobile;
    @SerializedName("identity")
    private String identity;
    /** "1" for the device's owner. */
    @SerializedName("is_master")
    private String isMaster;

    public String getIdentity() {
        return identity;
    }

    public String getMobile() {
        return mobile;
    }
}
