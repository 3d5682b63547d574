/*
 * Serializable pair of an image URL and a date, both kept as plain strings.
 */
package com.ralvatro.www.ui.model;

import java.io.Serializable;

public class ImageListInfo implements Serializable {
    public String imageUrl;
    public String date;
}
