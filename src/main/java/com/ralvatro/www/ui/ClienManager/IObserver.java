package com.ralvatro.www.ui.ClienManager;

/**
 * Receives the cloud client's events (connection state, device replies and pushes) from PRClien,
 * on the main thread. aData is the reply's JSON or a message, or null.
 */
public interface IObserver {
    void notify(int iEvent, int iResultCode, Object aData);
}
