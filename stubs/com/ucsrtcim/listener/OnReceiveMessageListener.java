// Stand-in for the UCS IM SDK (com.ucsrtcim): incoming messages of the logged-in account.
package com.ucsrtcim.listener;

import com.ucsrtcim.data.db.ChatMessage;

import java.util.List;

public interface OnReceiveMessageListener {
    /** Called on the main thread. */
    void onReceiveMessage(List<ChatMessage> messages);
}
