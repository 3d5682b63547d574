package com.ralvatro.www.ui.parentscare.bellreminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The current device's reminders; "add" opens NewBellRembinderFragmentActivity and a saved
 * reminder joins the list. The list is kept per device in the app's preferences.
 */
public class BellRembinderFragmentActivity extends AppCompatActivity {

    private static final int REQUEST_NEW = 1;
    private static final String PREFS = "bell_reminders";

    private final List<JSONObject> mReminders = new ArrayList<>();
    private CommonAdapter<JSONObject> mAdapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_reminder);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_bell_title));
        topView.setBackIconEnable(this);
        findViewById(R.id.care_bell_add_tv).setOnClickListener(v ->
                startActivityForResult(new Intent(this, NewBellRembinderFragmentActivity.class), REQUEST_NEW));
        mEmptyView = findViewById(R.id.care_bell_empty_tv);
        RecyclerView list = findViewById(R.id.care_bell_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<JSONObject>(this, mReminders, R.layout.item_bell_reminder) {
            @Override
            public void convert(CommonViewHolder holder, JSONObject item) {
                String remarks = item.optString("remarks");
                holder.setText(R.id.care_bell_item_time, item.optString("time"))
                        .setText(R.id.care_bell_item_repeat, item.optString("repeat"))
                        .setText(R.id.care_bell_item_content, item.optString("content"))
                        .setText(R.id.care_bell_item_who, item.optString("recipients") + (remarks.isEmpty() ? "" : "  " + remarks));
            }
        };
        list.setAdapter(mAdapter);
        try {
            JSONArray saved = new JSONArray(prefs().getString(Account.getDeviceId(), "[]"));
            for (int i = 0; i < saved.length(); i++) {
                mReminders.add(saved.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refresh();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mReminders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_NEW || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            mReminders.add(new JSONObject(data.getStringExtra(NewBellRembinderFragmentActivity.EXTRA_REMINDER)));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            return;
        }
        prefs().edit().putString(Account.getDeviceId(), new JSONArray(mReminders).toString()).apply();
        refresh();
    }
}
