// Stand-in for the UCS IM/RTC SDK (com.ucsrtctcp): connection status changes.
package com.ucsrtctcp.listener;

import com.ucsrtctcp.data.UcsReason;

public interface ISdkStatusListener {
    /** 300102 forced offline, 300103 token timed out. Called on the main thread. */
    void onSdkStatus(UcsReason reason);
}
