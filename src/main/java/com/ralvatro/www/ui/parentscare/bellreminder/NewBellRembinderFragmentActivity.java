/*
 * Collects the reminder's fields in memory. The family list starts from PRClien's cached members
 * and is reloaded on event 8215 or 8216 after getFamily. save checks recipients, then content,
 * then time. It turns the selected numbers into member identities and sends one JSON object
 * through CloudringSDK.addReminder. Event 12305 carries the answer: its message is toasted, and
 * the screen closes when error_no is "0".
 */
package com.ralvatro.www.ui.parentscare.bellreminder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.RecordButton;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.model.RobotDataInfo;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.more.getfamily.FamilyMemberItem;
import com.ralvatro.www.ui.parentscare.adultsupervision.timeview.TimeLoopDlg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Composes a reminder: the family members it is for, a text or a voice message, the time, the
 * weekdays it repeats on and remarks. Save sends it to the current robot (a voice reminder
 * carries its clip's path in "voice"); the screen closes once the robot has it.
 */
public class NewBellRembinderFragmentActivity extends MvpAppCompatActivity implements IObserver {

    ImmersionTopView top_view;
    RecyclerView mRecycleView;
    CheckBox mSelectCb;
    EditText mReminderTitleEt;
    RecordButton mReminderRecordBtn;
    TextView mReminderTimeTv;
    TextView mRepeatTimeTv;
    EditText mRemarksEt;

    private CommonAdapter<FamilyMemberItem> mAdapter;
    /** Mobile numbers of the chosen family members. */
    private final Set<String> mSelected = new HashSet<>();
    /**
     * One flag per entry of care_week_days, index for index. The repeat dialog also opens with
     * these as its checked states.
     */
    private final boolean[] mRepeatDays = new boolean[7];
    /**
     * False by default, so a new reminder starts as text until onCheckedChanged switches it.
     */
    private boolean isVoice;
    /** The recorded voice clip and its seconds, null before one is recorded. */
    private String mClip;
    private int mClipSeconds;
    /**
     * The chosen "HH:mm", null until a time is confirmed; save refuses to send without it.
     */
    private String mTime;
    private TimeLoopDlg mTimeDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bell_reminder);
        ButterKnife.bind(this);
        top_view.setTitle(getString(R.string.care_bell_new));
        top_view.setBackIconEnable(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setNestedScrollingEnabled(false);
        // The adapter gets its own ArrayList copy of PRClien's cached members.
        mAdapter = new CommonAdapter<FamilyMemberItem>(this, new ArrayList<>(PRClien.getInstance().getmFamilyRember()), R.layout.item_reminder_family) {
            @Override
            public void convert(CommonViewHolder holder, FamilyMemberItem item) {
                holder.setText(R.id.care_family_name, item.getIdentity() + "  " + item.getMobile());
                ((CheckBox) holder.getView(R.id.care_family_cb)).setChecked(mSelected.contains(item.getMobile()));
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<FamilyMemberItem>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable FamilyMemberItem item, int position) {
                // Toggles the member: remove returns false when the number was not selected, and
                // then it is added. Members with the same mobile number share one selection.
                if (item != null && !mSelected.remove(item.getMobile())) {
                    mSelected.add(item.getMobile());
                }
                refreshFamily();
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable FamilyMemberItem item, int position) {
                return false;
            }
        });
        mRecycleView.setAdapter(mAdapter);
        // A later recording replaces the earlier clip and its length.
        mReminderRecordBtn.setOnRecordListener((clip, seconds) -> {
            mClip = clip;
            mClipSeconds = seconds;
        });
        PRClien.getInstance().registerObserver(this);
        // notify reloads the list when event 8215 or 8216 arrives.
        PRClien.getInstance().getFamily(Account.getUserId(), Account.getDeviceId(), this);
    }

    private void refreshFamily() {
        mAdapter.notifyDataSetChanged();
        // The select-all box is ticked only when the selection size equals the row count, e.g. 3
        // of 3; an empty list leaves it unticked.
        mSelectCb.setChecked(mAdapter.getItemCount() > 0 && mSelected.size() == mAdapter.getItemCount());
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.reminder_family_select_cb:
                // Select-all rebuilds the selection from scratch: ticked selects every member,
                // unticked selects none.
                mSelected.clear();
                if (mSelectCb.isChecked()) {
                    for (FamilyMemberItem item : mAdapter.getDatas()) {
                        mSelected.add(item.getMobile());
                    }
                }
                refreshFamily();
                break;
            case R.id.reminder_time_rl:
                if (mTimeDlg == null) {
                    mTimeDlg = new TimeLoopDlg(this);
                    // The dialog is kept, so its wheels reopen at the last chosen time.
                    mTimeDlg.setListener((dialog, date) -> {
                        mTime = date;
                        mReminderTimeTv.setText(date);
                        dialog.dismiss();
                    });
                }
                mTimeDlg.show();
                break;
            case R.id.repeat_time_rl:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.care_bell_repeat)
                        .setMultiChoiceItems(R.array.care_week_days, mRepeatDays, (dialog, which, checked) -> mRepeatDays[which] = checked)
                        .setPositiveButton(R.string.public_confirm, (dialog, which) -> mRepeatTimeTv.setText(repeatText()))
                        .show();
                break;
            case R.id.right_tv:
                save();
                break;
        }
    }

    /** Checked: the reminder is a voice message; unchecked: a text. */
    void onCheckedChanged(boolean checked) {
        isVoice = checked;
        // Switching mode keeps both the typed text and the recorded clip; save uses only the one
        // that matches the current mode.
        mReminderTitleEt.setVisibility(checked ? View.GONE : View.VISIBLE);
        mReminderRecordBtn.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    private String repeatText() {
        String[] days = getResources().getStringArray(R.array.care_week_days);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if (mRepeatDays[i]) {
                // Joins checked day names with one space, e.g. days 0 and 2 give the first and
                // third names. With no day checked, the repeat-once text is returned.
                text.append(text.length() > 0 ? " " : "").append(days[i]);
            }
        }
        return text.length() > 0 ? text.toString() : getString(R.string.care_bell_repeat_once);
    }

    private void save() {
        String content = mReminderTitleEt.getText().toString().trim();
        if (mSelected.isEmpty()) {
            ToastUtils.showToast(this, R.string.care_bell_no_recipient);
            return;
        }
        // Voice mode needs a recorded clip, and text mode needs non-empty trimmed text.
        if (isVoice ? mClip == null : content.isEmpty()) {
            ToastUtils.showToast(this, isVoice ? R.string.care_bell_no_voice : R.string.care_bell_no_content);
            return;
        }
        if (mTime == null) {
            ToastUtils.showToast(this, R.string.care_bell_no_time);
            return;
        }
        // Recipients are sent as identities in list order, not as mobile numbers, and selected
        // numbers no longer in the list are left out.
        List<String> who = new ArrayList<>();
        for (FamilyMemberItem item : mAdapter.getDatas()) {
            if (mSelected.contains(item.getMobile())) {
                who.add(item.getIdentity());
            }
        }
        JSONObject reminder = new JSONObject();
        try {
            // For a text reminder, voice is put as null, which JSONObject.put treats as removing
            // the key, so the field is absent. A voice reminder's content is a text built from the
            // clip's seconds.
            reminder.put("type", isVoice ? "voice" : "text")
                    .put("content", isVoice ? getString(R.string.care_bell_voice_content, mClipSeconds) : content)
                    .put("voice", isVoice ? mClip : null)
                    .put("recipients", TextUtils.join("、", who))
                    .put("time", mTime)
                    .put("repeat", repeatText())
                    .put("remarks", mRemarksEt.getText().toString().trim());
        } catch (JSONException e) {
            // A JSON failure is only logged, and the partly filled object is still sent.
            e.printStackTrace();
        }
        CloudringSDK.getInstance().addReminder(Account.getUserId(), Account.getDeviceId(), reminder);
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        if (iEvent == 8215 || iEvent == 8216) {
            // Reloads from PRClien's cache but keeps mSelected, so members that are still listed
            // stay checked.
            mAdapter.setList(new ArrayList<>(PRClien.getInstance().getmFamilyRember()));
            refreshFamily();
        } else if (iEvent == 12305) {
            RobotDataInfo info = GsonUtils.getSingleBean(aData.toString(), RobotDataInfo.class);
            // The message is toasted on success and failure alike; the screen closes only on "0".
            ToastUtils.showToast(this, info.error_msg);
            if ("0".equals(info.error_no)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        PRClien.getInstance().unRegisterObserver(this);
        // The time dialog is closed as well, so it does not outlive the activity.
        PRClien.getInstance().release();
        if (mTimeDlg != null) {
            mTimeDlg.dismiss();
        }
        super.onDestroy();
    }
}
