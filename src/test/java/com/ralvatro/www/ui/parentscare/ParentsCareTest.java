package com.ralvatro.www.ui.parentscare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fgecctv.mqttserve.server.CloudServer;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.ui.parentscare.adultsupervision.AdultSupervisionFragmentActivity;
import com.ralvatro.www.ui.parentscare.adultsupervision.timeview.TimeLoopDlg;
import com.ralvatro.www.ui.parentscare.bellreminder.BellRembinderFragmentActivity;
import com.ralvatro.www.ui.parentscare.bookpicture.BookPictureActivity;
import com.ralvatro.www.ui.parentscare.musicaldance.MusicalDanceActivity;
import com.ralvatro.www.ui.parentscare.musicaldance.programing.ProgramingActivity;
import com.ralvatro.www.ui.parentscare.robotchatrecord.RobotChatRecordActivity;
import com.ralvatro.www.ui.parentscare.sportcontrol.SportControlActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvatro.www.TestSupport.DEVICE;
import static com.ralvatro.www.TestSupport.next;
import static com.ralvatro.www.TestSupport.settle;
import static com.ralvatro.www.TestSupport.start;
import static com.ralvatro.www.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParentsCareTest {

    /** Logs in, shows the parent–child tab and taps the view; returns the screen it starts. */
    private static Activity open(int id) {
        Activity main = TestSupport.login();
        main.findViewById(R.id.robot_events_rb).performClick();
        main.findViewById(id).performClick();
        return start(next(main));
    }

    private static JSONObject robot() {
        return CloudServer.get().deviceState(DEVICE);
    }

    /** Clicks the view and lets the cloud answer; returns the robot's current action. */
    private static String click(View view) {
        view.performClick();
        settle(300);
        return robot().optString("action");
    }

    // Q4
    @Test
    public void careEntriesOpenTheirScreens() {
        Activity main = TestSupport.login();
        main.findViewById(R.id.robot_events_rb).performClick();
        int[] entries = {R.id.qinzi_adult_entry, R.id.qinzi_bell_entry, R.id.qinzi_sport_entry,
                R.id.qinzi_record_entry, R.id.qinzi_book_entry, R.id.qinzi_dance_entry};
        Class<?>[] screens = {AdultSupervisionFragmentActivity.class, BellRembinderFragmentActivity.class,
                SportControlActivity.class, RobotChatRecordActivity.class, BookPictureActivity.class, MusicalDanceActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent intent = next(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertFalse(start(intent).isFinishing());
        }
    }

    // P1
    @Test
    public void adultSupervisionSendsActions() {
        Activity screen = open(R.id.qinzi_adult_entry);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        Drawable animation = ((android.widget.ImageView) screen.findViewById(R.id.gif_name)).getDrawable();
        assertEquals("rest", click(grid.findViewHolderForAdapterPosition(1).itemView));
        assertEquals("机器人已收到指令：休息", toast());
        assertNotSame(animation, ((android.widget.ImageView) screen.findViewById(R.id.gif_name)).getDrawable());

        // Asleep, the robot refuses all but unlock.
        assertEquals("sleep", click(grid.findViewHolderForAdapterPosition(3).itemView));
        assertEquals("sleep", click(grid.findViewHolderForAdapterPosition(4).itemView));
        assertEquals(screen.getString(R.string.device_is_right_now), toast());
        assertEquals("unlock", click(grid.findViewHolderForAdapterPosition(0).itemView));

        // The last action asks for a time first.
        assertEquals("unlock", click(grid.findViewHolderForAdapterPosition(5).itemView));
        Dialog time = ShadowDialog.getLatestDialog();
        assertTrue(time instanceof TimeLoopDlg && time.isShowing());
        assertEquals("custom", click(time.findViewById(R.id.care_time_confirm)));
        assertTrue(robot().optString("action_value").matches("\\d\\d:\\d\\d"));
    }

    // P2
    @Test
    public void sportControlMovesTheRobot() {
        Activity screen = open(R.id.qinzi_sport_entry);
        View body = screen.findViewById(R.id.sport_action_control), head = screen.findViewById(R.id.head_action_control);
        assertEquals("movetofront", touch(body, MotionEvent.ACTION_DOWN, 0.5f, 0.1f));
        assertEquals("movetofront", ((TextView) screen.findViewById(R.id.message_text)).getText().toString());
        assertEquals("movetoleft", touch(body, MotionEvent.ACTION_MOVE, 0.1f, 0.5f));
        assertEquals("stop", touch(body, MotionEvent.ACTION_UP, 0.1f, 0.5f));
        assertEquals("headtoright", touch(head, MotionEvent.ACTION_DOWN, 0.9f, 0.5f));
        assertEquals("stop", touch(head, MotionEvent.ACTION_UP, 0.9f, 0.5f));
        assertEquals("movetocharge", click(screen.findViewById(R.id.back_charge_battery_btn)));
        assertEquals("headtoinit", click(screen.findViewById(R.id.back_origin_btn)));

        CloudServer.get().setOnline(DEVICE, false);
        touch(head, MotionEvent.ACTION_DOWN, 0.5f, 0.9f);
        assertEquals("设备不在线", toast());
    }

    private static String touch(View pad, int action, float x, float y) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pad.getWidth() * x, pad.getHeight() * y, 0));
        settle(300);
        return robot().optString("action");
    }

    // P3
    @Test
    public void danceProgrammingSavesDances() throws Exception {
        Intent intent = new Intent(TestSupport.login(), ProgramingActivity.class);
        // Destroyed at the end: a live presenter would hear the next test's cloud events.
        ActivityController<ProgramingActivity> first = Robolectric.buildActivity(ProgramingActivity.class, intent).setup();
        Activity screen = first.get();
        settle(300);
        ListView music = screen.findViewById(R.id.lvProgramingMusicList);
        assertEquals(6, music.getCount());
        click(screen.findViewById(R.id.tvProgramingTitleRight));
        assertEquals(screen.getString(R.string.care_programing_need_music), toast());
        music.performItemClick(null, 0, 0);
        click(screen.findViewById(R.id.tvProgramingTitleTry));
        assertEquals("生日快乐", robot().getString("music"));
        click(screen.findViewById(R.id.tvProgramingTitleTry));
        assertEquals("", robot().getString("music"));
        click(screen.findViewById(R.id.tvProgramingTitleRight));
        assertEquals(screen.getString(R.string.care_programing_need_action), toast());
        click(screen.findViewById(R.id.btProgramingActionBefore1));
        click(screen.findViewById(R.id.btProgramingActionLeft90));
        click(screen.findViewById(R.id.btProgramingActionRotate));
        click(screen.findViewById(R.id.tvProgramingTitleRight));
        assertEquals(screen.getString(R.string.care_programing_added), toast());
        assertTrue(screen.isFinishing());
        JSONObject dance = robot().getJSONArray("music_list").getJSONObject(0);
        assertEquals("生日快乐/1/20", dance.get("music_name") + "/" + dance.get("head_action") + "/" + dance.get("foot_actions"));

        // The saved dance comes back in the list and is edited in place.
        ActivityController<ProgramingActivity> second = Robolectric.buildActivity(ProgramingActivity.class, intent).setup();
        screen = second.get();
        settle(300);
        music = screen.findViewById(R.id.lvProgramingMusicList);
        assertEquals(7, music.getCount());
        music.performItemClick(null, 6, 6);
        click(screen.findViewById(R.id.btProgramingActionRight1));
        click(screen.findViewById(R.id.tvProgramingTitleRight));
        assertEquals(screen.getString(R.string.care_programing_modified), toast());
        assertEquals(1, robot().getJSONArray("music_list").length());
        assertEquals("8", robot().getJSONArray("music_list").getJSONObject(0).get("foot_actions"));
        first.destroy();
        second.destroy();
    }

    // P4
    @Test
    public void musicalDanceOpensProgramming() {
        Activity screen = open(R.id.qinzi_dance_entry);
        screen.findViewById(R.id.care_dance_start_btn).performClick();
        assertEquals(ProgramingActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
