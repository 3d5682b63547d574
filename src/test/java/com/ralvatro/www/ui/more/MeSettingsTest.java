package com.ralvatro.www.ui.more;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ralvatro.server.BackendServer;
import com.ralvatro.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.ralvatro.www.TestSupport.PHONE;
import static com.ralvatro.www.TestSupport.backend;
import static com.ralvatro.www.TestSupport.login;
import static com.ralvatro.www.TestSupport.next;
import static com.ralvatro.www.TestSupport.settle;
import static com.ralvatro.www.TestSupport.start;
import static com.ralvatro.www.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

    // Y7: feedback from the me tab reaches the backend with the user's id; the screen shows the
    // answer and closes. An empty text or a server that is down gives a message and keeps the screen.
    @Test
    public void feedbackIsSent() throws Exception {
        Activity main = login();
        main.findViewById(R.id.robot_message_rb).performClick();
        settle(100);
        main.findViewById(R.id.feed_back_rl).performClick();
        Activity screen = start(next(main));
        EditText text = screen.findViewById(R.id.more_feedback_et);
        View submit = screen.findViewById(R.id.more_feedback_submit_btn);
        submit.performClick();
        settle(100);
        assertEquals(screen.getString(R.string.more_feedback_empty), toast());

        text.setText("多放些英语儿歌");
        BackendServer backend = backend();
        backend.stop();
        try {
            submit.performClick();
            settle(1000);
        } finally {
            backend.start(Uri.parse(screen.getString(R.string.api_base_url)).getPort());
        }
        assertEquals(screen.getString(R.string.connect_fail), toast());
        assertFalse(screen.isFinishing());
        assertEquals("多放些英语儿歌", text.getText().toString());

        submit.performClick();
        settle(1000);
        assertEquals("感谢您的反馈", toast());
        assertTrue(screen.isFinishing());
        assertEquals(Collections.singletonList("多放些英语儿歌"), backend.feedback(backend.userId(PHONE)));
    }
}
