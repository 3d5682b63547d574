package com.ralvatro.www.ui.parentscare;

import android.Manifest;
import android.app.Activity;

import com.ralvatro.www.R;
import com.ralvatro.www.TestSupport;
import com.ralvatro.www.ucsrtc.ChatVideoTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentsCareTest {

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.settle(0);
    }

    // P5: a voice reminder: saving it without a clip says so; a recorded clip goes with it
    @Test
    public void voiceReminderCarriesItsClip() throws Exception {
        Activity main = TestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(main, R.id.robot_events_rb);
        click(main, R.id.qinzi_bell_entry);
        Activity list = TestSupport.start(TestSupport.next(main));
        click(list, R.id.care_bell_add_tv);
        Activity form = TestSupport.start(TestSupport.next(list));
        click(form, R.id.reminder_family_select_cb);
        click(form, R.id.reminder_type_iv);
        click(form, R.id.right_tv);
        assertEquals(form.getString(R.string.care_bell_no_voice), TestSupport.toast());
        ChatVideoTest.hold(form.findViewById(R.id.reminder_record_btn), 2000, 1);
        click(form, R.id.reminder_time_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.care_time_confirm).performClick();
        click(form, R.id.right_tv);
        JSONObject reminder = new JSONObject(shadowOf(form).getResultIntent().getStringExtra("reminder"));
        assertEquals(form.getString(R.string.care_bell_voice_content, 2), reminder.getString("content"));
        assertTrue(reminder.getString("voice").endsWith(".amr"));
    }
}
