package com.ralvatro.www.ui.parentscare.robotchatrecord;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

/** What the child and the robot said to each other. */
public class RobotChatRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.care_activity_message);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_chat_record_title));
        topView.setBackIconEnable(this);
        // TODO(parents-care): the cloud SDK has no member that reads the robot's chat record yet.
        ((TextView) findViewById(R.id.care_empty_tv)).setText(R.string.care_chat_record_empty);
    }
}
