package com.magic.publiclib.pub_utils;

import android.content.Context;

import com.ralvatro.www.R;

import java.util.Calendar;

/**
 * Time helpers.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The greeting for this time of day: good morning before noon, good afternoon after. */
    public static String getAM_PM(Context context) {
        boolean morning = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM;
        return context.getString(morning ? R.string.foundation_good_morning : R.string.foundation_good_afternoon);
    }
}
