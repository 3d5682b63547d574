package com.ralvatro.www.ucsrtc.ucsrtc.listener;

/**
 * Told the IM connection status: 400 connected, 402 no network, 406 connecting, 408 failed.
 */
public interface IObserverListener {
    void notify(int status);
}
