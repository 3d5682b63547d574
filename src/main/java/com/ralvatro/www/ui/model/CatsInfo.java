/*
 * Category record that Gson reads from snake_case keys, with every value, the count included, kept
 * as a string.
 */
package com.ralvatro.www.ui.model;

import com.google.gson.annotations.SerializedName;
import com.ralvatro.www.ui.infanteducation.factory.EducationType;

public class CatsInfo implements EducationType {
    @SerializedName("cat_id")
    public String cat_id;
    @SerializedName("cat_parent")
    public String cat_parent;
    @SerializedName("cat_name")
    public String cat_name;
    @SerializedName("cat_count")
    public String  cat_count;
    @SerializedName("cat_icon_url")
    public String cat_icon_url;
    @SerializedName("cat_group_age_scope")
    public String cat_group_age_scope;

    /**
     * Returns 2, while EducationTitle returns 1 and ContentsInfo returns 3.
     */
    @Override
    public int educationType() {
        return 2;
    }
}
