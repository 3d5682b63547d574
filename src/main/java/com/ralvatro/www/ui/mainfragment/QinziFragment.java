/*
 * Drives a parent-care page. It sets a fixed title, opens video or chat screens aimed at the
 * device held by MainApplication, and opens six feature screens from tiles. onCreateView inflates
 * and binds the layout once and keeps the view in a weak reference, so a later call can return the
 * same view while it is still alive. buttonClick handles the three device actions and does
 * nothing, without any message, if there is no activity, device or device id. entryClick maps each
 * tile to a jump method that starts its screen with FLAG_ACTIVITY_CLEAR_TOP. showMsg lets any
 * thread show a long toast through the activity's UI thread.
 */
package com.ralvatro.www.ui.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.IMMessageActivity;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.VideoConverseActivity;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.VideoProtectActivity;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.parentscare.adultsupervision.AdultSupervisionFragmentActivity;
import com.ralvatro.www.ui.parentscare.bellreminder.BellRembinderFragmentActivity;
import com.ralvatro.www.ui.parentscare.bookpicture.BookPictureActivity;
import com.ralvatro.www.ui.parentscare.musicaldance.MusicalDanceActivity;
import com.ralvatro.www.ui.parentscare.robotchatrecord.RobotChatRecordActivity;
import com.ralvatro.www.ui.parentscare.sportcontrol.SportControlActivity;
import com.ucsrtcim.data.CategoryId;
import com.ucsrtcim.data.db.ConversationInfo;

import java.lang.ref.WeakReference;

public class QinziFragment extends MvpAppCompatFragment {

    private static final String TAG = "ParentsCareFragment";
    /**
     * The reference is weak so the view can be garbage collected. onCreateView inflates again once
     * the reference has been cleared.
     */
    private WeakReference<View> reference;
    @BindView(R.id.fragment_topbar_name)
    TextView mTopBarName;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reusing the view skips ButterKnife.bind and initView, because both already ran on that
        // view. The first pass inflates the layout, binds it, stores it and sets the title.
        if (reference == null || reference.get() == null) {
            View view = inflater.inflate(R.layout.fragment_qinzi_layout, container, false);
            ButterKnife.bind(this, view);
            reference = new WeakReference<>(view);
            initView();
        }
        // On the first pass the local view is still strongly reachable at this point, so get()
        // cannot return null.
        return reference.get();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * When the page becomes visible, a pending change-device flag on PRClien is reset to false. A
     * page that is being hidden leaves the flag unchanged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (PRClien.getInstance().isChangeDevice()){
                PRClien.getInstance().setChangeDevice(false);
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView() {
        mTopBarName.setText("RUDY亲子");

    }

    @OnClick({R.id.qinzi_control_img, R.id.qinzi_chat_img, R.id.qinzi_video_img})
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.qinzi_control_img:
                // 视频监护

                if(getActivity() != null) {
                    // All three actions need both a device and its id. Without them the tap has no
                    // effect and the user sees no message.
                    if (MainApplication.getInstance().getmDeviceBean() != null && MainApplication.getInstance().getmDeviceBean().getDeviceId() != null) {
                        Intent intent = new Intent(getActivity(), VideoProtectActivity.class);
                        // REORDER_TO_FRONT brings an already running monitoring screen forward
                        // instead of starting a new one. setFlags replaces any earlier flags,
                        // unlike the addFlags used elsewhere in this class. The device id is sent
                        // as both userId and call_phone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("nickName", MainApplication.getInstance().getmDeviceBean().getAlias_name());
                        intent.putExtra("userId", MainApplication.getInstance().getmDeviceBean().getDeviceId());
                        intent.putExtra("call_phone", MainApplication.getInstance().getmDeviceBean().getDeviceId());
                        startActivity(intent);
                    }
                }

                break;
            case R.id.qinzi_chat_img:
                if(getActivity() != null) {

                    if (MainApplication.getInstance().getmDeviceBean() != null && MainApplication.getInstance().getmDeviceBean().getDeviceId() != null ) {
                        // Builds a personal conversation titled with the device alias and aimed at
                        // the device id, then passes it in the "conversation" extra.
                        ConversationInfo cinfo = new ConversationInfo();
                        cinfo.setCategoryId(CategoryId.PERSONAL);
                        cinfo.setConversationTitle(MainApplication.getInstance().getmDeviceBean().getAlias_name());
                        cinfo.setTargetId(MainApplication.getInstance().getmDeviceBean().getDeviceId());
                        if (cinfo.getCategoryId() != CategoryId.BROADCAST) {
                            Intent intent = new Intent(getActivity(), IMMessageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("conversation", cinfo);
                            startActivity(intent);
                        }
                    }
                }

                break;
            case R.id.qinzi_video_img:
                if(getActivity() != null) {
                    if (MainApplication.getInstance().getmDeviceBean() != null && MainApplication.getInstance().getmDeviceBean().getDeviceId() != null) {
                        Intent intent = new Intent(getActivity(), VideoConverseActivity.class);
                        // Sends the same extras as the monitoring action but uses CLEAR_TOP, so if
                        // a call screen is already in the task, the screens above it are closed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("nickName", MainApplication.getInstance().getmDeviceBean().getAlias_name());
                        intent.putExtra("userId", MainApplication.getInstance().getmDeviceBean().getDeviceId());
                        intent.putExtra("call_phone", MainApplication.getInstance().getmDeviceBean().getDeviceId());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /** The parents' care entries: one per jump method below. */
    @OnClick({R.id.qinzi_adult_entry, R.id.qinzi_bell_entry, R.id.qinzi_sport_entry, R.id.qinzi_record_entry,
            R.id.qinzi_book_entry, R.id.qinzi_dance_entry})
    public void entryClick(View view) {
        // Any id not listed falls through and is ignored. Each listed tile reaches exactly one
        // jump method.
        switch (view.getId()) {
            case R.id.qinzi_adult_entry:
                jumpAdultActivity();
                break;
            case R.id.qinzi_bell_entry:
                jumpThingRembind();
                break;
            case R.id.qinzi_sport_entry:
                jumpSportControl();
                break;
            case R.id.qinzi_record_entry:
                jumpChatRecord();
                break;
            case R.id.qinzi_book_entry:
                jumpPictureBooks();
                break;
            case R.id.qinzi_dance_entry:
                jumpMusicalDance();
                break;
        }
    }

    /**
     * Each jump method starts its screen with CLEAR_TOP, so if that screen is already in the task,
     * the screens stacked above it are closed.
     */
    private void jumpAdultActivity() {
        Intent intent = new Intent(getContext(), AdultSupervisionFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void jumpThingRembind() {
        Intent intent = new Intent(getContext(), BellRembinderFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void jumpSportControl() {
        Intent intent = new Intent(getContext(), SportControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void jumpChatRecord() {
        Intent intent = new Intent(getContext(), RobotChatRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void jumpPictureBooks() {
        Intent intent = new Intent(getContext(), BookPictureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void jumpMusicalDance() {
        Intent intent = new Intent(getContext(), MusicalDanceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void showMsg(final String msg) {
        // Posting to the UI thread lets callers on other threads show the toast. When the fragment
        // is detached, here or before the posted toast runs, the message is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
