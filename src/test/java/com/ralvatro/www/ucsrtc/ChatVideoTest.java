package com.ralvatro.www.ucsrtc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.AudioConverseActivity;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.ContactNumberInfoActivity;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.ContrMemActivity;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.IMMessageActivity;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.SearchActivity;
import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtctcp.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ralvatro.www.TestSupport.next;
import static com.ralvatro.www.TestSupport.settle;
import static com.ralvatro.www.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatVideoTest {
    /** A second parent in the IM contact book: family → parents → this member. */
    private static final String OTHER = "20001", OTHER_NAME = "爸爸", OTHER_PHONE = "13900000001";

    @SuppressWarnings("unchecked")
    private static List<String> texts(Activity chat) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = chat.findViewById(R.id.im_msg_list);
        for (ChatMessage m : ((CommonAdapter<ChatMessage>) list.getAdapter()).getDatas()) {
            texts.add((m.isFromMyself() ? "me:" : "robot:") + m.getContent());
        }
        return texts;
    }

    /** Logs in with a second parent in the IM contact book (family → parents → that parent). */
    private static void loginWithContact() {
        ImServer.getInstance().registerUser(OTHER, "token-" + OTHER, OTHER_NAME, OTHER_PHONE);
        TestSupport.login();
        settle(600);
    }

    /** Taps the row and returns the text of row 0 then shown. */
    private static CharSequence tap(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        if (position >= 0) {
            list.getAdapter().getView(position, null, list).performClick();
            settle(50);
        }
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.im_contact_name)).getText();
    }

    // Q2
    @Test
    public void chatWithTheRobot() {
        Activity main = TestSupport.login();
        settle(600);
        main.findViewById(R.id.robot_events_rb).performClick();
        main.findViewById(R.id.qinzi_chat_img).performClick();
        Intent intent = next(main);
        Activity chat = start(intent);
        List<String> before = texts(chat);
        EditText input = chat.findViewById(R.id.im_msg_input);
        chat.findViewById(R.id.im_msg_send).performClick();
        input.setText("你好");
        chat.findViewById(R.id.im_msg_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> after = texts(chat);
        assertEquals(before.size() + 2, after.size());
        assertEquals("me:你好", after.get(before.size()));
        assertTrue(after.get(before.size() + 1).startsWith("robot:"));
        assertEquals("", input.getText().toString());

        // The history stays with its conversation.
        chat.finish();
        assertEquals(after, texts(start(intent)));
        ConversationInfo other = new ConversationInfo();
        other.setTargetId("RB1000003");
        assertEquals(0, texts(start(new Intent(main, IMMessageActivity.class).putExtra("conversation", other))).size());
    }

    // C1
    @Test
    public void contactsLeadToAMessage() {
        loginWithContact();
        Activity contacts = Robolectric.buildActivity(ContrMemActivity.class).setup().get();
        tap(contacts, R.id.contacts_list, 0);
        assertEquals(OTHER_NAME, tap(contacts, R.id.contacts_list, 0));
        contacts.findViewById(R.id.imbtn_back).performClick();
        assertEquals("家长", tap(contacts, R.id.contacts_list, -1));
        contacts.findViewById(R.id.imbtn_back).performClick();
        assertEquals("家庭", tap(contacts, R.id.contacts_list, -1));
        for (int level = 0; level < 3; level++) {
            tap(contacts, R.id.contacts_list, 0);
        }

        // A blank message keeps the dialog open; a message opens the chat that sends it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_tv_sure).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText(" 早点回家 ");
        dialog.findViewById(R.id.dialog_tv_sure).performClick();
        assertTrue(contacts.isFinishing());
        start(next(contacts));
        List<ChatMessage> sent = ImServer.getInstance().history(TestSupport.backend().userId(TestSupport.PHONE), OTHER);
        assertEquals("早点回家", sent.get(sent.size() - 1).getContent());

        Activity again = Robolectric.buildActivity(ContrMemActivity.class).setup().get();
        again.findViewById(R.id.im_search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), next(again).getComponent().getClassName());
        again.findViewById(R.id.imbtn_back).performClick();
        assertTrue(again.isFinishing());
    }

    // C2
    @Test
    public void contactDetailsOfferChatAndCall() {
        loginWithContact();
        Activity contacts = Robolectric.buildActivity(ContrMemActivity.class).setup().get();
        contacts.findViewById(R.id.im_search_btn).performClick();
        Activity search = start(next(contacts));
        ((EditText) search.findViewById(R.id.im_search_et)).setText(OTHER_NAME);
        tap(search, R.id.im_search_list, 0);
        Intent intent = next(search);
        assertEquals(ContactNumberInfoActivity.class.getName(), intent.getComponent().getClassName());
        Activity info = start(intent);
        assertEquals(OTHER_NAME, ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(OTHER_PHONE, ((TextView) info.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals("家长", ((TextView) info.findViewById(R.id.tv_depart_name)).getText().toString());

        info.findViewById(R.id.ib_phone).performClick();
        Intent call = next(info);
        assertEquals(AudioConverseActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(OTHER, call.getStringExtra("userId"));
        info.findViewById(R.id.ib_chat).performClick();
        Intent chat = next(info);
        assertEquals(OTHER, ((ConversationInfo) chat.getSerializableExtra("conversation")).getTargetId());
        assertTrue(info.isFinishing());

        // Without the member the details screen closes at once.
        assertTrue(Robolectric.buildActivity(ContactNumberInfoActivity.class).setup().get().isFinishing());
    }
}
