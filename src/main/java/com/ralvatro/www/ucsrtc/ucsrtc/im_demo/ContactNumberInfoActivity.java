/*
 * Shows one contact's details and lets the user start a chat or a voice call with that contact.
 * The contact arrives as a serialized EnterpriseContactsInfo under the "contactInfo" extra.
 * onCreate binds the views first, then initData fills the text fields from the contact, or closes
 * the screen when the contact is missing. The chat button opens IMMessageActivity with a personal
 * conversation keyed by the member id and then closes this screen. The call button opens
 * AudioConverseActivity only when the network check passes.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.im_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvatro.www.R;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.EnterpriseContactsInfo;
import com.ralvatro.www.ucsrtc.ucsrtc.mydefineview.YzxTopBar;
import com.ucsrtcim.data.CategoryId;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtctcp.tools.CustomLog;

public class ContactNumberInfoActivity extends Activity implements View.OnClickListener {

    private YzxTopBar actionBarInfo;
    private TextView tvName;
    private ImageButton ibChat;
    private TextView tvSex;
    private TextView tvJob;
    private TextView tvDepart;
    private TextView tvPhone;
    private ImageButton ibCallPhone;

    private EnterpriseContactsInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_number_info);

        // Views must be bound before initData, which writes into them.
        initViewAndListener();
        initData();
    }

    private void initViewAndListener() {
        actionBarInfo = findViewById(R.id.actionBar_info);
        tvName = findViewById(R.id.tv_name);
        ibChat = findViewById(R.id.ib_chat);
        tvSex = findViewById(R.id.tv_sex_name);
        tvJob = findViewById(R.id.tv_job_name);
        tvDepart = findViewById(R.id.tv_depart_name);
        tvPhone = findViewById(R.id.tv_phone_number);
        ibCallPhone = findViewById(R.id.ib_phone);

        actionBarInfo.setBackBtnOnclickListener(this);
        ibChat.setOnClickListener(this);
        ibCallPhone.setOnClickListener(this);
    }

    private void initData() {
        actionBarInfo.setTitle("联系人详情");
        actionBarInfo.setTvNumber("返回");

        Intent intent = getIntent();
        if(intent != null){
            info = (EnterpriseContactsInfo) intent.getSerializableExtra("contactInfo");
        }

        // With no intent or no "contactInfo" extra, the screen finishes instead of filling the
        // fields.
        if(info == null){
            finish();
        }else{
            tvName.setText(info.ename);
            tvSex.setText(info.esex);
            tvJob.setText(info.eduty);
            tvPhone.setText(info.emobile);
            // The department shown is the third-level one, not the second-level name.
            tvDepart.setText(info.sub_sname);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imbtn_back:
                finish();
                break;
            case R.id.ib_chat:
                Intent intent = new Intent(this, IMMessageActivity.class);
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setTargetId(info.eid);
                // The category is stored as the enum ordinal, so reordering the CategoryId
                // constants would change its meaning.
                conversationInfo.setCategoryId(CategoryId.PERSONAL.ordinal());
                conversationInfo.setConversationTitle(info.ename);
                intent.putExtra("conversation", conversationInfo);
                startActivity(intent);
                // This screen closes once the chat opens, so pressing back from the chat skips it.
                finish();
                break;
            case R.id.ib_phone:
                if (IMMessageActivity.checkNetwork(this,false)) {
                    CustomLog.v("开启拨打音频电话。。。");
                    Intent intentVoice = new Intent(this, AudioConverseActivity.class);
                    // REORDER_TO_FRONT brings an existing call screen forward instead of stacking
                    // a second one.
                    intentVoice.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentVoice.putExtra("userName", info.ename);
                    intentVoice.putExtra("userId",info.eid);
                    intentVoice.putExtra("call_phone", info.emobile);
                    intentVoice.putExtra("call_type", 1);
                    startActivity(intentVoice);
                }
                break;
            default:
                break;
        }
    }
}
