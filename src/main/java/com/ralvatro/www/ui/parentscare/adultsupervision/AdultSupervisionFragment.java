/*
 * Builds a three-column grid of supervision actions from three string arrays and a fixed icon
 * table, and turns a tap into a device event sent through CloudringSDK with the current user and
 * device ids. A tap stores the item in mItem and plays its animation. It then either sends at once
 * with the item's default value or, for the last grid position, opens a time wheel whose confirmed
 * "HH:mm" becomes the value. When the cloud is not connected, isSend holds the command while a
 * reconnect runs, and notify replays it on event 257. Other events close the progress dialog and
 * toast the outcome.
 */
package com.ralvatro.www.ui.parentscare.adultsupervision;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.network.NetworkUtil;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.parentscare.adultsupervision.factory.SupervisionItem;
import com.ralvatro.www.ui.parentscare.adultsupervision.timeview.TimeLoopDlg;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The adult supervision grid as a fragment, without a title bar (shown by CommonActivity). It
 * behaves as AdultSupervisionFragmentActivity: a tap plays the item's animation and sends the
 * action to the device; the last item first asks for a time, which is sent as the value.
 */
public class AdultSupervisionFragment extends MvpAppCompatFragment implements IObserver {

    /** Animation and icon of each grid position, in the order of the string arrays. */
    private static final int[] GIFS = {R.drawable.adult_unlock, R.drawable.adult_rest, R.drawable.adult_do_eat,
            R.drawable.adult_sleep, R.drawable.adult_do_eat, R.drawable.adult_myway};
    /**
     * Positions past the end of this table get icon 0 in initView, and positions past the end of
     * GIFS play no animation.
     */
    private static final int[] ICONS = {R.drawable.supervision_unclock, R.drawable.supervision_rest,
            R.drawable.supervision_home_work, R.drawable.supervision_sleep, R.drawable.supervision_eat,
            R.drawable.supervision_custom};

    @BindView(R.id.gif_name)
    GifImageView mGifName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecycleView;

