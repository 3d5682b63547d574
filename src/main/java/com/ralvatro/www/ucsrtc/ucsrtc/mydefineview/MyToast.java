package com.ralvatro.www.ucsrtc.ucsrtc.mydefineview;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
    /** A long toast about the IM login (main thread). */
    public static void showLoginToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
