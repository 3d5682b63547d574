package com.ralvatro.www.ucsrtc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter.ChatMessageAdapter;
import com.ralvatro.www.ui.chat.MessageActivity;
import com.ucsrtcim.IMManager;
import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtcim.data.db.ConversationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatVideoTest {

    /** Presses the view, holds it for ms, and releases at x (off the view when negative). */
    public static void hold(View view, long ms, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 1, 0));
        pass(ms);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, 1, 0));
        TestSupport.settle(0);
    }

    /** Lets ms pass on the main looper (the robot answers after a second). */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.settle(0);
    }

    /** Clicks id and returns the file the toast says was saved, checking it holds something. */
    private static File saved(Activity screen, int id) {
        click(screen, id);
        String prefix = screen.getString(R.string.video_saved, "");
        assertTrue(TestSupport.toast(), TestSupport.toast().startsWith(prefix));
        File file = new File(TestSupport.toast().substring(prefix.length()));
        assertTrue(file.getPath(), file.length() > 0);
        return file;
    }

    /** Logs in and allows the microphone; returns the main screen. */
    private static Activity login() {
        Activity main = TestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return main;
    }

    /** Opens the parents' care tab's entry id after login. */
    private static Activity openFromCareTab(int id) {
        Activity main = login();
        click(main, R.id.robot_events_rb);
        click(main, id);
        return TestSupport.start(TestSupport.next(main));
    }

    /** Record and capture: hints before the call is answered; in the call each saves its file. */
    private static void recordAndCapture(Activity screen) {
        click(screen, R.id.home_video_catch);
        assertEquals(screen.getString(R.string.video_capture_hint), TestSupport.toast());
        click(screen, R.id.home_video_record);
        assertEquals(screen.getString(R.string.video_record_hint), TestSupport.toast());
        assertFalse(((CheckBox) screen.findViewById(R.id.home_video_record)).isChecked());
        pass(1000);
        assertTrue(saved(screen, R.id.home_video_catch).getName().endsWith(".jpg"));
        click(screen, R.id.home_video_record);
        pass(2000);
        assertTrue(saved(screen, R.id.home_video_record).getName().endsWith(".mp4"));
    }

    // Q1: video monitoring: hold to talk sends the robot a voice clip; record and capture in the call
    @Test
    public void videoMonitoringVoiceRecordAndCapture() {
        Activity screen = openFromCareTab(R.id.qinzi_control_img);
        recordAndCapture(screen);
        hold(screen.findViewById(R.id.home_slide_speak), 2000, 1);
        ConversationInfo robot = new ConversationInfo();
        robot.setTargetId(TestSupport.DEVICE);
        List<ChatMessage> sent = IMManager.getChatMessages(robot);
        assertEquals(2, sent.get(sent.size() - 1).getDuration());
    }

    // Q3: the video call: record and capture follow the call state
    @Test
    public void videoCallRecordAndCapture() {
        recordAndCapture(openFromCareTab(R.id.qinzi_video_img));
    }

    // Q5: leave a message by voice: too short or slid off sends nothing; a clip shows with its length, the robot answers
    @Test
    public void leaveAMessageByVoice() {
        Activity screen = TestSupport.start(new Intent(login(), MessageActivity.class));
        View speak = screen.findViewById(R.id.home_slide_speak);
        ChatMessageAdapter list = (ChatMessageAdapter) ((RecyclerView) screen.findViewById(R.id.image_list)).getAdapter();
        int before = list.getItemCount();
        hold(speak, 500, 1);
        assertEquals(screen.getString(R.string.pub_record_short), TestSupport.toast());
        hold(speak, 3000, -50);
        assertEquals(before, list.getItemCount());
        hold(speak, 3000, 1);
        pass(1000);
        assertEquals(before + 2, list.getItemCount());
        assertEquals(3, list.getDatas().get(before).getDuration());
        assertEquals("收到3秒的语音留言", list.getDatas().get(before + 1).getContent());
    }
}
