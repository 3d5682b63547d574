/*
 * Shows the current device's family members as a vertical list of identity and phone rows, with
 * the device name or type as the title. onCreate sets up the list, registers the activity as an
 * observer on the PRClien singleton and requests the family behind a progress dialog. When notify
 * receives event 8215 or 8216, it closes the dialog, toasts any message, and posts
 * REFRESH_LIST_VIEW so that mHandler reloads the adapter from PRClien's member list. Event 262
 * closes the screen, and onDestroy unregisters the observer and releases the client.
 */
package com.ralvatro.www.ui.more.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.more.getfamily.FamilyMemberItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets PRClien callbacks through IObserver.notify; onCreate registers it before the family request
 * goes out.
 */
public class MeizhiFamilyInfoActivity extends MvpAppCompatActivity implements IObserver {
    @BindView(R.id.top_view)
    ImmersionTopView top_view;
    @BindView(R.id.relation_family_recycle)
    RecyclerView mRecycleView;
    /**
     * Starts empty; it is filled only when mHandler passes it PRClien's member list.
     */
    private CommonAdapter<FamilyMemberItem> mCommonAdapter;
    List<FamilyMemberItem> mMemberList = new ArrayList<>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meizhi_activity_family_info_layout);
        // Binding must come before initView, since top_view and mRecycleView are null until this
        // call.
        ButterKnife.bind(this);
        initView();
        initdata();
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
        }
        // Called last, after registration, so a reply has an observer to reach.
        getfamily();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initView() {
        // The title stays blank until initdata, and for good if there is no DeviceBean.
        top_view.setTitle("");
        top_view.setBackIconEnable(this);
        top_view.setLeftBackground(getResources().getDrawable(R.drawable.meizhi_icon_back));
        initRecycleView();
    }

    private void initdata() {
        DeviceBean mDeviceBean = MainApplication.getInstance().getmDeviceBean();
        if (null != mDeviceBean) {
            if (mDeviceBean.getDeviceName() != null) {
                // A null device name falls back to the device type name.
                top_view.setTitle(mDeviceBean.getDeviceName());
            } else {
                top_view.setTitle(mDeviceBean.getDeviceTypeName());
            }
        }
    }


    private void initRecycleView() {
        // A vertical list that is not reversed, so the first member is at the top.
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Tells RecyclerView its own size does not depend on how many rows the adapter holds.
        mRecycleView.setHasFixedSize(true);
        mCommonAdapter = new CommonAdapter<FamilyMemberItem>(this, new ArrayList<FamilyMemberItem>(), R.layout.family_relation_baby_item_layout) {
            @Override
            public void convert(CommonViewHolder holder, FamilyMemberItem familyMemberInfo) {
                // A null or empty value empties that text view, so a recycled row keeps nothing of
                // the member it showed before.
                if (!TextUtils.isEmpty(familyMemberInfo.getIdentity())) {
                    holder.setText(R.id.device_name_tv, familyMemberInfo.getIdentity());
                } else {
                    holder.setText(R.id.device_name_tv, "");
                }
                if (!TextUtils.isEmpty(familyMemberInfo.getMobile())) {
                    holder.setText(R.id.device_phone_tv, familyMemberInfo.getMobile());
                } else {
                    holder.setText(R.id.device_phone_tv, "");
                }
            }
        };

        // Taps do nothing, and a long press returns false, so it is not consumed.
        mCommonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<FamilyMemberItem>() {

            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable FamilyMemberItem familyMemberInfo, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable FamilyMemberItem mFamilyMemberInfo, int position) {
                return false;
            }
        });
        mRecycleView.setAdapter(mCommonAdapter);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away.
        dismissLoadDialog();
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            // This observer is removed first, then release is called on the shared client.
            PRClien.getInstance().release();
        }
        super.onDestroy();
    }

    private void getfamily() {
        // With no current device there is no family to ask for (the PRClien instance always
        // exists).
        if (MainApplication.getInstance().getmDeviceBean() == null) {
            return;
        }
        // The dialog opens before the request; notify or the dialog's timeout closes it.
        showProgressDialog(getString(R.string.get_family_member_text));
        PRClien.getInstance().getFamily(Account.getUserId(), MainApplication.getInstance().getmDeviceBean().getDeviceId(), this);
    }

    /**
     * Null whenever no dialog is showing, because a dismiss resets it.
     */
    protected LoadDialog progressDialog;

    private void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new LoadDialog(this, msg, true);
            progressDialog.setFailedMessage("");
            // A timeout closes and clears the dialog just as a reply would.
            progressDialog.setTimeOutListener(dialog -> {
                dismissLoadDialog();
            });
        }
        // If a dialog is already showing, the new msg is ignored.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setMessage(msg);
        }
    }

    private void dismissLoadDialog() {
        // A dialog that exists but is not showing is kept for reuse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static final int REFRESH_LIST_VIEW = 0x02;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so list
     * updates run there whatever thread calls notify.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST_VIEW:
                    // The list is replaced with PRClien's current members and then fully redrawn.
                    mCommonAdapter.setList(PRClien.getInstance().getmFamilyRember());
                    mCommonAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Event codes are delivered by PRClien
        switch (iEvent) {
            // Event 262 closes this screen.
            case 262:
                finish();
                break;
            // Events 8215 and 8216 are handled the same way: close the dialog, show aData's text
            // if there is any, and post a refresh.
            case 8215:
                dismissLoadDialog();
                if (aData != null) {
                    String msg = aData.toString();
                    ToastUtils.showToast(this, msg);
                }
                mHandler.sendEmptyMessage(REFRESH_LIST_VIEW);
                break;
            case 8216:
                dismissLoadDialog();
                if (aData != null) {
                    String msg = aData.toString();
                    ToastUtils.showToast(this, msg);
                }
                mHandler.sendEmptyMessage(REFRESH_LIST_VIEW);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish comes before super.onBackPressed, which would also finish the activity.
        finish();
        super.onBackPressed();
    }

}
