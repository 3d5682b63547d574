// Stand-in for the UCS IM SDK (com.ucsrtcim): one text or voice message.
package com.ucsrtcim.data.db;

import com.ucsrtctcp.UCSManager;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String msgId;
    private final String senderId;
    private final String receiverId;
    private final String content;
    private final long sendTime;
    private final int duration;

    public ChatMessage(String msgId, String senderId, String receiverId, String content, long sendTime, int duration) {
        this.msgId = msgId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.content = content;
        this.sendTime = sendTime;
        this.duration = duration;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    /** Seconds of a voice message, whose content is the clip's path; 0 for a text. */
    public int getDuration() {
        return duration;
    }

    /** Sent by the logged-in account. */
    public boolean isFromMyself() {
        return senderId.equals(UCSManager.getUserId());
    }

    /** The other party of the conversation, seen from the logged-in account. */
    public String getTargetId() {
        return isFromMyself() ? receiverId : senderId;
    }
}
