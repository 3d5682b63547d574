// Stand-in for the UCS IM/RTC SDK (com.ucsrtctcp): the state of a call started with UCSCall.dial.
package com.ucsrtctcp.listener;

import com.ucsrtctcp.data.UcsReason;

public interface ICallStateListener {
    /** state is one of UCSCall.STATE_*; reason says why a call ended. Called on the main thread. */
    void onCallState(int state, UcsReason reason);
}
