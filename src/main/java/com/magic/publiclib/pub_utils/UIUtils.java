package com.magic.publiclib.pub_utils;

import android.content.res.Resources;

/**
 * Screen unit helpers.
 */
public final class UIUtils {
    private UIUtils() {
    }

    /** dp to pixels on this screen. */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
