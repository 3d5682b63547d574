package com.ralvatro.www.ucsrtc.ucsrtc.im_demo.fragment;

import android.support.v4.app.Fragment;

import com.ucsrtcim.listener.OnReceiveMessageListener;

/**
 * The conversation list. No screen hosts it; its listener interface is what the main screen
 * implements (an OnReceiveMessageListener, so it can be given to IMManager.addMessageListener).
 */
public class ConversationFragment extends Fragment {

    public interface refreshUnReadMessageListener extends OnReceiveMessageListener {
        void onRefreshUnReadMessage();
    }
}
