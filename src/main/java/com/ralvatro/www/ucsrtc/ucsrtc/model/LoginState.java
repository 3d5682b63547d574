/*
 * The logged-in state: a reconnect request only writes a debug log and leaves the connection and
 * the token alone.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.model;

import android.content.Context;

import com.ucsrtctcp.tools.CustomLog;

/**
 * Logged in: nothing to do.
 */
public class LoginState extends State {
    @Override
    public void action(Context context, String token) {
        CustomLog.d("already logged in");
    }
}
