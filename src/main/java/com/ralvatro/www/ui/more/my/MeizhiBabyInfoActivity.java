/*
 * Shows the current device's baby profile (alias, gender and birthday) read from the application's
 * DeviceBean, and lists the device's family members in a grid. onCreate fills the views, registers
 * the activity as an observer on the PRClien singleton and then requests the family list behind a
 * progress dialog. When notify receives event 8215 or 8216, it closes the dialog, toasts any
 * message, and posts REFRESH_LIST_VIEW so that mHandler reloads the adapter from PRClien's member
 * list. Event 262 closes the screen, and onDestroy unregisters the observer and releases the
 * client.
 */
package com.ralvatro.www.ui.more.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
 * Gets PRClien callbacks through IObserver.notify; onCreate registers the activity before it sends
 * the family request.
 */
public class MeizhiBabyInfoActivity extends MvpAppCompatActivity implements IObserver {
    @BindView(R.id.top_view)
    ImmersionTopView top_view;
    @BindView(R.id.baby_name_tv)
    TextView mBabyname;
    /**
     * Shows the same alias as mBabyname, but only initView writes it; initdata leaves it alone.
     */
    @BindView(R.id.baby_name)
    TextView mBabynick;

    @BindView(R.id.baby_sex_tv)
    TextView mBabySex;
    @BindView((R.id.baby_birthday_tv))
    TextView mBabyBitthday;
    @BindView(R.id.relation_family_recycle)
    RecyclerView mRecycleView;
    /**
     * Starts with an empty list; the rows only appear once mHandler hands it PRClien's member
     * list.
     */
    private CommonAdapter<FamilyMemberItem> mCommonAdapter;
    List<FamilyMemberItem> mMemberList = new ArrayList<>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meizhi_activity_baby_info_layout);
        // Binding must come before initView, since every @BindView field is null until this call.
        ButterKnife.bind(this);
        initView();
        // Runs after initView, sets the title from the device name, and writes the alias, birthday
        // and gender a second time.
        initdata();
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
        }
        // Called last, so the observer is already registered when the request goes out.
        getfamily();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visit is counted once.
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
        top_view.setTitle("");
        top_view.setBackIconEnable(this);
        top_view.setLeftBackground(getResources().getDrawable(R.drawable.meizhi_icon_back));
        // With no DeviceBean, the profile views keep their layout text and only the grid is set
        // up.
        DeviceBean mDeviceBean = MainApplication.getInstance().getmDeviceBean();
        if (null != mDeviceBean) {
            if (mDeviceBean.getAlias_name() != null) {
                mBabyname.setText(mDeviceBean.getAlias_name());
                mBabynick.setText(mDeviceBean.getAlias_name());
            } else {
                // A null alias clears both name views instead of leaving layout text.
                mBabyname.setText("");
                mBabynick.setText("");
            }
            if (mDeviceBean.getBirthday() != null) {
                mBabyBitthday.setText(mDeviceBean.getBirthday());
            } else {
                mBabyBitthday.setText("");
            }
            // Only the exact string "1" shows the boy text; "0", an empty string or null all show
            // the girl text.
            if ("1".equals(mDeviceBean.getGender())) {
                mBabySex.setText(getString(R.string.baby_sex_boy_text));
            } else {
                mBabySex.setText(getString(R.string.baby_sex_girl_text));
            }
        }
        initRecycleView();
    }

    private void initdata() {
        DeviceBean mDeviceBean = MainApplication.getInstance().getmDeviceBean();
        if (null != mDeviceBean) {
            if (mDeviceBean.getDeviceName() != null) {
                // A null device name falls back to the device type name; for example, a device
                // with no name but type "Watch" gets the title "Watch".
                top_view.setTitle(mDeviceBean.getDeviceName());
            } else {
                top_view.setTitle(mDeviceBean.getDeviceTypeName());
            }
            if (mDeviceBean.getAlias_name() != null) {
                mBabyname.setText(mDeviceBean.getAlias_name());
            } else {
                mBabyname.setText("");
            }
            if (mDeviceBean.getBirthday() != null) {
                mBabyBitthday.setText(mDeviceBean.getBirthday());
            } else {
                mBabyBitthday.setText("");
            }
            if ("1".equals(mDeviceBean.getGender())) {
                mBabySex.setText(getString(R.string.baby_sex_boy_text));
            } else {
                mBabySex.setText(getString(R.string.baby_sex_girl_text));
            }
        }
    }


    private void initRecycleView() {
        // Four columns: six members fill one row of four and a second row of two.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);

        mCommonAdapter = new CommonAdapter<FamilyMemberItem>(this, new ArrayList<FamilyMemberItem>(), R.layout.device_relation_baby_item_layout) {
            @Override
            public void convert(CommonViewHolder holder, FamilyMemberItem familyMemberInfo) {
                // An empty or null identity leaves the row's text view as it is, unlike the family
                // list screen, which blanks it.
                if (!TextUtils.isEmpty(familyMemberInfo.getIdentity())) {
                    holder.setText(R.id.device_name_tv, familyMemberInfo.getIdentity());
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
        // The dialog opens before the request; notify or the dialog's own timeout closes it.
        showProgressDialog(getString(R.string.get_family_member_text));
        PRClien.getInstance().getFamily(Account.getUserId(), MainApplication.getInstance().getmDeviceBean().getDeviceId(), this);
    }

    /**
     * Null whenever no dialog is showing, because a dismiss resets it and the next show builds a
     * new one.
     */
    protected LoadDialog progressDialog;

    private void showProgressDialog(String msg) {
        // Created lazily, with the first message passed to the constructor.
        if (progressDialog == null) {
            progressDialog = new LoadDialog(this, msg, true);
            progressDialog.setFailedMessage("");
            // When the dialog times out without a reply, it is dismissed and the field is cleared
            // the same way a reply would clear it.
            progressDialog.setTimeOutListener(dialog -> {
                dismissLoadDialog();
            });
        }
        // If a dialog is already showing, the new msg is ignored and that dialog stays up.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setMessage(msg);
        }
    }

    private void dismissLoadDialog() {
        // A dialog that exists but is not showing is kept and reused by the next show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static final int REFRESH_LIST_VIEW = 0x02;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * adapter update runs there whichever thread calls notify.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST_VIEW:
                    // The adapter's list is replaced with whatever PRClien holds now, and the
                    // whole grid is redrawn.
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
            // if there is any, and refresh the grid.
            case 8215:
                dismissLoadDialog();
                if (aData != null) {
                    String msg = aData.toString();
                    ToastUtils.showToast(this, msg);
                }
                // The refresh is posted rather than run here, so it happens on the handler's
                // thread.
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
