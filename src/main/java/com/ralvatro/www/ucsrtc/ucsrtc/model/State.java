package com.ralvatro.www.ucsrtc.ucsrtc.model;

import android.content.Context;

/**
 * The IM login state; action is what a reconnect means in that state.
 */
public abstract class State {
    public abstract void action(Context context, String token);
}
