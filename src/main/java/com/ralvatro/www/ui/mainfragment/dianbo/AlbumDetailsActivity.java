/*
 * Shows one audio album for a device: a header picture and name from the CatsInfo passed in the
 * intent, and a list of the album's audio items loaded through EducationPresenter. Tapping an item
 * asks the presenter either to play it or, if it is the item marked as playing, to send a stop
 * control, and the list is updated at once, before the result is known. The presenter reports back
 * through the EducationView callbacks, and playFail and controlFail post messages to mHandler,
 * which rolls the list state back using oldPosition and oldStatus. A load failure shows the
 * default view, whose retry sends the same request again.
 */
package com.ralvatro.www.ui.mainfragment.dianbo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.imageloader.ImageUtils;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.network.NetworkUtil;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.CommonDefaultView;
import com.magic.publiclib.pub_customview.DividerItemDecoration;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;
import com.ralvatro.www.ui.infanteducation.EducationView;
import com.ralvatro.www.ui.model.CatsInfo;
import com.ralvatro.www.ui.model.ContentsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:专辑详细信息
 */
public class AlbumDetailsActivity extends MvpAppCompatActivity implements EducationView {

    /**
     * Message codes for mHandler; playFail and controlFail send them so that the list rollback
     * runs on the handler's thread.
     */
    private static final int REFRESH_PLAY_LIST_FAIL = 0x01;
    private static final int REFRESH_CONTROL_LIST_FAIL = 0x02;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.default_view)
    CommonDefaultView mDefaultView;
    @BindView(R.id.album_info_pic)
    ImageView mAlbumImg;
    @BindView(R.id.album_info_name)
    TextView mAlbumText;

    /**
     * catsInfo and deviceId come from the intent extras, and deviceBean is taken from the
     * application in onCreate and passed to every play and control call.
     */
    private CatsInfo catsInfo;
    private String deviceId;
    private CommonAdapter<ContentsInfo> adapter;
    /**
     * oldPosition and oldStatus are written when a play or stop request starts, and read only by
     * the control-failure rollback. -1 means no item has been recorded yet.
     */
    private int oldPosition = -1;  //保存上次播放位置
    private String oldStatus = "0";
    private int selectPosition = -1;   //保存点击的item位置
    private LoadDialog loadDialog;
    private DeviceBean deviceBean;
    private WeakReference<View> reference;

    @InjectPresenter
    public EducationPresenter educationPresenter;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * list changes below run there whatever thread calls playFail or controlFail.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_PLAY_LIST_FAIL:    //刷新播放列表
                    // A failed play clears every item to not playing with status "0"; the item
                    // that was playing before the tap is not marked as playing again.
                    for(ContentsInfo contentsInfo : adapter.getDatas()){
                        contentsInfo.isPlaying = false;
                        contentsInfo.playStatus = "0";
                    }
                    adapter.notifyDataSetChanged();
                    break;

                case REFRESH_CONTROL_LIST_FAIL: //刷新开关状态
                    // Puts back the item that the failed stop request marked as stopped. The
                    // bounds check covers oldPosition still being -1, and a list that
                    // displayAudio has since replaced with a shorter one.
                    if (oldPosition >= 0 && oldPosition < adapter.getDatas().size()) {
                        adapter.getDatas().get(oldPosition).isPlaying = true;
                        adapter.getDatas().get(oldPosition).playStatus = oldStatus;
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Views and data are set up only when the intent carries extras; without them no adapter is
     * made and no request is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_education_album_info);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            catsInfo = (CatsInfo) extras.getSerializable("catsInfo");
            deviceId = extras.getString("deviceId");
            deviceBean = MainApplication.getInstance().getmDeviceBean();
            initView();
            initData();
        }
    }

    /**
     * Fills the header from catsInfo and gives the list an adapter that starts empty; items arrive
     * later through displayAudio.
     */
    public void initView() {
        loadDialog = new LoadDialog(AlbumDetailsActivity.this);
        if (catsInfo != null) {
            mAlbumText.setText(catsInfo.cat_name);
            ImageUtils.getInstance().displayCornerImg(mAlbumImg, catsInfo.cat_icon_url, 40);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(AlbumDetailsActivity.this, LinearLayoutManager.VERTICAL));
        adapter = new CommonAdapter<ContentsInfo>(AlbumDetailsActivity.this, new ArrayList<>(), R.layout.item_hot_recommend) {
            @Override
            public void convert(CommonViewHolder holder, ContentsInfo contentsInfo) {
                ImageUtils.getInstance().display(contentsInfo.icon, holder.getView(R.id.hot_icon));
                holder.setText(R.id.hot_name, contentsInfo.name);
                holder.setText(R.id.hot_audio_name, contentsInfo.taxonomys);
                // A price of "0" shows the free label; any other value is shown followed by the
                // unit text, so "15" is shown as "15" plus that unit.
                holder.setText(R.id.hot_price, contentsInfo.price.equals("0") ? getResources().getString(R.string.home_education_free)
                        : contentsInfo.price + getResources().getString(R.string.home_education_price_unit));

                // Playing items show the normal icon for status "1" and the selected icon for
                // status "2"; items not playing always show the normal icon.
                if (contentsInfo.isPlaying) {
                    holder.setVisible(R.id.play_status_iv, true);
                    if (contentsInfo.playStatus.equals("1")) {
                        holder.setImageResource(R.id.play_status_iv, R.drawable.meizhi_play_normal);
                    } else if (contentsInfo.playStatus.equals("2")) {
                        holder.setImageResource(R.id.play_status_iv, R.drawable.meizhi_play_select);
                    }
                } else {
                    holder.setVisible(R.id.play_status_iv, true);
                    holder.setImageResource(R.id.play_status_iv, R.drawable.meizhi_play_normal);
                }
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<ContentsInfo>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable ContentsInfo contentsInfo, int position) {
                //状态为1时不处理
                if (contentsInfo.playStatus != null && contentsInfo.playStatus.equals("1"))
                    return;

                //无网络时不处理
                if (!NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
                    return;
                }

                // When CloudringSDK reports no connection, the tap only asks ReconnectionMqtt to
                // reconnect and leaves the list unchanged, so the user has to tap again once
                // connected.
                if (CloudringSDK.getInstance().isConnected()) {
                    // Tapping the item that plays with status "2" sends control "3" and marks it
                    // not playing with status "1"; the earlier status check then ignores taps on
                    // it until a play on another item resets it to "0" or a new list arrives.
                    if (contentsInfo.isPlaying && contentsInfo.playStatus.equals("2")) {
                        getPresenter().control(deviceBean, "3");
                        oldPosition = position;
                        oldStatus = contentsInfo.playStatus;
                        adapter.getDatas().get(position).isPlaying = false;
                        adapter.getDatas().get(position).playStatus = "1";
                        adapter.notifyDataSetChanged();
                    } else {
                        getPresenter().play(deviceBean, contentsInfo);
                        // Every item is reset to not playing with status "0", and the one that was
                        // playing is recorded in oldPosition and oldStatus; if none was playing,
                        // both keep their earlier values. The tapped item then becomes playing
                        // with status "2": tapping item 3 while item 1 plays sets oldPosition to 1
                        // and leaves only item 3 marked.
                        for (ContentsInfo data : adapter.getDatas()) {
                            if (data.isPlaying) {
                                oldPosition = adapter.getDatas().indexOf(data);
                                oldStatus = data.playStatus;
                            }
                            data.isPlaying = false;
                            data.playStatus = "0";
                        }
                        selectPosition = position;
                        adapter.getDatas().get(position).isPlaying = true;
                        adapter.getDatas().get(position).playStatus = "2";
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ReconnectionMqtt.getInstance().connectMqttServer();
                }

            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable ContentsInfo contentsInfo, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * Requests the album's audio list for this device and user, with the current time in
     * milliseconds as a string; the retry below sends the same arguments with a fresh time.
     */
    public void initData() {
        getPresenter().getAudioInfo(deviceId, Account.getUserId(), System.currentTimeMillis() + "", 0,
                30, catsInfo.cat_id, 0, 0);

        //失败重试
        mDefaultView.refresh(new CommonDefaultView.CustomClickListener(mDefaultView) {
            @Override
            public void customClick() {
                getPresenter().getAudioInfo(deviceId, Account.getUserId(), System.currentTimeMillis() + "", 0,
                        30, catsInfo.cat_id, 0, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }
    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    /**
     * Makes the dialog again when onDestroy has already released it.
     */
    @Override
    public void showLoading() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(AlbumDetailsActivity.this);
        }
        loadDialog.show();
    }
    @Override
    public void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so calling it before showLoading or
        // after onDestroy does nothing.
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
    }

    @Override
    public void loadFail() {
        mDefaultView.loadFail();
    }

    @Override
    public void displayContent(List<CatsInfo> catsList) {

    }

    @Override
    public void displayHotRecommend(List<ContentsInfo> contents) {

    }

    /**
     * Ends the default view's loading or failure state and hands the new items to the adapter.
     */
    @Override
    public void displayAudio(List<ContentsInfo> contents) {
        //显示数据
        mDefaultView.loadingSuccess();
        adapter.setList(contents);
    }

    @Override
    public void playSuccess() {

    }

    @Override
    public void playFail() {
        // Only posts a message, so the rollback runs later on the handler's thread and not inside
        // this callback.
        mHandler.sendEmptyMessage(REFRESH_PLAY_LIST_FAIL);
    }

    @Override
    public void controlFail() {
        mHandler.sendEmptyMessage(REFRESH_CONTROL_LIST_FAIL);
    }

    /**
     * Returns the presenter that the MVP library injected into educationPresenter; every request
     * this screen makes goes through it.
     */
    public EducationPresenter getPresenter() {
        return educationPresenter;
    }

    /**
     * Only the back image is bound to this method, so a click always finishes the activity.
     */
    @OnClick(R.id.album_back_img)
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.album_back_img:
                finish();
                break;
        }
    }
}
