package com.ralvatro.www.ui.infanteducation.factory;

import java.io.Serializable;

/**
 * Kind of a row in the content lists: 1 title, 2 category, 3 audio content. Serializable, so a
 * category can travel to the album screen in a Bundle.
 */
public interface EducationType extends Serializable {
    int educationType();
}
