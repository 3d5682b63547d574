package com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatro.www.R;
import com.ucsrtcim.data.db.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation: own messages on the right, the other side's on the left.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.Holder> {
    private final List<ChatMessage> messages = new ArrayList<>();

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.im_item_msg_tv);
        }
    }

    public void setList(List<ChatMessage> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    /** Adds a message unless it is already shown. */
    public void add(ChatMessage message) {
        for (ChatMessage m : messages) {
            if (m.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChatMessage m = messages.get(position);
        boolean mine = m.isFromMyself();
        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        holder.text.setBackgroundResource(mine ? R.color.im_bubble_me_color : R.color.im_bubble_other_color);
        holder.text.setText(m.getContent());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
