package com.ralvatro.www.log;

import android.util.Log;

/**
 * Switchable log output. Callers check LogOFF before logging.
 */
public class LogUtil {
    /** true silences the callers' logs. */
    public static boolean LogOFF = false;

    /** level: a log letter as a char code ('v', 'd', 'i', 'w', 'e'); anything else logs as info. */
    public static void LogShow(String tag, String msg, int level) {
        switch (level) {
            case 'v':
                Log.v(tag, msg);
                break;
            case 'd':
                Log.d(tag, msg);
                break;
            case 'w':
                Log.w(tag, msg);
                break;
            case 'e':
                Log.e(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }
}
