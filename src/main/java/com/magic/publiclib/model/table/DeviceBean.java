/*
 * Gson reads and writes each field under its @SerializedName key, both for cloud replies and for
 * the JSON that DeviceRepository stores. A Java field may therefore be renamed, but changing a key
 * makes rows already stored read back with that field null.
 */
package com.magic.publiclib.model.table;

import com.google.gson.annotations.SerializedName;

/**
 * A robot bound to the user, as the cloud describes it (device info, bind replies, device lists)
 * and as DeviceRepository keeps it.
 */
public class DeviceBean {
    /**
     * Together with the user id this forms DeviceRepository's row key; a null id is stored there
     * as an empty string.
     */
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("device_type_id")
    private String deviceTypeId;
    @SerializedName("device_type_name")
    private String deviceTypeName;
    @SerializedName("device_version")
    private String deviceVersion;
    /** The baby's nickname. */
    @SerializedName("alias_name")
    private String alias_name;
    @SerializedName("birthday")
    private String birthday;
    /** "1" = boy. */
    @SerializedName("gender")
    private String gender;
    @SerializedName("owner_id")
    private String owner_id;
    /** The user's relation to the baby. */
    @SerializedName("relationship")
    private String relationship;
    /** "1" = night mode on, "0" = off. */
    @SerializedName("night_mode")
    private String mNightMode;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The type id has no setter, like the type name, version, alias, birthday, gender and owner
     * id: these change only when a copy is parsed.
     */
    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getRelationship() {
        return relationship;
    }

    /**
     * Changes only this object; DeviceRepository.saveDevice has to run for the stored copy to
     * change.
     */
    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getmNightMode() {
        return mNightMode;
    }

    public void setmNightMode(String mNightMode) {
        this.mNightMode = mNightMode;
    }
}
