package com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.ralvatro.www.R;
import com.ucsrtcim.data.db.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation: own messages on the right, the other side's on the left; a
 * voice message shows its length.
 * setList keeps the (modifiable) list it is given and add appends to it.
 */
public class ChatMessageAdapter extends CommonAdapter<ChatMessage> {

    public ChatMessageAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.im_item_message);
    }

    /** Adds a message unless it is already shown. */
    public void add(ChatMessage message) {
        List<ChatMessage> messages = getDatas();
        for (ChatMessage m : messages) {
            if (m.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public void convert(CommonViewHolder holder, ChatMessage m) {
        boolean mine = m.isFromMyself();
        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        holder.getView(R.id.im_item_msg_tv).setBackgroundResource(mine ? R.color.im_bubble_me_color : R.color.im_bubble_other_color);
        holder.setText(R.id.im_item_msg_tv, m.getDuration() > 0 ? mContext.getString(R.string.im_voice, m.getDuration()) : m.getContent());
    }
}
