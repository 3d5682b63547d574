/*
 * Leaves messages for the current robot. onCreateView binds the views, sets up the message list
 * and the title bar, and registers the fragment for incoming messages. onStart loads the stored
 * conversation once the IM side is connected. Voice clips, incoming messages and clicks each call
 * conversation() again, so they always follow whichever device is current at that moment.
 * onDestroyView unregisters and unbinds; a null unbinder then tells late callbacks that the views
 * are gone.
 */
package com.ralvatro.www.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.SlideSpeakView;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.IMMessageActivity;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.VideoProtectActivity;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter.ChatMessageAdapter;
import com.ralvatro.www.ucsrtc.ucsrtc.model.LoginOutState;
import com.ralvatro.www.ui.customview.MyChronometer;
import com.ucsrtcim.IMManager;
import com.ucsrtcim.data.CategoryId;
import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtcim.listener.OnReceiveMessageListener;

import java.util.List;

/**
 * Leaving messages for the current robot: the conversation with it (image_list), a voice message
 * by holding home_slide_speak, a text message through the chat screen (home_chat_message), its
 * camera through video monitoring (home_rl_camera). In MessageActivity its own title bar gives
 * way to the activity's.
 */
public class ChatInteractionFragment extends Fragment implements OnReceiveMessageListener {
    /**
     * View fields filled by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView.
     */
    RelativeLayout mRlCamera;
    RelativeLayout mControlRl;
    SlideSpeakView slideSpeak;
    ImageView chatMessage;
    ImageView mIvVideo;
    MyChronometer mChronometer;
    RecyclerView mImageListRecycler;
    ImmersionTopView immersionTopView;

    /**
     * Non-null only while the view exists; the onStart callback checks it before touching the
     * list.
     */
    private Unbinder unbinder;
    /**
     * Rebuilt with each new view, so messages are loaded again in onStart rather than kept across
     * view recreation.
     */
    private ChatMessageAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_interaction, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new ChatMessageAdapter(getContext());
        mImageListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mImageListRecycler.setAdapter(adapter);
        if (getActivity() instanceof MessageActivity) {
            immersionTopView.setVisibility(View.GONE);
        } else {
            immersionTopView.setTitle(getString(R.string.im_leave_message));
            immersionTopView.setLeftOnClickListener(v -> getActivity().onBackPressed());
        }
        // The conversation is looked up when the recording ends, so a clip goes to the device
        // current at that moment; with no device, or when sendVoice returns null, the user only
        // sees a failure toast.
        slideSpeak.setOnRecordListener((clip, seconds) -> {
            ConversationInfo conversation = conversation();
            ChatMessage m = conversation == null ? null : IMManager.sendVoice(conversation.getTargetId(), clip, seconds);
            if (m == null) {
                ToastUtils.showToast(getContext(), R.string.im_send_fail);
                return;
            }
            adapter.add(m);
            scrollToEnd();
        });
        // Paired with removeMessageListener in onDestroyView, so messages never reach an unbound
        // view.
        IMManager.addMessageListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof MessageActivity) {
            ((MessageActivity) getActivity()).setTitle(getString(R.string.im_leave_message));
        }
        final ConversationInfo conversation = conversation();
        if (conversation != null) {
            // The callback may run after the view is destroyed, which is why it checks unbinder
            // first.
            LoginOutState.connectThen(getContext(), () -> {
                if (unbinder != null) {
                    adapter.setList(IMManager.getChatMessages(conversation));
                    scrollToEnd();
                }
            });
        }
    }

    /**
     * With no current device, neither click does anything.
     */
    void onClick(View view) {
        ConversationInfo conversation = conversation();
        if (conversation == null) {
            return;
        }
        if (view.getId() == R.id.home_chat_message) {
            startActivity(new Intent(getActivity(), IMMessageActivity.class).putExtra("conversation", conversation));
        } else if (view.getId() == R.id.home_rl_camera) {
            // userId and call_phone both carry the device id, the same value as the conversation's
            // target.
            startActivity(new Intent(getActivity(), VideoProtectActivity.class)
                    .putExtra("nickName", conversation.getConversationTitle())
                    .putExtra("userId", conversation.getTargetId())
                    .putExtra("call_phone", conversation.getTargetId()));
        }
    }

    /** The conversation with the current device, or null without one. */
    public static ConversationInfo conversation() {
        // A new ConversationInfo is built on each call; nothing is cached, so a device change is
        // seen on the next call.
        DeviceBean device = MainApplication.getInstance().getmDeviceBean();
        if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
            return null;
        }
        ConversationInfo c = new ConversationInfo();
        c.setCategoryId(CategoryId.PERSONAL);
        c.setTargetId(device.getDeviceId());
        c.setConversationTitle(device.getAlias_name());
        return c;
    }

    @Override
    public void onReceiveMessage(List<ChatMessage> messages) {
        ConversationInfo conversation = conversation();
        for (ChatMessage m : messages) {
            // Only messages whose target is the current device are shown; the rest of the batch is
            // skipped, and with no device nothing is added.
            if (conversation != null && conversation.getTargetId().equals(m.getTargetId())) {
                adapter.add(m);
            }
        }
        // Runs even when nothing was added, which is harmless because it only scrolls.
        scrollToEnd();
    }

    private void scrollToEnd() {
        // The recycler is null after unbind, and an empty list has no last position (0 items would
        // give -1); with 5 items it scrolls to position 4.
        if (mImageListRecycler != null && adapter.getItemCount() > 0) {
            mImageListRecycler.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before unbinding, so no message can arrive between the two steps.
        IMManager.removeMessageListener(this);
        unbinder.unbind();
        // Marks the view as gone for the pending connectThen callback in onStart.
        unbinder = null;
        super.onDestroyView();
    }
}
