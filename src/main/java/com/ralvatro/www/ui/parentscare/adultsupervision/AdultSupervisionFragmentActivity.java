/*
 * Shows a three-column grid of supervision actions and sends the chosen action to the current
 * device as an event through CloudringSDK. The grid items are built from three parallel string
 * arrays. A tap stores the item in mItem and its index in mPosition, swaps the top animation, and
 * then calls sendDeviceCmd. For the last item, it first opens TimeLoopDlg and stores the picked
 * time in mDataTime. The activity registers with PRClien as an observer. notify then resends a
 * command that was held back while disconnected, or closes the progress dialog and shows a toast
 * for failures and replies.
 */
package com.ralvatro.www.ui.parentscare.adultsupervision;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.network.NetworkUtil;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.loaddialog.DialogTimeOutListener;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.parentscare.adultsupervision.factory.SupervisionItem;
import com.ralvatro.www.ui.parentscare.adultsupervision.timeview.TimeLoopDlg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Receives client events through notify() once it is registered with PRClien in onCreate.
 */
public class AdultSupervisionFragmentActivity extends MvpAppCompatActivity implements IObserver {

    @BindView(R.id.top_view)
    ImmersionTopView top_view;
    @BindView(R.id.gif_name)
    GifImageView mGifName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecycleView;

    /**
     * Backs the adapter in string-array order, so a grid position is also the index into the
     * arrays.
     */
    private List<SupervisionItem> mSupervisionList;
    private CommonAdapter<SupervisionItem> adapter;


    protected LoadDialog progressDialog;

