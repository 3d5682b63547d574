// Stand-in for the UCS IM SDK (com.ucsrtcim): sends the logged-in account's text and voice
// messages through the in-process IM server, reads a conversation's history there, and hands
// incoming messages to the registered listeners on the main thread.
package com.ucsrtcim;

import android.os.Handler;
import android.os.Looper;

import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtcim.listener.OnReceiveMessageListener;
import com.ucsrtctcp.UCSManager;
import com.ucsrtctcp.server.ImServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMManager {
    private static final CopyOnWriteArrayList<OnReceiveMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** Sends a text to the conversation's target; null when not connected. */
    public static ChatMessage sendMessage(ConversationInfo conversation, String text) {
        return ImServer.getInstance().sendText(UCSManager.getUserId(), conversation.getTargetId(), text);
    }

    /** Sends a recorded clip (its path and seconds) to the target; null when not connected. */
    public static ChatMessage sendVoice(String targetId, String clip, int seconds) {
        return ImServer.getInstance().sendVoice(UCSManager.getUserId(), targetId, clip, seconds);
    }

    /** The conversation's messages, oldest first (empty when not connected). */
    public static List<ChatMessage> getChatMessages(ConversationInfo conversation) {
        String me = UCSManager.getUserId();
        return me == null ? new ArrayList<>() : ImServer.getInstance().history(me, conversation.getTargetId());
    }

    public static void addMessageListener(OnReceiveMessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void removeMessageListener(OnReceiveMessageListener listener) {
        listeners.remove(listener);
    }

    /** The connection's side: the server delivers a message for the logged-in account. */
    public static void dispatch(ChatMessage message) {
        final List<ChatMessage> list = Collections.singletonList(message);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnReceiveMessageListener l : listeners) {
                l.onReceiveMessage(list);
            }
        });
    }
}
