/*
 * Collects query parameters for content requests. childRequest or hotRuest fills this same
 * instance and returns it, then toMap or toAudioMap copies the fields into a new map. Each fill
 * method overwrites the shared fields and leaves the other's extra field untouched. So a listType
 * set by hotRuest survives a later childRequest and still reaches the map.
 */
package com.ralvatro.www.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求query bean
 */
public class ChildContentRequest implements Serializable {
    /**
     * 应用ID
     */
    @SerializedName("app_id")
    public String app_id;
    /**
     * 子设备ID
     */
    @SerializedName("device_id")
    public String device_id;
    /**
     * 用户ID
     */
    @SerializedName("app_uid")
    public String app_uid;
    /**
     * 时间戳
     */
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * 随机码
     */
    @SerializedName("nonce")
    public String nonce;
    /**
     * 签名
     */
    @SerializedName("signature")
    public String signature;
    /**
     * 音频列表偏移
     */
    @SerializedName("offset")
    public int offset;
    /**
     * 音频列表数量
     */
    @SerializedName("limit")
    public int limit;
    /**
     * Set by childRequest to the category ids wrapped in square brackets.
     */
    @SerializedName("cat_ids")
    public String cat_ids;

    @SerializedName("listtype")
    public String listType;

    /**
     * 首页列表
     */

    public ChildContentRequest childRequest(String appID, String deviceID, String appUid,
                                            String timeStamp, String nonce, String signature,
                                            int offset, int limit, String catIds) {
        this.app_id = appID;
        this.device_id = deviceID;
        this.app_uid = appUid;
        this.timestamp = timeStamp;
        this.nonce = nonce;
        this.signature = signature;
        this.offset = offset;
        this.limit = limit;
        // Wraps the argument as given: "12" becomes "[12]", "3,5" becomes "[3,5]", and null
        // becomes "[null]".
        this.cat_ids = "[" + catIds + "]";
        return this;
    }

    /**
     * 热门推荐
     */

    public ChildContentRequest hotRuest(String appID, String deviceID, String appUid,
                                        String timeStamp, String nonce, String signature,
                                        int offset, int limit,String listType){
        this.app_id = appID;
        this.device_id = deviceID;
        this.app_uid = appUid;
        this.timestamp = timeStamp;
        this.nonce = nonce;
        this.signature = signature;
        this.offset = offset;
        this.limit = limit;
        // Sets listType instead of cat_ids; cat_ids keeps any earlier value.
        this.listType = listType;
        return this;

    }

    /**
     * 转换为参数
     *
     * @return 参数map
     */
    public Map<String, Object> toMap() {
        // Puts the six string fields even when null, and offset and limit as boxed Integers;
        // cat_ids and listtype go in only when set. A childRequest call alone therefore yields
        // nine keys.
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", app_id);
        map.put("device_id", device_id);
        map.put("app_uid", app_uid);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("signature", signature);
        map.put("offset", offset);
        map.put("limit", limit);
        if (cat_ids != null) {
            map.put("cat_ids", cat_ids);
        }
        if (listType != null){
            map.put("listtype", listType);
        }
        return map;
    }

    public Map<String, Object> toAudioMap(int verbose, int chapter) {
        // Adds verbose and chapter to a fresh toMap result, leaving the request object unchanged;
        // after childRequest that makes eleven keys.
        Map<String, Object> map = toMap();
        map.put("verbose", verbose);
        map.put("chapter", chapter);
        return map;
    }
}
