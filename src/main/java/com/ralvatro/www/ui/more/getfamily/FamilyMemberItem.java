package com.ralvatro.www.ui.more.getfamily;

import com.google.gson.annotations.SerializedName;

/**
 * One member of a device's family as the cloud lists it (family_list): who the member is to the
 * child (identity) and the member's phone.
 */
public class FamilyMemberItem {
    @SerializedName("user_mobile_phone")
    private String mobile;
    @SerializedName("identity")
    private String identity;

    public String getIdentity() {
        return identity;
    }

    public String getMobile() {
        return mobile;
    }
}
