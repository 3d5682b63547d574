/*
 * Lets the user pick a contact from the enterprise contact book by drilling down three levels,
 * then send that contact a message. currentDepart tracks the level. A tap on a top-level
 * department loads its second-level departments by sid, a tap there loads members by sub_sid, and
 * a tap on a member opens a message dialog. departList keeps the tapped top-level entry, so the
 * back button can rebuild the second level; back from the top level closes the screen. A
 * "repeatContent" string from the launching intent is forwarded to both the chat screen and the
 * search screen.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.im_demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvatro.www.R;
import com.ralvatro.www.ucsrtc.ucsrtc.db.EnterpriseContactsDBManager;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.EnterpriseContactsInfo;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.adapter.ContactsInfoAdapter;
import com.ralvatro.www.ucsrtc.ucsrtc.mydefineview.SearchView;
import com.ralvatro.www.ucsrtc.ucsrtc.mydefineview.YzxTopBar;
import com.ucsrtcim.data.CategoryId;
import com.ucsrtcim.data.db.ConversationInfo;

import java.util.List;
import java.util.Stack;

public class ContrMemActivity extends Activity implements ContactsInfoAdapter.OnItemListener, View.OnClickListener, SearchView.SearchViewListener {

    private static final String TAG = "ContrMemFragment";

    private SearchView searchView;

    private YzxTopBar actionBarInfo;
    private ListView contactsList;
    private ContactsInfoAdapter contactsInfoAdapter;

    /**
     * Holds at most one entry, the top-level department that was tapped. It is pushed on entering
     * the second level and cleared on returning to the first.
     */
    private Stack<EnterpriseContactsInfo> departList = new Stack<>();

    public static final String FIRST_DEPART = "fristDepart";
    public static final String SECOND_DEPART = "secondDepart";
    public static final String PERSONAL_INFO = "personalInfo";
    /**
     * Holds one of the three level constants above. It is set in initData and changed only by item
     * taps and the back button.
     */
    public String currentDepart;
    private EnterpriseContactsDBManager dbManager;
    private LinearLayout contactsNoMsg;
    private ListView lvResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contrmem_lists);

        initView();
        initData();
    }

    // 控件获取及初始化
    private void initView() {
        searchView = findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        searchView.setBtnBackVisibility(View.GONE);

        actionBarInfo = findViewById(R.id.actionBar_info);

        contactsList = findViewById(R.id.contacts_list);
        contactsNoMsg = findViewById(R.id.ll_contacts_nomsg);
        // The adapter starts with no data; initData fills it with the first level.
        contactsInfoAdapter = new ContactsInfoAdapter(null,this);
        contactsList.setAdapter(contactsInfoAdapter);
        contactsList.setDivider(null);  //隐藏分隔条

        contactsInfoAdapter.setItemListener(this);

        actionBarInfo.setTitle("选择一个聊天");
        actionBarInfo.setBackBtnOnclickListener(this);
        actionBarInfo.setTvNumberVisibility(View.VISIBLE);
        actionBarInfo.setTvNumber("返回");

    }

    // 初始化企业通讯录数据
    private void initData() {
        Intent intent = getIntent();
        if(intent != null){
            // May be null when the launcher passed no repeatContent; it is forwarded unchanged to
            // the chat and search screens.
            repeatMsg = intent.getStringExtra("repeatContent");
        }
        currentDepart = FIRST_DEPART;
        dbManager = EnterpriseContactsDBManager.getInstance();
        List<EnterpriseContactsInfo> firstDepartList = dbManager.getFirstDepartList();
        // A null list shows the empty-state layout instead. An empty but non-null list still hides
        // that layout and shows no rows.
        if(firstDepartList != null){
            contactsNoMsg.setVisibility(View.GONE);
            contactsInfoAdapter.notifyData(ContactsInfoAdapter.FIRST_LEVEL, firstDepartList);
        }else{
            contactsNoMsg.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Recreated on each member tap. The dialog's button listeners read this field when clicked, so
     * they dismiss whichever dialog was created last.
     */
    private Dialog base_dialog;
    private String repeatMsg;
    @Override
    public void onItem(final EnterpriseContactsInfo contactsInfo) {
        // Example: at the first level, tapping a department pushes it and loads the second-level
        // list for its sid. A later tap on a second-level row loads the members for that row's
        // sub_sid.
        if (currentDepart.equals(FIRST_DEPART)) {
            departList.push(contactsInfo);
            contactsInfoAdapter.notifyData(ContactsInfoAdapter.SECOND_LEVEL, dbManager.getSecondDepartList(contactsInfo.sid));
            currentDepart = SECOND_DEPART;
        } else if (currentDepart.equals(SECOND_DEPART)) {
            // The second-level row is not pushed; back from the member list rebuilds the second
            // level from the stacked top-level entry instead.
            currentDepart = PERSONAL_INFO;
            contactsInfoAdapter.notifyData(ContactsInfoAdapter.THREE_LEVEL,dbManager.getDepartNumberList(contactsInfo.sub_sid));
        } else    if (currentDepart.equals(PERSONAL_INFO)) {
            // The chat target is the member row that was tapped.
            final EnterpriseContactsInfo info = contactsInfo;
            base_dialog = new Dialog(this, R.style.basedialog);
            base_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            base_dialog.setContentView(R.layout.dialog_base);
            TextView tv = base_dialog.findViewById(R.id.dialog_tv);
            tv.setText("给朋友留言");
            tv.setTextSize(16);
            final EditText et = base_dialog.findViewById(R.id.dialog_et);
            et.setVisibility(View.VISIBLE);
            // The keyboard is toggled once the dialog is visible, so the message field is ready
            // for typing.
            base_dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            base_dialog.show();

            // Cancel hides the keyboard before dismissing, so it does not stay up over the list.
            base_dialog.findViewById(R.id.dialog_tv_cencel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(et.getWindowToken(), 0);
                    base_dialog.dismiss();
                }
            });

            base_dialog.findViewById(R.id.dialog_tv_sure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String sendMsg =  et.getText().toString().trim();
                    // An empty or whitespace-only message does nothing and leaves the dialog open.
                    if(!"".equals(sendMsg)){
                        Intent intent = new Intent(ContrMemActivity.this, IMMessageActivity.class);
                        ConversationInfo conversationInfo = new ConversationInfo();
                        conversationInfo.setTargetId(info.eid);
                        conversationInfo.setCategoryId(CategoryId.PERSONAL.ordinal());
                        conversationInfo.setConversationTitle(info.ename);
                        intent.putExtra("conversation", conversationInfo);
                        intent.putExtra("repeatContent", repeatMsg);
                        intent.putExtra("sendMsg", sendMsg);
                        // The chat screen receives both the forwarded repeatContent and the typed
                        // text; this screen then closes.
                        startActivity(intent);
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(et.getWindowToken(), 0);
                        base_dialog.dismiss();
                        finish();
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imbtn_back:
                // Back steps up one level: from members to the second level, from the second level
                // to the first, and from the first level it closes the screen.
                if(currentDepart.equals(PERSONAL_INFO)){
                    currentDepart = SECOND_DEPART;
                    if(!departList.isEmpty()){
                        // keep the first-level entry so the second level can be reloaded again later
                        EnterpriseContactsInfo firstDepart = departList.peek();
                        contactsInfoAdapter.notifyData(ContactsInfoAdapter.SECOND_LEVEL,dbManager.getSecondDepartList(firstDepart.sid));
                    }
                }else if(currentDepart.equals(SECOND_DEPART)){
                    currentDepart = FIRST_DEPART;
                    // Clearing here keeps the stack down to the single entry pushed by the next
                    // top-level tap.
                    departList.clear();
                    contactsInfoAdapter.notifyData(ContactsInfoAdapter.FIRST_LEVEL,dbManager.getFirstDepartList());
                }else{
                    finish();
                }
                break;
        }

    }

    /**
     * 搜索栏的点击事件
     */
    @Override
    public void onRefreshAutoComplete(String text) {

    }
    @Override
    public void onSearch() {
        // 跳转到搜索结果界面
        Intent intent = new Intent(this, SearchActivity.class);
        // The search screen is told to search enterprise contacts and gets the same repeatContent.
        intent.putExtra("searchCategory","enterContactsSearch");
        intent.putExtra("repeatContent", repeatMsg);
        startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
