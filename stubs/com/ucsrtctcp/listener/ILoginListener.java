// Stand-in for the UCS IM/RTC SDK (com.ucsrtctcp): the answer to UCSManager.connect.
package com.ucsrtctcp.listener;

import com.ucsrtctcp.data.UcsReason;

public interface ILoginListener {
    /** 300107 when the login succeeded; any other reason is a failure. Called on the main thread. */
    void onLogin(UcsReason reason);
}
