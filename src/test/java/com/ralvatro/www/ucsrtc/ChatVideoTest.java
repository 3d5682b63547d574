/*
 * Robolectric tests that drive the robot-care screens end to end: video monitoring and video
 * calls, voice messages, text chat with the robot, and the IM contact book with its search and
 * details screens. Most tests log in through TestSupport and then move between screens by clicking
 * a view and starting the intent that TestSupport.next returns. The main looper's clock only moves
 * when a test idles it, so any step that waits for the robot's reply first calls pass or idleFor.
 * Contact tests register extra users on ImServer before they log in, so the contact book loaded at
 * login already holds them.
 */
package com.ralvatro.www.ucsrtc;

import android.Manifest;
import android.app.Activity;
import org.json.JSONObject;
import com.fgecctv.mqttserve.server.CloudServer;
import android.content.pm.ActivityInfo;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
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
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter.ChatMessageAdapter;
import com.ralvatro.www.ui.chat.MessageActivity;
import com.ucsrtcim.IMManager;
import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtctcp.server.ImServer;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvatro.www.TestSupport.next;
import static com.ralvatro.www.TestSupport.settle;
import static com.ralvatro.www.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatVideoTest {

    /** Presses the view, holds it for ms, and releases at x (off the view when negative). */
    public static void hold(View view, long ms, float x) {
        // Every event shares the down time t. The up event carries t + ms, which matches the clock
        // that pass has just advanced, so a hold of 3000 ms reads as a three-second clip.
        long t = SystemClock.uptimeMillis();
        // The press lands at (1, 1), inside the view. The move to x happens before the wait, so
        // with a negative x the finger has already left the view while it is held.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 1, 0));
        // Advancing the looper clock also moves SystemClock.uptimeMillis, so a recorder that
        // measures elapsed time sees the full ms.
        pass(ms);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, 1, 0));
        // Runs whatever the release posted, such as sending or cancelling the clip, before the
        // caller checks toasts or lists.
        TestSupport.settle(0);
    }

    /** Lets ms pass on the main looper (the robot answers after a second). */
    private static void pass(long ms) {
        // idleFor runs every task that falls due within ms and moves the simulated clock forward.
        // This is what lets delayed work, such as the robot answering after one second, run at
        // all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity screen, int id) {
        // The click is followed by settle(0), so work posted by the click handler finishes before
        // the caller reads toasts or started intents.
        screen.findViewById(id).performClick();
        TestSupport.settle(0);
    }

    /** Clicks id and returns the file the toast says was saved, checking it holds something. */
    private static File saved(Activity screen, int id) {
        click(screen, id);
        // Formatting video_saved with an empty argument gives the fixed text in front of the path.
        // The toast is that prefix plus the saved path, so taking the substring after the prefix
        // yields the path. This holds only while the placeholder is the last thing in the string.
        String prefix = screen.getString(R.string.video_saved, "");
        assertTrue(TestSupport.toast(), TestSupport.toast().startsWith(prefix));
        File file = new File(TestSupport.toast().substring(prefix.length()));
        // File.length() returns 0 for a missing file, so this one check covers both that the file
        // exists and that it is not empty.
        assertTrue(file.getPath(), file.length() > 0);
        return file;
    }

    /** Logs in and allows the microphone; returns the main screen. */
    private static Activity login() {
        Activity main = TestSupport.login();
        // Grants RECORD_AUDIO on the simulated application, so hold-to-talk and video recording
        // run with the microphone permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return main;
    }

    /** Opens the parents' care tab's entry id after login. */
    private static Activity openFromCareTab(int id) {
        Activity main = login();
        // robot_events_rb selects the tab that holds the care entries, so the id passed in must be
        // one of that tab's views.
        click(main, R.id.robot_events_rb);
        click(main, id);
        // The entry's click started an intent; next(main) takes that intent and start launches it,
        // giving the screen the test works on.
        return TestSupport.start(TestSupport.next(main));
    }

    /** Record and capture: hints before the call is answered; in the call each saves its file. */
    private static void recordAndCapture(Activity screen) {
        // The call is not answered yet, so capture and record only toast their hints. Record's
        // checkbox must stay unchecked, or the later click would stop recording instead of
        // starting it.
        click(screen, R.id.home_video_catch);
        assertEquals(screen.getString(R.string.video_capture_hint), TestSupport.toast());
        click(screen, R.id.home_video_record);
        assertEquals(screen.getString(R.string.video_record_hint), TestSupport.toast());
        assertFalse(((CheckBox) screen.findViewById(R.id.home_video_record)).isChecked());
        // One second lets the robot answer the call, after which capture saves a .jpg.
        pass(1000);
        assertTrue(saved(screen, R.id.home_video_catch).getName().endsWith(".jpg"));
        // This click starts recording. Two seconds later the click made inside saved stops it and
        // toasts the path of the .mp4.
        click(screen, R.id.home_video_record);
        pass(2000);
        assertTrue(saved(screen, R.id.home_video_record).getName().endsWith(".mp4"));
    }

    // Video monitoring: hold to talk sends the robot a voice clip; record and capture in the call
    @Test
    public void videoMonitoringVoiceRecordAndCapture() {
        // qinzi_control_img opens video monitoring, which runs the same record-and-capture flow as
        // the video call.
        Activity screen = openFromCareTab(R.id.qinzi_control_img);
        recordAndCapture(screen);
        // Releasing at x = 1 keeps the finger on the view, so after 2000 ms a two-second clip is
        // sent to the robot.
        hold(screen.findViewById(R.id.home_slide_speak), 2000, 1);
        // A ConversationInfo holding only the robot's target id is enough to look up that
        // conversation's messages. The last message is the clip just sent.
        ConversationInfo robot = new ConversationInfo();
        robot.setTargetId(TestSupport.DEVICE);
        List<ChatMessage> sent = IMManager.getChatMessages(robot);
        assertEquals(2, sent.get(sent.size() - 1).getDuration());
    }

    // The video call: record and capture follow the call state; full screen turns the camera; back; end, also while ringing
    @Test
    public void videoCallRecordAndCapture() {
        Activity screen = openFromCareTab(R.id.qinzi_video_img);
        recordAndCapture(screen);
        // While the call is up, this id switches the screen to landscape full screen, as the next
        // assertion checks.
        click(screen, R.id.home_call_end_tv);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        View pad = screen.findViewById(R.id.home_land_slideView);
        long t = SystemClock.uptimeMillis();
        // Each swipe starts at (200, 200): one 100-pixel move to the right, then two 100-pixel
        // moves upward. The robot then reports pan 1 and tilt 2, so each swipe counts as one step
        // in its own direction.
        for (float[] swipe : new float[][]{{100, 0}, {0, -100}, {0, -100}}) {
            // Down and up share a timestamp and have no moves between them, so the pad sees only
            // the start and end points.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200 + swipe[0], 200 + swipe[1], 0));
        }
        // Gives the pan and tilt commands time to reach CloudServer before its device state is
        // read.
        TestSupport.settle(300);
        JSONObject robot = CloudServer.get().deviceState(TestSupport.DEVICE);
        assertEquals(1, robot.optInt("pan"));
        assertEquals(2, robot.optInt("tilt"));
        // This button leaves full screen: the screen turns back to portrait and home_fl_content
        // shows again.
        click(screen, R.id.home_land_record_click_tv);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.home_fl_content).getVisibility());
        endInFullScreen(screen);
        // Relaunching with a copy of the same intent starts a new call, which is still in the
        // calling state because the robot has not yet answered.
        Activity ringing = TestSupport.start(new Intent(screen.getIntent()));
        assertEquals(screen.getString(R.string.im_calling), ((TextView) ringing.findViewById(R.id.im_call_state_tv)).getText());
        // Ending while the call is ringing shows the ended text at once. The two seconds that
        // follow let the robot's pending answer fall due, and the text must stay the same, so the
        // ended call is not revived.
        endInFullScreen(ringing);
        pass(2000);
        assertEquals("通话已结束", ((TextView) ringing.findViewById(R.id.im_call_state_tv)).getText());
        // With the call over, capture is back to giving only the hint, so capturing needs a live
        // call.
        click(ringing, R.id.home_video_catch);
        assertEquals(screen.getString(R.string.video_capture_hint), TestSupport.toast());
    }

    /** Full screen, then end: the call is over at once. */
    private static void endInFullScreen(Activity screen) {
        // The first click enters full screen, and the second ends the call from the landscape bar.
        click(screen, R.id.home_call_end_tv);
        click(screen, R.id.home_land_call_end_tv);
        assertEquals("通话已结束", ((TextView) screen.findViewById(R.id.im_call_state_tv)).getText());
    }

    // Leave a message by voice: too short or slid off sends nothing; a clip shows with its length, the robot answers
    @Test
    public void leaveAMessageByVoice() {
        // MessageActivity is started directly, using the main screen returned by login as its
        // context.
        Activity screen = TestSupport.start(new Intent(login(), MessageActivity.class));
        View speak = screen.findViewById(R.id.home_slide_speak);
        // The adapter is read once before any hold, so item counts can be compared against before.
        ChatMessageAdapter list = (ChatMessageAdapter) ((RecyclerView) screen.findViewById(R.id.image_list)).getAdapter();
        int before = list.getItemCount();
        // 500 ms is below the shortest clip allowed, so only the pub_record_short toast appears.
        hold(speak, 500, 1);
        assertEquals(screen.getString(R.string.pub_record_short), TestSupport.toast());
        // Releasing at x = -50, off the view, cancels the clip, so the list keeps its length.
        hold(speak, 3000, -50);
        assertEquals(before, list.getItemCount());
        // A three-second hold released on the view sends the clip. One more second lets the robot
        // reply, adding two items: the clip at index before with duration 3, and the reply at
        // before + 1, whose text names that length.
        hold(speak, 3000, 1);
        pass(1000);
        assertEquals(before + 2, list.getItemCount());
        assertEquals(3, list.getDatas().get(before).getDuration());
        assertEquals("收到3秒的语音留言", list.getDatas().get(before + 1).getContent());
    }

    /** A second parent in the IM contact book: family → parents → this member. */
    private static final String OTHER = "20001", OTHER_NAME = "爸爸", OTHER_PHONE = "13900000001";

    /**
     * The cast assumes im_msg_list uses a CommonAdapter of ChatMessage. Each entry is written as
     * "me:" or "robot:" plus its content, so the lists from two screen starts can be compared with
     * equals.
     */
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
        // The user is registered on ImServer before login, so the contact book fetched at login
        // includes it. The 600 ms settle lets that fetch finish.
        ImServer.getInstance().registerUser(OTHER, "token-" + OTHER, OTHER_NAME, OTHER_PHONE);
        TestSupport.login();
        settle(600);
    }

    /** Taps the row and returns the text of row 0 then shown. */
    private static CharSequence tap(Activity activity, int listId, int position) {
        // A negative position skips the tap and only reads row 0. This is how the tests check
        // which level is shown after pressing back.
        ListView list = activity.findViewById(listId);
        if (position >= 0) {
            // getView with a null convertView builds a new row. performClick on it reaches only a
            // listener the adapter set on the row itself, never the ListView's item-click
            // listener.
            list.getAdapter().getView(position, null, list).performClick();
            settle(50);
        }
        // Row 0 is the first entry of the level now shown, which tells the caller where the tap
        // led.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.im_contact_name)).getText();
    }

    /** The row of the contact list that shows the name, or -1. */
    private static int row(Activity contacts, String name) {
        // Scans the rows in order and returns the first one whose name matches, so with duplicate
        // names it finds the first. Callers add 1 to reach the next row.
        ListView list = contacts.findViewById(R.id.contacts_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // contentEquals is used because getText returns a CharSequence, which may not be a
            // String.
            if (name.contentEquals(((TextView) row.findViewById(R.id.im_contact_name)).getText())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void chatWithTheRobot() {
        Activity main = TestSupport.login();
        // Lets the work started by login settle before the care tab is used.
        settle(600);
        main.findViewById(R.id.robot_events_rb).performClick();
        main.findViewById(R.id.qinzi_chat_img).performClick();
        Intent intent = next(main);
        Activity chat = start(intent);
        List<String> before = texts(chat);
        EditText input = chat.findViewById(R.id.im_msg_input);
        // Sending with an empty input adds nothing; the count of before + 2 checked later depends
        // on this.
        chat.findViewById(R.id.im_msg_send).performClick();
        input.setText("你好");
        chat.findViewById(R.id.im_msg_send).performClick();
        // One second lets the robot's reply arrive after the user's message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> after = texts(chat);
        assertEquals(before.size() + 2, after.size());
        assertEquals("me:你好", after.get(before.size()));
        assertTrue(after.get(before.size() + 1).startsWith("robot:"));
        // The input box is cleared once the text has been sent.
        assertEquals("", input.getText().toString());

        // The history stays with its conversation.
        chat.finish();
        // Starting the same intent again after finish shows the same list, so history is kept per
        // conversation and not per screen instance.
        assertEquals(after, texts(start(intent)));
        ConversationInfo other = new ConversationInfo();
        // Another robot's id opens a conversation with no messages, so one conversation's history
        // does not leak into another.
        other.setTargetId("RB1000003");
        assertEquals(0, texts(start(new Intent(main, IMMessageActivity.class).putExtra("conversation", other))).size());
    }

    @Test
    public void contactsLeadToAMessage() {
        // Two members share a name under different ids. The twins check below relies on 20003
        // sitting in the row right after the first row with that name.
        ImServer.getInstance().registerUser("20002", "token-20002", "叔叔", "13900000002");
        ImServer.getInstance().registerUser("20003", "token-20003", "叔叔", "13900000003");
        loginWithContact();
        Activity contacts = Robolectric.buildActivity(ContrMemActivity.class).setup().get();
        // Two taps on row 0 go from family to parents to the list of members.
        tap(contacts, R.id.contacts_list, 0);
        tap(contacts, R.id.contacts_list, 0);
        int member = row(contacts, OTHER_NAME);
        assertTrue(member >= 0);
        // Each back press climbs one level. Row 0 then shows the parents entry, and after a second
        // back it shows the family entry.
        contacts.findViewById(R.id.imbtn_back).performClick();
        assertEquals("家长", tap(contacts, R.id.contacts_list, -1));
        contacts.findViewById(R.id.imbtn_back).performClick();
        assertEquals("家庭", tap(contacts, R.id.contacts_list, -1));
        // The test goes back down two levels and taps the member, which opens the message dialog.
        tap(contacts, R.id.contacts_list, 0);
        tap(contacts, R.id.contacts_list, 0);
        tap(contacts, R.id.contacts_list, member);

        // A blank message keeps the dialog open; a message opens the chat that sends it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with blank text must leave the dialog open.
        dialog.findViewById(R.id.dialog_tv_sure).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText(" 早点回家 ");
        dialog.findViewById(R.id.dialog_tv_sure).performClick();
        assertTrue(contacts.isFinishing());
        // The contact screen has finished and started the chat. Starting that chat is what sends
        // the text into the ImServer history between the logged-in user and OTHER.
        start(next(contacts));
        List<ChatMessage> sent = ImServer.getInstance().history(TestSupport.backend().userId(TestSupport.PHONE), OTHER);
        assertEquals("早点回家", sent.get(sent.size() - 1).getContent());

        // Of two members with one name, the tapped one gets the message.
        Activity twins = Robolectric.buildActivity(ContrMemActivity.class).setup().get();
        tap(twins, R.id.contacts_list, 0);
        tap(twins, R.id.contacts_list, 0);
        // row(...) returns the first member with that name, so adding 1 taps the second one, whose
        // id 20003 is the history then checked.
        tap(twins, R.id.contacts_list, row(twins, "叔叔") + 1);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText("晚安");
        dialog.findViewById(R.id.dialog_tv_sure).performClick();
        start(next(twins));
        sent = ImServer.getInstance().history(TestSupport.backend().userId(TestSupport.PHONE), "20003");
        assertEquals("晚安", sent.get(sent.size() - 1).getContent());

        Activity again = Robolectric.buildActivity(ContrMemActivity.class).setup().get();
        // The search button starts SearchActivity, and back finishes the contact screen.
        again.findViewById(R.id.im_search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), next(again).getComponent().getClassName());
        again.findViewById(R.id.imbtn_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void contactDetailsOfferChatAndCall() {
        loginWithContact();
        Activity contacts = Robolectric.buildActivity(ContrMemActivity.class).setup().get();
        // The search is opened from the contact screen. Typing the name and tapping the first
        // result leads to the details screen.
        contacts.findViewById(R.id.im_search_btn).performClick();
        Activity search = start(next(contacts));
        ((EditText) search.findViewById(R.id.im_search_et)).setText(OTHER_NAME);
        tap(search, R.id.im_search_list, 0);
        Intent intent = next(search);
        assertEquals(ContactNumberInfoActivity.class.getName(), intent.getComponent().getClassName());
        Activity info = start(intent);
        assertEquals(OTHER_NAME, ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(OTHER_PHONE, ((TextView) info.findViewById(R.id.tv_phone_number)).getText().toString());
        // The department shown is the parents group the member was placed in.
        assertEquals("家长", ((TextView) info.findViewById(R.id.tv_depart_name)).getText().toString());

        // The phone button starts an audio call with the member's userId.
        info.findViewById(R.id.ib_phone).performClick();
        Intent call = next(info);
        assertEquals(AudioConverseActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(OTHER, call.getStringExtra("userId"));
        // The chat button passes a ConversationInfo aimed at the member and finishes the details
        // screen.
        info.findViewById(R.id.ib_chat).performClick();
        Intent chat = next(info);
        assertEquals(OTHER, ((ConversationInfo) chat.getSerializableExtra("conversation")).getTargetId());
        assertTrue(info.isFinishing());

        // Without the member the details screen closes at once.
        assertTrue(Robolectric.buildActivity(ContactNumberInfoActivity.class).setup().get().isFinishing());
    }
}
