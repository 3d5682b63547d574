package com.ralvatro.www.ui.parentscare.bookpicture.history;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

/** The books the robot has read with the child. */
public class BookHistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.care_activity_message);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_book_history));
        topView.setBackIconEnable(this);
        // TODO(books): the robot's reading history has no source in the cloud SDK yet.
        ((TextView) findViewById(R.id.care_empty_tv)).setText(R.string.care_book_history_empty);
    }
}
