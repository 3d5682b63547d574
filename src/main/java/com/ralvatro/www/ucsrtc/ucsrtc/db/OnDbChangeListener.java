package com.ralvatro.www.ucsrtc.ucsrtc.db;

/**
 * Told when the IM settings of an account change; id is the account.
 */
public interface OnDbChangeListener {
    void onChange(String id);
}