    private Unbinder mUnbinder;
    /**
     * Backing list of the adapter, refilled on each view creation. Its last position is the one
     * that asks for a time.
     */
    private final List<SupervisionItem> mSupervisionList = new ArrayList<>();
    /**
     * Item of the latest tap. A command replayed after a reconnect reads it then, so it sends the
     * latest tapped item.
     */
    private SupervisionItem mItem;
    /** The value sent with mItem: its default value, or the time chosen for the last item. */
    private String mValue;
    /** A command waits for event 257 after a reconnect was started. */
    private boolean isSend;
    /**
     * Created on first use and reused, so the wheels reopen at the last chosen time.
     */
    private TimeLoopDlg mTimeDlg;
    /**
     * Built again after each dismissal, because dismissLoadDialog sets it to null.
     */
    private LoadDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adult_supervision, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        // Without a PRClien instance this fragment gets no events, so a command held for a
        // reconnect is never replayed.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initClient();
            PRClien.getInstance().initUserStateListen();
        }
        return view;
    }

    private void initView() {
        String[] names = getResources().getStringArray(R.array.family_aduult_name_array);
        String[] events = getResources().getStringArray(R.array.family_aduult_name_event_array);
        String[] values = getResources().getStringArray(R.array.family_aduult_state_name_array);
        // Cleared first because the list field outlives the view, while onCreateView runs again
        // each time the view is recreated.
        mSupervisionList.clear();
        // Stops at the shortest of the three arrays, e.g. 6 names, 6 events and 5 values give 5
        // items.
        for (int i = 0; i < names.length && i < events.length && i < values.length; i++) {
            SupervisionItem item = new SupervisionItem();
            item.setmAction(names[i]);
            item.setmDefaultValue(values[i]);
            item.setmActionState(events[i]);
            item.setmDrawable(i < ICONS.length ? ICONS[i] : 0);
            mSupervisionList.add(item);
        }
        // Three columns, so six items fill two rows.
        mRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecycleView.setHasFixedSize(true);
        CommonAdapter<SupervisionItem> adapter = new CommonAdapter<SupervisionItem>(getContext(), mSupervisionList, R.layout.item_supervision) {
            @Override
            public void convert(CommonViewHolder holder, SupervisionItem item) {
                holder.setImageResource(R.id.supervision_icon, item.getmDrawable());
                holder.setText(R.id.supervision_name, item.getmAction());
                holder.setText(R.id.supervision_value, item.getmDefaultValue());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<SupervisionItem>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable SupervisionItem item, int position) {
                if (item == null) {
                    return;
                }
                mItem = item;
                playGif(position);
                // Only the last position asks for a time: with six items, position 5 opens the
                // dialog and positions 0 to 4 send their default value.
                if (position != mSupervisionList.size() - 1) {
                    mValue = item.getmDefaultValue();
                    sendDeviceCmd();
                } else {
                    setEndTime();
                }
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable SupervisionItem item, int position) {
                return false;
            }
        });
        mRecycleView.setAdapter(adapter);
        // Shows the first animation when the grid appears, before any tap.
        playGif(0);
    }

    /** Plays the animation of a grid position three times; a decode failure keeps the old image. */
    private void playGif(int position) {
        // A position without an animation leaves the current image unchanged.
        if (position >= GIFS.length) {
            return;
        }
        try {
            GifDrawable gif = new GifDrawable(getResources(), GIFS[position]);
            // With three loops the animation stops rather than running for as long as the screen
            // is open.
            gif.setLoopCount(3);
            mGifName.setImageDrawable(gif);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setEndTime() {
        if (mTimeDlg == null) {
            mTimeDlg = new TimeLoopDlg(getActivity());
            // TimeLoopDlg leaves dismissal to this listener, so it closes the dialog itself.
            // Cancel sends nothing and keeps the previous mValue.
            mTimeDlg.setListener((dialog, date) -> {
                mValue = date;
                dialog.dismiss();
                sendDeviceCmd();
            });
        }
        mTimeDlg.show();
    }

    private void sendDeviceCmd() {
        // Nothing is sent unless there is an item with a non-empty event name.
        if (mItem == null || mItem.getmActionState() == null || mItem.getmActionState().isEmpty()) {
            return;
        }
        // The device network is checked before the cloud connection. With no network, no reconnect
        // is tried.
        if (!NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
            ToastUtils.showToast(getContext(), R.string.family_get_rembind_thing_fail_network_text);
            return;
        }
        // The message includes the value, e.g. the item's default value, or "07:30" for the last
        // item.
        showProgressDialog(getString(R.string.family_aduult_nowing_text) + mValue + "...");
        // When connected the event goes out now. Otherwise the command is marked pending and a
        // reconnect starts; notify resends it on event 257, using whatever mItem and mValue hold
        // at that moment.
        if (CloudringSDK.getInstance().isConnected()) {
            CloudringSDK.getInstance().adultSetDeviceEvent(Account.getUserId(), Account.getDeviceId(),
                    mItem.getmAction(), mValue, mItem.getmActionState());
        } else {
            isSend = true;
            ReconnectionMqtt.getInstance().connectMqttServer();
        }
    }

    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            // The dialog's own timeout closes it through dismissLoadDialog, which also drops the
            // instance.
            progressDialog = new LoadDialog(getActivity(), message, true);
            progressDialog.setFailedMessage("");
            progressDialog.setTimeOutListener(dialog -> dismissLoadDialog());
        }
        // While the dialog stays open, a second send keeps the first message, because setMessage
        // runs only when the dialog is shown.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setMessage(message);
        }
    }

    private void dismissLoadDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Setting this to null makes showProgressDialog build a new dialog with a fresh message
        // next time.
        progressDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        // Clears the animation before the views are unbound.
        mGifName.setImageDrawable(null);
        dismissLoadDialog();
        if (mTimeDlg != null) {
            mTimeDlg.dismiss();
        }
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Events that arrive while the fragment is detached are ignored, since the toasts and
        // getString need a context.
        if (getContext() == null) {
            return;
        }
        switch (iEvent) {
            case 257:
                // Only a command held by sendDeviceCmd is replayed; an event 257 with nothing
                // pending does nothing.
                if (isSend) {
                    isSend = false;
                    sendDeviceCmd();
                }
                break;
            case 258:
            case 263:
                dismissLoadDialog();
                ToastUtils.showToast(getContext(), R.string.connect_fail);
                break;
            case 259:
                dismissLoadDialog();
                ToastUtils.showToast(getContext(), R.string.msg_family_network_unavailable);
                break;
            // For the event reply, error_no "5" shows a fixed text and any other code shows
            // error_msg. A reply without error_msg throws in getString and is only logged.
            case 8210:
                dismissLoadDialog();
                if (aData == null) {
                    break;
                }
                try {
                    JSONObject json = new JSONObject(aData.toString());
                    ToastUtils.showToast(getContext(), "5".equals(json.optString("error_no"))
                            ? getString(R.string.device_is_right_now) : json.getString("error_msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
