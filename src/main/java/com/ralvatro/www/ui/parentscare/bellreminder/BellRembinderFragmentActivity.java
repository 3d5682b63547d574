/*
 * Lists the reminders of the current user and device. The list is requested from CloudringSDK on
 * every onResume, so a reminder added on the next screen shows on return. The reply comes through
 * PRClien as event 12306 and is parsed into RobotDataInfo. It then either toasts error_msg or
 * replaces the adapter's list and shows or hides the empty text.
 */
package com.ralvatro.www.ui.parentscare.bellreminder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.model.RobotDataInfo;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;

import java.util.ArrayList;

/**
 * The current device's reminders, as the robot keeps them in the cloud (so every phone of the
 * family sees them); "add" opens NewBellRembinderFragmentActivity, which sends a new one.
 */
public class BellRembinderFragmentActivity extends AppCompatActivity implements IObserver {

    private CommonAdapter<RobotDataInfo.Reminder> mAdapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_reminder);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_bell_title));
        topView.setBackIconEnable(this);
        findViewById(R.id.care_bell_add_tv).setOnClickListener(v ->
                startActivity(new Intent(this, NewBellRembinderFragmentActivity.class)));
        mEmptyView = findViewById(R.id.care_bell_empty_tv);
        RecyclerView list = findViewById(R.id.care_bell_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<RobotDataInfo.Reminder>(this, new ArrayList<>(), R.layout.item_bell_reminder) {
            @Override
            public void convert(CommonViewHolder holder, RobotDataInfo.Reminder item) {
                // Remarks follow two spaces only when present, e.g. recipients "Mum、Dad" with
                // remarks "after lunch" read "Mum、Dad  after lunch".
                String remarks = item.remarks == null ? "" : item.remarks;
                holder.setText(R.id.care_bell_item_time, item.time)
                        .setText(R.id.care_bell_item_repeat, item.repeat)
                        .setText(R.id.care_bell_item_content, item.content)
                        .setText(R.id.care_bell_item_who, item.recipients + (remarks.isEmpty() ? "" : "  " + remarks));
            }
        };
        list.setAdapter(mAdapter);
        // Registered in onCreate, before the first request in onResume, so the first reply is
        // received.
        PRClien.getInstance().registerObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on each resume, the first one included.
        CloudringSDK.getInstance().getReminderList(Account.getUserId(), Account.getDeviceId());
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Every other PRClien event is ignored by this screen.
        if (iEvent != 12306) {
            return;
        }
        // Parses aData's text as a RobotDataInfo, and error_no is compared as a string.
        RobotDataInfo info = GsonUtils.getSingleBean(aData.toString(), RobotDataInfo.class);
        if (!"0".equals(info.error_no)) {
            ToastUtils.showToast(this, info.error_msg);
            return;
        }
        // Replaces the whole list. reminder_list is then used for isEmpty, so a success reply has
        // to carry it.
        mAdapter.setList(info.reminder_list);
        mEmptyView.setVisibility(info.reminder_list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        PRClien.getInstance().unRegisterObserver(this);
        super.onDestroy();
    }
}
