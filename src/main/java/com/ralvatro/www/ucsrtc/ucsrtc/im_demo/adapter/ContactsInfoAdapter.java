/*
 * Backs a ListView with one list of EnterpriseContactsInfo and a level that decides what each row
 * shows: department name, sub-department name, or member name with duty and phone. notifyData
 * swaps both together and redraws. getView reuses recycled rows and rebinds the text, visibility
 * and click handler on each call, so nothing from a row's previous item is left behind. The list
 * field is never null, so getCount and getItem need no checks.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvatro.www.R;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.EnterpriseContactsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the contact book at one level: departments, sub-departments or members. A tap on a row
 * goes to the item listener.
 */
public class ContactsInfoAdapter extends BaseAdapter {
    public static final int FIRST_LEVEL = 1;
    public static final int SECOND_LEVEL = 2;
    public static final int THREE_LEVEL = 3;

    public interface OnItemListener {
        void onItem(EnterpriseContactsInfo contactsInfo);
    }

    private final Context context;
    private List<EnterpriseContactsInfo> list;
    /**
     * This level holds until the first notifyData, so until then rows show sname.
     */
    private int level = FIRST_LEVEL;
    private OnItemListener itemListener;

    public ContactsInfoAdapter(List<EnterpriseContactsInfo> list, Context context) {
        // A null list becomes an empty one, so getCount and getView never meet null.
        this.list = list == null ? new ArrayList<>() : list;
        this.context = context;
    }

    /** Shows the rows of a level; a null list shows none. */
    public void notifyData(int level, List<EnterpriseContactsInfo> list) {
        this.level = level;
        // Level and list are set together before notifyDataSetChanged, so the redraw never pairs a
        // new level with old rows.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EnterpriseContactsInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever notifyData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.im_item_contact, parent, false);
        final EnterpriseContactsInfo info = list.get(position);
        TextView name = row.findViewById(R.id.im_contact_name);
        TextView detail = row.findViewById(R.id.im_contact_detail);
        // Any level other than FIRST_LEVEL or SECOND_LEVEL falls through to ename, as THREE_LEVEL
        // does.
        name.setText(level == FIRST_LEVEL ? info.sname : level == SECOND_LEVEL ? info.sub_sname : info.ename);
        // Visibility and text are both set on every bind because rows are recycled; a member row
        // reused at department level would otherwise keep its detail line.
        detail.setVisibility(level == THREE_LEVEL ? View.VISIBLE : View.GONE);
        detail.setText(level == THREE_LEVEL ? join(info.eduty, info.emobile) : "");
        // Each bind sets a new listener bound to this position's item, replacing the one from the
        // row's earlier use; itemListener is read at tap time, so a listener set after binding
        // still gets taps.
        row.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItem(info);
            }
        });
        return row;
    }

    private static String join(String a, String b) {
        // The two spaces are added only when both parts are non-empty: ("Manager","123") gives
        // "Manager  123", (null,"123") gives "123", and ("Manager","") gives "Manager".
        return (a == null ? "" : a) + (a != null && !a.isEmpty() && b != null && !b.isEmpty() ? "  " : "") + (b == null ? "" : b);
    }
}
