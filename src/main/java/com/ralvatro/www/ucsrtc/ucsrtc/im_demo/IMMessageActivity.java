/*
 * Builds the chat screen from the "conversation" extra and closes at once if it or its target id
 * is missing. Once LoginOutState.connectThen reports the IM connection up, it loads the stored
 * history into ChatMessageAdapter, sends any forwarded and pre-filled texts, and scrolls to the
 * last row. The activity registers itself with IMManager in onCreate and unregisters in onDestroy,
 * so incoming batches reach onReceiveMessage, which keeps only those for this target. Each manual
 * send from the button is guarded by the network and login checks in checkNetwork.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.im_demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.magic.publiclib.network.NetworkUtil;
import com.ralvatro.www.R;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter.ChatMessageAdapter;
import com.ralvatro.www.ucsrtc.ucsrtc.model.LoginOutState;
import com.ralvatro.www.ucsrtc.ucsrtc.mydefineview.YzxTopBar;
import com.ucsrtcim.IMManager;
import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtcim.listener.OnReceiveMessageListener;
import com.ucsrtctcp.UCSManager;

import java.util.List;

/**
 * The chat with one target (a robot's device id or an account): its history, new messages as they
 * arrive, and a text field to send. Extras: "conversation" (ConversationInfo, required), and
 * "repeatContent" (a text to forward) and "sendMsg" (a text to send), sent once connected.
 */
public class IMMessageActivity extends Activity implements OnReceiveMessageListener, View.OnClickListener {
    private ConversationInfo conversation;
    private final ChatMessageAdapter adapter = new ChatMessageAdapter(this);
    private RecyclerView list;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_message);
        conversation = (ConversationInfo) getIntent().getSerializableExtra("conversation");
        // Without a target there is nothing to load or send to; the return keeps the rest of
        // onCreate, including listener registration, from running.
        if (conversation == null || TextUtils.isEmpty(conversation.getTargetId())) {
            finish();
            return;
        }
        YzxTopBar bar = findViewById(R.id.im_msg_top_bar);
        bar.setTitle(TextUtils.isEmpty(conversation.getConversationTitle()) ? conversation.getTargetId()
                : conversation.getConversationTitle());
        bar.setTvNumber("返回");
        bar.setBackBtnOnclickListener(this);
        list = findViewById(R.id.im_msg_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        input = findViewById(R.id.im_msg_input);
        findViewById(R.id.im_msg_send).setOnClickListener(this);
        // Registered here and removed in onDestroy; messages for other targets are filtered out in
        // onReceiveMessage.
        IMManager.addMessageListener(this);

        final String repeat = getIntent().getStringExtra("repeatContent");
        final String sendMsg = getIntent().getStringExtra("sendMsg");
        // Passing false checks only the network, because connectThen logs in by itself when the IM
        // connection is down; with no network nothing is loaded or sent and a toast is shown.
        if (checkNetwork(this, false)) {
            LoginOutState.connectThen(this, () -> {
                // The connect callback may come after the user has left, and without this check
                // the adapter and list of a destroyed screen would be filled.
                if (isDestroyed()) {
                    return;
                }
                // History is set before the extra texts are sent, so the sent messages are
                // appended after it instead of being replaced by setList.
                adapter.setList(IMManager.getChatMessages(conversation));
                // send ignores null or empty texts, so each of these two calls does something only
                // when its extra was given; the forwarded text goes first.
                send(repeat);
                send(sendMsg);
                scrollToEnd();
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imbtn_back) {
            finish();
        } else if (v.getId() == R.id.im_msg_send) {
            String text = input.getText().toString().trim();
            // The order matters: an empty text shows no toast, network and login are checked
            // before sending, and the field is cleared only after a successful send, so a failed
            // text stays for another try.
            if (!text.isEmpty() && checkNetwork(this, true) && send(text)) {
                input.setText("");
            }
        }
    }

    /** Sends a non-empty text and shows it; false (with a toast) when it could not be sent. */
    private boolean send(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // A null result counts as a failed send.
        ChatMessage m = IMManager.sendMessage(conversation, text);
        if (m == null) {
            Toast.makeText(this, R.string.im_send_fail, Toast.LENGTH_SHORT).show();
            return false;
        }
        // add skips a message whose id is already listed, so the same message coming back through
        // onReceiveMessage is not shown twice.
        adapter.add(m);
        scrollToEnd();
        return true;
    }

    @Override
    public void onReceiveMessage(List<ChatMessage> messages) {
        // The listener receives messages for all conversations, and only those whose target id
        // matches this one are added; for example, in the chat with "A", a batch from A and B adds
        // one row.
        for (ChatMessage m : messages) {
            if (conversation.getTargetId().equals(m.getTargetId())) {
                adapter.add(m);
            }
        }
        // This runs even when nothing was added; scrollToEnd does nothing on an empty list.
        scrollToEnd();
    }

    private void scrollToEnd() {
        // The guard is needed because the last position, count minus one, would be -1 on an empty
        // list.
        if (adapter.getItemCount() > 0) {
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        IMManager.removeMessageListener(this);
        super.onDestroy();
    }

    /**
     * True when the network is up and, with needLogin, the IM connection too; otherwise a toast
     * says what is missing.
     */
    public static boolean checkNetwork(Context context, boolean needLogin) {
        // The network is checked first, so its toast wins over the login toast when both are
        // missing.
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.msg_family_network_unavailable, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (needLogin && !UCSManager.isConnect()) {
            Toast.makeText(context, R.string.im_not_login, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