    /**
     * Set when a command could not be sent because the connection was down; notify clears it and
     * resends.
     */
    private boolean isSend = false;
    /**
     * Holds the last tapped item and is read by sendDeviceCmd; it starts as an empty item, so it
     * is never null before the first tap.
     */
    private SupervisionItem mItem = new SupervisionItem();
    /**
     * Compared with the last list index to decide whether the event value is the item's default
     * text or mDataTime.
     */
    private int mPosition;
    /**
     * Created lazily and reused; each setEndTime call replaces its listener.
     */
    private TimeLoopDlg mTimeDlg;
    /**
     * Time string from the dialog, sent only for the last grid item.
     */
    private String mDataTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adult_supervision);
        // Binding must come before initView, which uses the bound views right away.
        ButterKnife.bind(this);
        initView();

        // Registration comes before initClient, so this activity is already an observer when the
        // client starts.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);

            PRClien.getInstance().initClient();

            PRClien.getInstance().initUserStateListen();
        }
    }


    private void initView() {
        top_view.setTitle(getString(R.string.family_aduult_title_text));
        top_view.setBackIconEnable(this);//返回
        top_view.setBackground(getResources().getDrawable(R.drawable.meizhi_top_bg));
        mSupervisionList = new ArrayList<SupervisionItem>();
        // Filled before the adapter is built, so the adapter starts with every item.
        initSupervisionList();
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 3));

        mRecycleView.setHasFixedSize(true);
        adapter = new CommonAdapter<SupervisionItem>(AdultSupervisionFragmentActivity.this, mSupervisionList, R.layout.item_supervision) {
            @Override
            public void convert(CommonViewHolder holder, SupervisionItem supervisionItem) {
                holder.setImageResource(R.id.supervision_icon, supervisionItem.getmDrawable());
                holder.setText(R.id.supervision_name, supervisionItem.getmAction());
                holder.setText(R.id.supervision_value, supervisionItem.getmDefaultValue());
            }
        };
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<SupervisionItem>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable SupervisionItem mSupvisionItem, int position) {
               // Reads the item from the adapter's data by position instead of trusting the
               // nullable argument.
               mItem = adapter.getDatas().get(position);
               if(mItem!=null)
               {
                   // Picks the animation for each position, looping it three times. Positions 2
                   // and 4 share the same animation. Any position past 5 keeps the current image.
                   switch (position) {
                       case 0:
                           try {
                               // Creating a GifDrawable can throw if the resource can't be
                               // decoded; the catch leaves the previous image showing.
                               final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.drawable.adult_unlock);
                               mGifDrawable.setLoopCount(3);
                               mGifName.setImageDrawable(mGifDrawable);
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           break;
                       case 1:
                           try {

                               mGifName.clearAnimation();
                               final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.drawable.adult_rest);
                               mGifDrawable.setLoopCount(3);
                               mGifName.setImageDrawable(mGifDrawable);
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           break;
                       case 2:
                           try {

                               mGifName.clearAnimation();
                               final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.drawable.adult_do_eat);
                               mGifDrawable.setLoopCount(3);
                               mGifName.setImageDrawable(mGifDrawable);
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           break;
                       case 3:
                           try {

                               mGifName.clearAnimation();
                               final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.drawable.adult_sleep);
                               mGifDrawable.setLoopCount(3);
                               mGifName.setImageDrawable(mGifDrawable);
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           break;
                       case 4:
                           try {

                               mGifName.clearAnimation();
                               final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.drawable.adult_do_eat);
                               mGifDrawable.setLoopCount(3);
                               mGifName.setImageDrawable(mGifDrawable);
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           break;
                       case 5:
                           try {

                               mGifName.clearAnimation();
                               final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.drawable.adult_myway);
                               mGifDrawable.setLoopCount(3);
                               mGifName.setImageDrawable(mGifDrawable);
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           break;
                       default:
                           break;
                   }
                   mPosition=position;
                   // With six items, positions 0 to 4 send at once, while position 5 first asks
                   // for a time, which then triggers the send.
                   if(position != adapter.getDatas().size()-1) {
                       sendDeviceCmd();
                   }else{
                       setEndTime();
                   }
               }
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable SupervisionItem mSupvisionItem, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // Shows the unlock animation before any item has been tapped.
        try {
            final GifDrawable mGifDrawable = new GifDrawable(getResources(), R.drawable.adult_unlock);
            mGifDrawable.setLoopCount(3);
            mGifName.setImageDrawable(mGifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSupervisionList() {

        // Item i takes entry i from each of the three arrays.
        String[] mActionStr = getResources().getStringArray(R.array.family_aduult_name_array);
        String[] mActionStrState = getResources().getStringArray(R.array.family_aduult_name_event_array);
        String[] mDefaultStrState = getResources().getStringArray(R.array.family_aduult_state_name_array);


        // If either array is missing or their lengths differ, the list stays empty and the grid
        // shows nothing.
        if (mActionStr != null && mActionStrState != null && mActionStr.length == mActionStrState.length) {
            int len = mActionStrState.length;
            for (int i = 0; i < len; i++) {

                SupervisionItem mItem = new SupervisionItem();
                mItem.setmAction(mActionStr[i].toString());
                mItem.setmDefaultValue(mDefaultStrState[i].toString());
                mItem.setmActionState(mActionStrState[i].toString());

                // The icon is chosen by index; items past index 5 keep whatever drawable
                // SupervisionItem starts with.
                switch (i) {
                    case 0:
                        mItem.setmDrawable(R.drawable.supervision_unclock);
                        break;
                    case 1:
                        mItem.setmDrawable(R.drawable.supervision_rest);
                        break;
                    case 2:
                        mItem.setmDrawable(R.drawable.supervision_home_work);
                        break;
                    case 3:
                        mItem.setmDrawable(R.drawable.supervision_sleep);
                        break;
                    case 4:
                        mItem.setmDrawable(R.drawable.supervision_eat);
                        break;
                    case 5:
                        mItem.setmDrawable(R.drawable.supervision_custom);
                        break;
                    default:
                        break;
                }

                mSupervisionList.add(mItem);
            }
        }
    }

    /**
     * Called only for the last grid item; the command goes out only after the user confirms a
     * time.
     */
    void setEndTime() {
        if (mTimeDlg == null) {
            mTimeDlg = new TimeLoopDlg(this);
        }

        mTimeDlg.setListener(new TimeLoopDlg.OnClickListener() {
            @Override
            public void confirm(Dialog dialog, String date) {
               // The time must be stored before sendDeviceCmd, which reads mDataTime for the last
               // item.
               mDataTime=date;
               mTimeDlg.dismiss();
               sendDeviceCmd();
            }

        });
        mTimeDlg.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // Closes the screen on resume if the account was kicked off in the meantime.
        if (MainApplication.getInstance().isKickedOff()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        // Drops the animation from the view before the activity is torn down.
        mGifName.setImageDrawable(null);
        // Mirrors onCreate: unregisters and releases the client and the user-state listener.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
        super.onDestroy();

    }


    /*
            * 发送设备data
            */
    private void sendDeviceCmd() {
        // Does nothing when the item has no action state. When there is no network, it shows a
        // toast and returns before any dialog opens.
        if( mItem!=null && mItem.getmActionState()!=null && mItem.getmActionState().length()>0) {
            if (!NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
                ToastUtils.showToast(this, R.string.family_get_rembind_thing_fail_network_text);
                return;
            }
            // The message uses the item's default value even for the last item. For example, the
            // prefix plus "Rest" plus "...".
            String mMsg = getString(R.string.family_aduult_nowing_text) + mItem.getmDefaultValue() + "...";
            showProgressDialog(mMsg);
            // When the connection is up, it sends now. Otherwise it sets isSend and reconnects,
            // and notify later replays this method with the same mItem and mPosition.
            if (CloudringSDK.getInstance().isConnected()) {
                // Only the last item sends the picked time in place of its default value.
                if(mPosition != mSupervisionList.size()-1) {
                    CloudringSDK.getInstance().adultSetDeviceEvent(Account.getUserId(), Account.getDeviceId(), mItem.getmAction(), mItem.getmDefaultValue(), mItem.getmActionState());
                }else{
                    CloudringSDK.getInstance().adultSetDeviceEvent(Account.getUserId(), Account.getDeviceId(),mItem.getmAction(),mDataTime,mItem.getmActionState());
                }
            } else {
                isSend = true;
                ReconnectionMqtt.getInstance().connectMqttServer();
            }
        }
    }


    /*
    * 发送指令时的加载进度dialog
    */
    private void showProgressDialog(String alertMsg) {
        // The dialog is built once with the first message. Its timeout clears it through
        // dismissLoadDialog, so the next call builds a new one.
        if (progressDialog == null) {
            progressDialog = new LoadDialog(this, alertMsg, true);
            progressDialog.setFailedMessage("");
            progressDialog.setTimeOutListener(new DialogTimeOutListener() {
                @Override
                public void timeOut(Dialog dialog) {
                    dismissLoadDialog();
                }
            });
        }

        // A dialog that is already showing keeps its current message; the new text is not applied.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setMessage(alertMsg);
        }

    }

    /**
     * Setting the field to null makes the next showProgressDialog build a fresh dialog.
     */
    private void dismissLoadDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Switches on the event code passed in by the client; codes not listed are ignored.
        switch (iEvent) {
            case 257:
                // Resends only when a send was held back, and clears the flag first so one
                // reconnect gives one resend.
                if (isSend) {
                    isSend = false;
                    sendDeviceCmd();
                }
                break;

            // These failure codes close the progress dialog and show a toast; nothing is retried.
            case 258:
                dismissLoadDialog();
                ToastUtils.showToast(this, R.string.connect_fail);
                break;

            case 259:
                dismissLoadDialog();
                ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
                break;
            case 263:
                dismissLoadDialog();
                ToastUtils.showToast(this, R.string.connect_fail);
                break;

            // The reply is parsed as JSON. Code "5" shows a local string, and every other code
            // shows the reply's error_msg. A missing error_no gives "" from optString, so it falls
            // through to getString, whose JSONException is caught.
            case 8210:
                dismissLoadDialog();
                String mData = aData.toString();
                if (mData != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(mData);
                        if (jsonObject.optString("error_no").equals("0")) {
                            ToastUtils.showToast(this, jsonObject.getString("error_msg"));
                        } else if (jsonObject.optString("error_no").equals("5")) {
                            ToastUtils.showToast(this, getString(R.string.device_is_right_now));
                        } else {
                            ToastUtils.showToast(this, jsonObject.getString("error_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }
}
