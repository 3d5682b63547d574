// Stand-in for the UCS IM/RTC SDK (com.ucsrtctcp): audio/video calls of the logged-in account,
// connected by the in-process IM server. No media is captured or rendered; only the call state.
package com.ucsrtctcp;

import com.ucsrtctcp.listener.ICallStateListener;
import com.ucsrtctcp.server.ImServer;

public class UCSCall {
    public static final int STATE_DIALING = 1;
    public static final int STATE_ANSWERED = 2;
    public static final int STATE_HANGUP = 3;

    /** Calls the target (a robot's device id or an account); the state arrives on the listener. */
    public static void dial(String targetId, ICallStateListener listener) {
        ImServer.getInstance().call(UCSManager.getUserId(), targetId, listener);
    }

    /** Ends the current call if it was placed with this listener. */
    public static void hangUp(ICallStateListener listener) {
        ImServer.getInstance().hangUp(UCSManager.getUserId(), listener);
    }

    /** Switches the camera of the answered call: 0 back, 1 front, -1 when no call is answered. */
    public static int switchCamera() {
        return ImServer.getInstance().switchCamera(UCSManager.getUserId());
    }
}
