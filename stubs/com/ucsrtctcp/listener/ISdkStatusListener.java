// Stand-in for the UCS IM/RTC SDK (com.ucsrtctcp): connection status changes.
package com.ucsrtctcp.listener;

import com.ucsrtctcp.data.UcsReason;

public interface ISdkStatusListener {
    /** 300110 connecting, 300108 connected, 300109 connection failed. Called on the main thread. */
    void onSdkStatus(UcsReason reason);
}
