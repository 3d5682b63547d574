/*
 * Each keystroke in SearchView reaches onRefreshAutoComplete, which stores the trimmed text and
 * runs the search again. The search button and the clear button go through onSearch and onCancel
 * to the same query on EnterpriseContactsDBManager. Results are shown by ContactsInfoAdapter at
 * member level, and the empty hint appears only when a non-empty query found nothing. Picking a
 * member opens either its details or a personal chat, then closes this screen.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.im_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralvatro.www.R;
import com.ralvatro.www.ucsrtc.ucsrtc.db.EnterpriseContactsDBManager;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.EnterpriseContactsInfo;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter.ContactsInfoAdapter;
import com.ralvatro.www.ucsrtc.ucsrtc.mydefineview.SearchView;
import com.ucsrtcim.data.CategoryId;
import com.ucsrtcim.data.db.ConversationInfo;

import java.util.List;

/**
 * Searches the contact book (the "enterContactsSearch" category) by name or phone as the user
 * types. A member opens its details, or, with "repeatContent" to forward, the chat that sends it.
 */
public class SearchActivity extends Activity implements SearchView.SearchViewListener, ContactsInfoAdapter.OnItemListener {
    private ContactsInfoAdapter adapter;
    private View empty;
    /**
     * Starts empty rather than null, so onSearch can call isEmpty before anything is typed.
     */
    private String text = "";
    /**
     * Null means a plain search; any non-null text, even an empty one, turns item taps into
     * forwarding.
     */
    private String repeatMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search);
        repeatMsg = getIntent().getStringExtra("repeatContent");
        ((SearchView) findViewById(R.id.im_search_view)).setSearchViewListener(this);
        empty = findViewById(R.id.im_search_empty);
        // Starts with no rows, since the adapter turns the null list into an empty one.
        adapter = new ContactsInfoAdapter(null, this);
        adapter.setItemListener(this);
        ((ListView) findViewById(R.id.im_search_list)).setAdapter(adapter);
    }

    @Override
    public void onRefreshAutoComplete(String text) {
        this.text = text;
        onSearch();
    }

    @Override
    public void onSearch() {
        List<EnterpriseContactsInfo> found = EnterpriseContactsDBManager.getInstance().search(text);
        // THREE_LEVEL makes each row show the member name with its duty and phone.
        adapter.notifyData(ContactsInfoAdapter.THREE_LEVEL, found);
        // For example, a query "li" with no match shows the hint, while clearing to "" hides it
        // whatever the search returns.
        empty.setVisibility(!text.isEmpty() && found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCancel() {
        text = "";
        onSearch();
    }

    @Override
    public void onItem(EnterpriseContactsInfo info) {
        Intent intent;
        if (repeatMsg == null) {
            intent = new Intent(this, ContactNumberInfoActivity.class).putExtra("contactInfo", info);
        } else {
            ConversationInfo conversation = new ConversationInfo();
            // The member's eid becomes the chat target and its ename the title, which
            // IMMessageActivity shows when the title is set.
            conversation.setTargetId(info.eid);
            conversation.setCategoryId(CategoryId.PERSONAL);
            conversation.setConversationTitle(info.ename);
            intent = new Intent(this, IMMessageActivity.class).putExtra("conversation", conversation)
                    .putExtra("repeatContent", repeatMsg);
        }
        startActivity(intent);
        // Closing after starting the next screen means pressing back from the details or the chat
        // skips the search.
        finish();
    }
}
