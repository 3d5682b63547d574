package com.ralvatro.www.receiver;

import android.util.Log;

import com.ralvatro.www.log.LogUtil;

/**
 * Debug log of the push and network receivers, silenced by LogUtil.LogOFF.
 */
public class Logger {
    public static void d(String tag, String msg) {
        if (!LogUtil.LogOFF) {
            Log.d(tag, msg);
        }
    }
}
