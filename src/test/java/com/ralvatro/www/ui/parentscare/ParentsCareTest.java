/*
 * Robolectric tests for the parents' care screens opened from the Qinzi tab: reminders, chat
 * record, the picture-book shop, shelf, history and scan, adult supervision, sport control and
 * dance programming. Each test drives the UI by clicks, touches or direct calls, uses settle(300)
 * to let the simulated cloud answer, then checks toasts, list adapters and CloudServer's record
 * for DEVICE. open() logs in and starts an entry's screen, and list() lays out a RecyclerView so
 * its rows exist. page(), shelf() and buy() find book-screen fragments and read or fill the
 * robot's shelf, while click(View) and touch() return the robot's "action" field once the cloud
 * has answered.
 */
package com.ralvatro.www.ui.parentscare;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fgecctv.mqttserve.server.CloudServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.model.RobotDataInfo;
import com.ralvatro.www.ucsrtc.ChatVideoTest;
import com.ralvatro.www.ui.CommonActivity;
import com.ralvatro.www.ui.parentscare.adultsupervision.AdultSupervisionFragment;
import com.ralvatro.www.ui.parentscare.adultsupervision.AdultSupervisionFragmentActivity;
import com.ralvatro.www.ui.parentscare.adultsupervision.timeview.TimeLoopDlg;
import com.ralvatro.www.ui.parentscare.bellreminder.BellRembinderFragmentActivity;
import com.ralvatro.www.ui.parentscare.bookpicture.BookPictureActivity;
import com.ralvatro.www.ui.parentscare.bookpicture.bookshop.BookPictureFragment;
import com.ralvatro.www.ui.parentscare.bookpicture.mybook.MyBookShelfFragment;
import com.ralvatro.www.ui.parentscare.bookpicture.scancode.ScanCodeActivity;
import com.ralvatro.www.ui.parentscare.musicaldance.MusicalDanceActivity;
import com.ralvatro.www.ui.parentscare.musicaldance.programing.ProgramingActivity;
import com.ralvatro.www.ui.parentscare.robotchatrecord.RobotChatRecordActivity;
import com.ralvatro.www.ui.parentscare.sportcontrol.SportControlActivity;
import com.ucsrtcim.data.db.ChatMessage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvatro.www.TestSupport.DEVICE;
import static com.ralvatro.www.TestSupport.login;
import static com.ralvatro.www.TestSupport.next;
import static com.ralvatro.www.TestSupport.settle;
import static com.ralvatro.www.TestSupport.start;
import static com.ralvatro.www.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentsCareTest {

    /** Logs in and opens the parents' care entry of the Qinzi tab. */
    private static Activity open(int entry) {
        Activity main = login();
        // The care entries live under the Qinzi tab, so that tab is selected first.
        click(main, R.id.robot_events_rb);
        click(main, entry);
        return start(next(main));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Every click is followed by 300 ms of settling, so the handlers' cloud requests have been
        // answered before the next step.
        settle(300);
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Without a measure and layout a RecyclerView creates no row views, and
        // findViewHolderForAdapterPosition would return null; a fixed 1080×1920 size makes enough
        // rows exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The page of the book screen that is of the given class. */
    private static View page(Activity books, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the requested type; if there is none the test
        // fails with that type's name.
        for (Fragment f : ((FragmentActivity) books).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> shelf(Activity books) {
        List<String> names = new ArrayList<>();
        // The shelf adapter's items are RobotDataInfo.Book objects, and their book_name fields are
        // read in list order.
        for (Object b : ((CommonAdapter<?>) list(page(books, MyBookShelfFragment.class), R.id.care_book_shelf_list).getAdapter()).getDatas()) {
            names.add(((RobotDataInfo.Book) b).book_name);
        }
        return names;
    }

    /** Taps the shop's books at these positions: each goes on the robot's shelf. */
    private static void buy(Activity books, int... positions) {
        // Opens the shop tab; the shop page uses the same list ID as the shelf, so page() is
        // needed to pick the right list.
        click(books, R.id.bookpicture_layout);
        RecyclerView shop = list(page(books, BookPictureFragment.class), R.id.care_book_shelf_list);
        for (int p : positions) {
            // Each tap adds that shop book to the robot's shelf, and a position past the laid-out
            // rows would throw a NullPointerException.
            shop.findViewHolderForAdapterPosition(p).itemView.performClick();
            settle(300);
        }
        // Returns to the shelf tab, so callers can read the shelf and find the pager at page 0.
        click(books, R.id.bookshelves_layout);
    }

    @Test
    public void reminderIsSentToTheRobotAndListedFromIt() {
        Activity bells = open(R.id.qinzi_bell_entry);
        click(bells, R.id.care_bell_add_tv);
        Activity add = start(next(bells));
        // Selects the family target before saving, which the form is given in each reminder test.
        click(add, R.id.reminder_family_select_cb);
        ((EditText) add.findViewById(R.id.reminder_title_et)).setText("该喝水了");
        click(add, R.id.reminder_time_rl);
        // Confirms the time picker dialog with its default time.
        ShadowDialog.getLatestDialog().findViewById(R.id.care_time_confirm).performClick();

        // Marks the robot offline, so saving is refused with the device-offline toast and the form
        // stays open.
        CloudServer.get().setOnline(DEVICE, false);
        click(add, R.id.right_tv);
        assertEquals("设备不在线", toast());
        assertFalse(add.isFinishing());

        CloudServer.get().setOnline(DEVICE, true);
        click(add, R.id.right_tv);
        // Once the robot is back online, a successful save closes the form.
        assertTrue(add.isFinishing());
        // Another phone's list: what the robot holds.
        Activity other = Robolectric.buildActivity(BellRembinderFragmentActivity.class).setup().get();
        settle(300);
        // The list is looked up through the decor view because list() takes a root View.
        List<?> shown = ((CommonAdapter<?>) list(other.getWindow().getDecorView(), R.id.care_bell_list).getAdapter()).getDatas();
        assertEquals(1, shown.size());
        assertEquals("该喝水了", ((RobotDataInfo.Reminder) shown.get(0)).content);
        assertEquals(View.GONE, other.findViewById(R.id.care_bell_empty_tv).getVisibility());
    }

    // A voice reminder: saving it without a clip says so; a recorded clip goes with it to the robot
    @Test
    public void voiceReminderCarriesItsClip() throws Exception {
        // Recording needs RECORD_AUDIO, which is granted before the form opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity bells = open(R.id.qinzi_bell_entry);
        click(bells, R.id.care_bell_add_tv);
        Activity form = start(next(bells));
        click(form, R.id.reminder_family_select_cb);
        // Switches the form to a voice reminder, which needs a recorded clip before it can be
        // saved.
        click(form, R.id.reminder_type_iv);
        click(form, R.id.right_tv);
        assertEquals(form.getString(R.string.care_bell_no_voice), toast());
        // Holds the record button; the 2 in the expected content below matches the 2000 passed
        // here.
        ChatVideoTest.hold(form.findViewById(R.id.reminder_record_btn), 2000, 1);
        click(form, R.id.reminder_time_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.care_time_confirm).performClick();
        click(form, R.id.right_tv);
        assertTrue(form.isFinishing());
        JSONObject reminder = CloudServer.get().deviceState(DEVICE).getJSONArray("reminders").getJSONObject(0);
        assertEquals(form.getString(R.string.care_bell_voice_content, 2), reminder.getString("content"));
        // The stored voice value must name a file ending in .amr.
        assertTrue(reminder.getString("voice").endsWith(".amr"));
    }

    @Test
    public void chatRecordListsTheConversationWithTheRobot() {
        Activity main = login();
        click(main, R.id.robot_events_rb);
        click(main, R.id.qinzi_chat_img);
        Activity chat = start(next(main));
        // nanoTime makes the text unique, so messages from earlier tests cannot match the entries
        // checked below.
        String text = "记录" + System.nanoTime();
        ((EditText) chat.findViewById(R.id.im_msg_input)).setText(text);
        click(chat, R.id.im_msg_send);
        // The robot answers a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        click(main, R.id.qinzi_record_entry);
        Activity record = start(next(main));
        List<?> shown = ((CommonAdapter<?>) list(record.getWindow().getDecorView(), R.id.care_list).getAdapter()).getDatas();
        // The last two entries are the message sent and the robot's reply, which quotes it after a
        // fixed prefix.
        assertEquals(text, ((ChatMessage) shown.get(shown.size() - 2)).getContent());
        assertEquals("收到留言：" + text, ((ChatMessage) shown.get(shown.size() - 1)).getContent());
        assertEquals(View.GONE, record.findViewById(R.id.care_empty_tv).getVisibility());
    }

    @Test
    public void shopBooksGoOnTheRobotsShelf() {
        Activity books = open(R.id.qinzi_book_entry);
        // A fresh login starts with an empty shelf.
        assertTrue(shelf(books).isEmpty());
        buy(books, 0);
        assertEquals("已添加到书架：小熊找朋友", toast());
        // Buying does not remove the book from the shop, which still lists three.
        assertEquals(3, list(page(books, BookPictureFragment.class), R.id.care_book_shelf_list).getAdapter().getItemCount());
        // buy() ends on the shelf tab, which is pager page 0.
        assertEquals(0, ((ViewPager) books.findViewById(R.id.book_view_pager)).getCurrentItem());
        assertEquals(Collections.singletonList("小熊找朋友"), shelf(books));
    }

    @Test
    public void deleteModeRemovesTheCheckedOrAllBooks() {
        Activity books = open(R.id.qinzi_book_entry);
        buy(books, 0, 1, 2);
        RecyclerView shelf = list(page(books, MyBookShelfFragment.class), R.id.care_book_shelf_list);
        // A long press enters delete mode, which shows the delete bar.
        shelf.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        settle(100);
        assertEquals(View.VISIBLE, books.findViewById(R.id.book_picture_delete_layout).getVisibility());
        // Cancelling leaves delete mode with all three books kept.
        click(books, R.id.cancel_delete_book);
        assertEquals(View.VISIBLE, books.findViewById(R.id.book_picture_layout).getVisibility());
        assertEquals(3, shelf(books).size());

        // Long-pressing position 1 marks that book, and the scan image then acts as the delete
        // button.
        shelf.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        click(books, R.id.code_scan_img);
        // Only the middle book is removed, and the normal layout returns afterwards.
        assertEquals(Arrays.asList("小熊找朋友", "我爱幼儿园"), shelf(books));
        assertEquals(View.VISIBLE, books.findViewById(R.id.book_picture_layout).getVisibility());

        // list() is called again so the shelf is laid out anew after the removal.
        list(page(books, MyBookShelfFragment.class), R.id.care_book_shelf_list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Select-all followed by delete empties the shelf, and the toast gives the count of two
        // books.
        click(books, R.id.all_delete_book);
        click(books, R.id.code_scan_img);
        assertEquals("已删除2本绘本", toast());
        assertTrue(shelf(books).isEmpty());
    }

    @Test
    public void historyListsWhatTheRobotReadNewestFirst() {
        Activity books = open(R.id.qinzi_book_entry);
        buy(books, 0, 1);
        // readBook returns true here because both books were bought onto the robot's shelf just
        // before.
        assertTrue(CloudServer.get().readBook(DEVICE, "601"));
        assertTrue(CloudServer.get().readBook(DEVICE, "602"));
        click(books, R.id.history_layout);
        Activity history = start(next(books));
        RecyclerView read = list(history.getWindow().getDecorView(), R.id.care_list);
        assertEquals(2, read.getAdapter().getItemCount());
        // The book read last is expected first, so the history is newest first.
        assertEquals("会飞的房子", ((TextView) read.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("小熊找朋友", ((TextView) read.findViewHolderForAdapterPosition(1).itemView.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void scannedBookGoesOnTheRobotsShelfOnce() {
        Activity books = open(R.id.qinzi_book_entry);
        // The second scan of the same code: the book is there already.
        for (String expected : new String[]{"已添加到书架：绘本 9787500000001", "书架上已有该绘本"}) {
            click(books, R.id.code_scan_img);
            ScanCodeActivity scan = (ScanCodeActivity) start(next(books));
            // The scanned code is fed straight into handleResult, in place of a camera frame.
            scan.handleResult(new Result("9787500000001", null, null, BarcodeFormat.QR_CODE));
            settle(300);
            assertEquals(expected, toast());
            assertTrue(scan.isFinishing());
        }
        assertEquals(Collections.singletonList("绘本 9787500000001"), shelf(books));
    }


    private static JSONObject robot() {
        // Returns the device record, re-read from the cloud each time it is called.
        return CloudServer.get().deviceState(DEVICE);
    }

    /** Clicks the view and lets the cloud answer; returns the robot's current action. */
    private static String click(View view) {
        view.performClick();
        settle(300);
        // optString returns "" when no action is set, so a missing action fails the comparison
        // instead of throwing.
        return robot().optString("action");
    }

    @Test
    public void careEntriesOpenTheirScreens() {
        Activity main = TestSupport.login();
        main.findViewById(R.id.robot_events_rb).performClick();
        // entries and screens are parallel arrays, so they must stay the same length and in
        // matching order.
        int[] entries = {R.id.qinzi_adult_entry, R.id.qinzi_bell_entry, R.id.qinzi_sport_entry,
                R.id.qinzi_record_entry, R.id.qinzi_book_entry, R.id.qinzi_dance_entry};
        Class<?>[] screens = {AdultSupervisionFragmentActivity.class, BellRembinderFragmentActivity.class,
                SportControlActivity.class, RobotChatRecordActivity.class, BookPictureActivity.class, MusicalDanceActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent intent = next(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Starting each screen must not make it finish straight away.
            assertFalse(start(intent).isFinishing());
        }
    }

    @Test
    public void adultSupervisionSendsActions() {
        Activity screen = open(R.id.qinzi_adult_entry);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // Keeps the current animation drawable so the test can check that an action replaces it.
        Drawable animation = ((android.widget.ImageView) screen.findViewById(R.id.gif_name)).getDrawable();
        // Grid position 1 sends "rest", and the robot confirms with a toast.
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
        // The chosen time is sent as two-digit hours and minutes.
        assertTrue(robot().optString("action_value").matches("\\d\\d:\\d\\d"));

        // The same grid as a fragment, shown by CommonActivity.
        grid = start(new Intent(screen, CommonActivity.class).putExtra(CommonActivity.EXTRA_FRAGMENT,
                AdultSupervisionFragment.class.getName())).findViewById(R.id.recycler_view);
        assertEquals("rest", click(grid.findViewHolderForAdapterPosition(1).itemView));
    }

    @Test
    public void sportControlMovesTheRobot() {
        Activity screen = open(R.id.qinzi_sport_entry);
        // The body pad and the head pad send different commands for the same kind of touch.
        View body = screen.findViewById(R.id.sport_action_control), head = screen.findViewById(R.id.head_action_control);
        // Each touch is given as fractions of the pad's size: near the top centre moves forward, a
        // move to the left edge turns left, and lifting the finger stops.
        assertEquals("movetofront", touch(body, MotionEvent.ACTION_DOWN, 0.5f, 0.1f));
        assertEquals("movetofront", ((TextView) screen.findViewById(R.id.message_text)).getText().toString());
        assertEquals("movetoleft", touch(body, MotionEvent.ACTION_MOVE, 0.1f, 0.5f));
        assertEquals("stop", touch(body, MotionEvent.ACTION_UP, 0.1f, 0.5f));
        // A press near the head pad's right edge turns the head right.
        assertEquals("headtoright", touch(head, MotionEvent.ACTION_DOWN, 0.9f, 0.5f));
        assertEquals("stop", touch(head, MotionEvent.ACTION_UP, 0.9f, 0.5f));
        assertEquals("movetocharge", click(screen.findViewById(R.id.back_charge_battery_btn)));
        assertEquals("headtoinit", click(screen.findViewById(R.id.back_origin_btn)));

        CloudServer.get().setOnline(DEVICE, false);
        // With the robot offline, a touch on the head pad is refused with the device-offline
        // toast.
        touch(head, MotionEvent.ACTION_DOWN, 0.5f, 0.9f);
        assertEquals("设备不在线", toast());
    }

    private static String touch(View pad, int action, float x, float y) {
        // Coordinates are scaled from the fractions by the pad's laid-out size; this needs a
        // nonzero size, or every event lands at the pad's origin.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pad.getWidth() * x, pad.getHeight() * y, 0));
        settle(300);
        return robot().optString("action");
    }

    @Test
    public void danceProgrammingSavesDances() throws Exception {
        // The login only supplies a context; the screen is built directly rather than through the
        // Qinzi tab.
        Intent intent = new Intent(TestSupport.login(), ProgramingActivity.class);
        // Destroyed at the end: a live presenter would hear the next test's cloud events.
        ActivityController<ProgramingActivity> first = Robolectric.buildActivity(ProgramingActivity.class, intent).setup();
        Activity screen = first.get();
        settle(300);
        ListView music = screen.findViewById(R.id.lvProgramingMusicList);
        // Six songs are listed before any dance is saved, and seven once one is saved.
        assertEquals(6, music.getCount());
        click(screen.findViewById(R.id.tvProgramingTitleRight));
        // Saving with no song chosen is refused, and a song is then picked by position.
        assertEquals(screen.getString(R.string.care_programing_need_music), toast());
        music.performItemClick(null, 0, 0);
        // Try toggles playback: the first press sends the song and the second clears music to "".
        click(screen.findViewById(R.id.tvProgramingTitleTry));
        assertEquals("生日快乐", robot().getString("music"));
        click(screen.findViewById(R.id.tvProgramingTitleTry));
        assertEquals("", robot().getString("music"));
        click(screen.findViewById(R.id.tvProgramingTitleRight));
        // A song alone is not enough, so saving is refused until actions are added.
        assertEquals(screen.getString(R.string.care_programing_need_action), toast());
        // These three actions are expected to be stored as head_action 1 and foot_actions 20.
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
        // Position 6 is the dance saved above, so this edit changes it.
        music.performItemClick(null, 6, 6);
        click(screen.findViewById(R.id.btProgramingActionRight1));
        click(screen.findViewById(R.id.tvProgramingTitleRight));
        assertEquals(screen.getString(R.string.care_programing_modified), toast());
        // Editing replaces the entry in place, so the list still holds one dance, now with
        // foot_actions "8".
        assertEquals(1, robot().getJSONArray("music_list").length());
        assertEquals("8", robot().getJSONArray("music_list").getJSONObject(0).get("foot_actions"));
        // Both screens are destroyed here so their presenters stop listening before the next test.
        first.destroy();
        second.destroy();
    }

    @Test
    public void musicalDanceOpensProgramming() {
        Activity screen = open(R.id.qinzi_dance_entry);
        screen.findViewById(R.id.care_dance_start_btn).performClick();
        // The start button only queues an intent for the programming screen; the test checks its
        // target class and does not start it.
        assertEquals(ProgramingActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
