/*
 * Shows the musical dance entry screen with a title bar and a back icon; its start button opens
 * ProgramingActivity.
 */
package com.ralvatro.www.ui.parentscare.musicaldance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.parentscare.musicaldance.programing.ProgramingActivity;

/** Entry of the musical dance: opens the dance programming screen. */
public class MusicalDanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musical_dance);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_dance_title));
        topView.setBackIconEnable(this);
        // Inside the lambda, this is the activity, which serves as the intent's context.
        findViewById(R.id.care_dance_start_btn).setOnClickListener(v ->
                startActivity(new Intent(this, ProgramingActivity.class)));
    }
}
