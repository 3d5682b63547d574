/*
 * Gson response wrapper whose audioinfos object carries the category list and the audio content
 * list.
 */
package com.ralvatro.www.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 返回值bean
 */
public class ChildContentResponse implements Serializable {

    /**
     * 音频信息
     */
    @SerializedName("audioinfos")
    public AudioInfo audioInfo;


    /**
     * Inner, non-static class, so each instance belongs to an enclosing response.
     */
    public class AudioInfo {
        /**
         * 分类列表
         */
        @SerializedName("cats")
        public List<CatsInfo> cats;

        /**
         * 音频内容
         */
        @SerializedName("contents")
        public List<ContentsInfo> contents;


    }

}
