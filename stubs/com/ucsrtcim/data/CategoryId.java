// Stand-in for the UCS IM SDK (com.ucsrtcim): the kind of a conversation.
package com.ucsrtcim.data;

public enum CategoryId {
    PERSONAL, BROADCAST
}
