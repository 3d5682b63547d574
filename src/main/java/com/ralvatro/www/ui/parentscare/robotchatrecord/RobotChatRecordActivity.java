/*
 * Shows in a list the chat messages of the conversation that
 * ChatInteractionFragment.conversation() returns, with the empty label standing in when there is
 * none. The list, adapter and empty text are set up before the conversation is looked up, so the
 * early return still leaves a complete screen. The messages are fetched only inside the callback
 * handed to LoginOutState.connectThen.
 */
package com.ralvatro.www.ui.parentscare.robotchatrecord;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter.ChatMessageAdapter;
import com.ralvatro.www.ucsrtc.ucsrtc.model.LoginOutState;
import com.ralvatro.www.ui.chat.ChatInteractionFragment;
import com.ucsrtcim.IMManager;
import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtcim.data.db.ConversationInfo;

import java.util.List;

/** What the family and the current robot said to each other, oldest first. */
public class RobotChatRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.care_activity_message);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_chat_record_title));
        topView.setBackIconEnable(this);
        TextView empty = findViewById(R.id.care_empty_tv);
        // The text is set before the null check so that the label reads right on both empty paths.
        empty.setText(R.string.care_chat_record_empty);
        RecyclerView list = findViewById(R.id.care_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        ChatMessageAdapter adapter = new ChatMessageAdapter(this);
        list.setAdapter(adapter);
        ConversationInfo conversation = ChatInteractionFragment.conversation();
        if (conversation == null) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        LoginOutState.connectThen(this, () -> {
            List<ChatMessage> messages = IMManager.getChatMessages(conversation);
            adapter.setList(messages);
            // The label is hidden only when the fetched list holds at least one message.
            empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
