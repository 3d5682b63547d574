/*
 * Unannotated title holder whose EducationType value is 1.
 */
package com.ralvatro.www.ui.model;

import com.ralvatro.www.ui.infanteducation.factory.EducationType;

public class EducationTitle implements EducationType {
    public String title;

    @Override
    public int educationType() {
        return 1;
    }
}
