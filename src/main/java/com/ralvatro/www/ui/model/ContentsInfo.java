/*
 * Audio content record read by Gson. Ids, prices, chapter flags and counts are all kept as
 * strings, and two unannotated fields hold playback state.
 */
package com.ralvatro.www.ui.model;

import com.google.gson.annotations.SerializedName;
import com.ralvatro.www.ui.infanteducation.factory.EducationType;

public class ContentsInfo implements EducationType {
    /**
     * 音频id
     */
    @SerializedName("audio_id")
    public String audio_id;

    /**
     * 音频名字
     */
    @SerializedName("audio_name")
    public String audio_name;
    /**
     * 音频文件名字
     */
    @SerializedName("audio_filename")
    public String audio_filename;
    /**
     * 封面
     */
    @SerializedName("icon")
    public String icon;
    /**
     * 描述
     */
    @SerializedName("description")
    public String description;
    /**
     * 分类ID列表
     */
    @SerializedName("taxonomys")
    public String taxonomys;
    /**
     * Mapped from its own key, separately from price below.
     */
    @SerializedName("audio_price")
    public String audio_price;
    /**
     * 价格
     */
    @SerializedName("price")
    public String price;
    /**
     * MD5
     */
    @SerializedName("md5")
    public String md5;
    /**
     * 文件存储地址
     */
    @SerializedName("play_url")
    public String play_url;
    /**
     * MD5文件地址
     */
    @SerializedName("md5_file")
    public String md5_file;
    /**
     * 是否有章节
     */
    @SerializedName("has_chapter")
    public String has_chapter;
    /**
     * 是否多章节音频
     */
    @SerializedName("is_multichapter")
    public String is_multichapter;
    /**
     * 章节个数
     */
    @SerializedName("chapter_count")
    public String chapter_count;
    /**
     * id
     */
    @SerializedName("id")
    public String id;
    /**
     * 名字
     */
    @SerializedName("name")
    public String name;

    /**
     * Unannotated flag for playback state, kept next to playStatus, which is a string rather than
     * a number.
     */
    public boolean isPlaying;

    public String playStatus; // 0 暂停 1播放

    /**
     * Returns 3, while EducationTitle returns 1 and CatsInfo returns 2.
     */
    @Override
    public int educationType() {
        return 3;
    }
}
