/*
 * Presenter for the dance-programming screen. It sends requests through CloudringSDK for the
 * current user and the current device, and receives replies later through notify, after
 * registering with PRClien. The Context stored by requestSongList is what notify uses to load
 * error strings, so that call is expected to come before any callback. Dance-list replies are
 * merged with six fixed songs and pushed to the view as one list. requestUnregisterMQTT undoes the
 * registration made in the constructor.
 */
package com.ralvatro.www.ui.parentscare.musicaldance.programing;

import android.content.Context;

import com.arellomobile.mvp.MvpPresenter;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.network.NetworkUtil;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.model.GetDanceListInfo;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.parentscare.musicaldance.bean.ActionBean;
import com.ralvatro.www.ui.parentscare.musicaldance.bean.DanceBean;
import com.ralvatro.www.ui.parentscare.musicaldance.bean.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class ProgramingPresenterImpl extends MvpPresenter<IProgramingContract.IView> implements IProgramingContract.IPresenter, IObserver {

    private IProgramingContract.IView view;
    /**
     * Rebuilt from scratch on every requestSplicingMusicList call, so server entries never pile up
     * across replies.
     */
    private List<MusicBean> list;
    /**
     * Set only in requestSongList and read by notify when it builds messages.
     */
    private Context context;

    /**
     * Attaches the view. When PRClien has an instance, the constructor also initialises the
     * client, subscribes this presenter and starts user-state listening. Without an instance,
     * notify is never registered.
     */
    ProgramingPresenterImpl(IProgramingContract.IView view) {
        this.view = view;
        attachView(view);
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().initClient();
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initUserStateListen();
        }
    }

    /**
     * There are three outcomes. Online and connected sends the dance-list request. Online but
     * disconnected only starts an MQTT reconnect and sends nothing now; notify's 257 branch issues
     * the same request later. Offline shows a network error.
     */
    @Override
    public void requestSongList(Context context) {
        this.context = context;
        if (NetworkUtil.isNetworkConnected(context)) {
            if (CloudringSDK.getInstance().isConnected()) {
                CloudringSDK.getInstance().getDanceList(
                        Account.getUserId(),
                        MainApplication.getInstance().getmDeviceBean().getDeviceId());
            } else {
                ReconnectionMqtt.getInstance().connectMqttServer();
            }
        } else {
            view.onUpdateMQTTMessage(context.getResources().getString(R.string.family_get_rembind_thing_fail_network_text));
        }
    }

    @Override
    public void requestControlMusic(String music_name, String type) {
        // Sends the name and type unchanged for the current user and device, with no network or
        // connection check first.
        CloudringSDK.getInstance().controlDeviceMusic(
                Account.getUserId(),
                MainApplication.getInstance().getmDeviceBean().getDeviceId(), music_name, type);
    }

    @Override
    public void requestSplicingMusicList(List<GetDanceListInfo.MusicListBean> musicList) {
        // Built-in songs come first, followed by the dances returned by the server
        list = new ArrayList<MusicBean>() {{
            add(new MusicBean("D0", "生日快乐", null));
            add(new MusicBean("D1", "花好月圆", null));
            add(new MusicBean("D2", "风吹麦浪", null));
            add(new MusicBean("D3", "妈妈的吻", null));
            add(new MusicBean("D4", "铃儿响叮当", null));
            add(new MusicBean("D5", "幸福拍手歌", null));
        }};
        // Null or empty input leaves only the six fixed songs, which is what the error paths in
        // notify pass. For example, two server dances give eight entries, with the fixed ones at
        // indexes 0 to 5.
        if (musicList != null && musicList.size() > 0) {
            for (GetDanceListInfo.MusicListBean musicListBean : musicList) {
                // Server entries use the step id as their id, unlike the fixed entries' D0 to D5
                // ids, and keep the user id, which the fixed entries lack.
                MusicBean musicBean = new MusicBean();
                musicBean.setId(musicListBean.step_id);
                musicBean.setMusicName(musicListBean.music_name);
                musicBean.setUserId(musicListBean.user_id);
                list.add(musicBean);
            }
        }
        view.onUpdateMusicList(list);
    }

    @Override
    public void requestAddAndSendDance(DanceBean danceBean) {
        // Foot action types are joined in list order with no separator, so types 1, 3, 2 give
        // "132". The head action is sent as its type as text, or "0" when there is none.
        StringBuilder footActions = new StringBuilder();
        for (ActionBean actionBean : danceBean.getActionFoots()) {
            footActions.append(actionBean.getType());
        }
        CloudringSDK.getInstance().addDanceToServer(Account.getUserId(), MainApplication.getInstance().getmDeviceBean().getDeviceId(),
                danceBean.getStepName(),
                danceBean.getMusicName(),
                danceBean.getActionHead() == null ? "0" : danceBean.getActionHead().getType() + "",
                footActions.toString());
    }

    @Override
    public void requestModifyAndSendDance(DanceBean danceBean) {
        // Uses the same encoding as requestAddAndSendDance and additionally passes the dance's
        // step id.
        StringBuilder footActions = new StringBuilder();
        for (ActionBean actionBean : danceBean.getActionFoots()) {
            footActions.append(actionBean.getType());
        }
        CloudringSDK.getInstance().modifyDanceToServer(Account.getUserId(), MainApplication.getInstance().getmDeviceBean().getDeviceId(),
                danceBean.getStepName(),
                danceBean.getMusicName(),
                danceBean.getActionHead() == null ? "0" : danceBean.getActionHead().getType() + "",
                footActions.toString(),
                danceBean.getStepId());
    }

    @Override
    public void requestUnregisterMQTT() {
        // Unsubscribes first so no event reaches this presenter while the client and the
        // user-state listener are being released.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // aData is turned into text before the switch, so every event, including those that ignore
        // it, needs a non-null aData.
        String msg = aData.toString();
        switch (iEvent) {
            // Issues the same dance-list request as requestSongList, without its network check.
            case 257:
                CloudringSDK.getInstance().getDanceList(
                        Account.getUserId(),
                        MainApplication.getInstance().getmDeviceBean().getDeviceId());
                break;
            // 258 and 263 show the same connect_fail text, 259 shows the network-unavailable text,
            // and 262 asks the view to finish.
            case 258:
                view.onUpdateMQTTMessage(context.getResources().getString(R.string.connect_fail));
                break;
            case 259:
                view.onUpdateMQTTMessage(context.getResources().getString(R.string.msg_family_network_unavailable));
                break;
            case 262:
                view.onUpdateFinishActivity();
                break;
            case 263:
                view.onUpdateMQTTMessage(context.getResources().getString(R.string.connect_fail));
                break;
            // A reply that fails to parse is printed and taken as an error reply.
            case 12295:
                if (msg != null) {
                    try {
                        GetDanceListInfo bean = GsonUtils.getSingleBean(msg, GetDanceListInfo.class);
                        // error_no is compared as the string "0". A missing error_no throws, and
                        // the catch below treats it as an error reply.
                        if (bean.error_no.equals("0")) {
                            requestSplicingMusicList(bean.music_list);
                        } else {
                            requestSplicingMusicList(null);
                            view.onUpdateMQTTMessage(bean.error_msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Even on a failed reply the six fixed songs are still pushed to the view
                        // before the server-busy message.
                        requestSplicingMusicList(null);
                        view.onUpdateMQTTMessage(context.getResources().getString(R.string.server_busy));
                    }
                }
                break;
            // 12296 and 12304 parse the same reply type but ignore music_list. On error_no "0"
            // they report 1 and 2 respectively to the view; otherwise they show the server's
            // error_msg.
            case 12296:
                if (msg != null) {
                    try {
                        GetDanceListInfo bean = GsonUtils.getSingleBean(msg, GetDanceListInfo.class);
                        if (bean.error_no.equals("0")) {
                            view.onUpdateDanceListSuccessful(1);
                        } else {
                            view.onUpdateMQTTMessage(bean.error_msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onUpdateMQTTMessage(context.getResources().getString(R.string.server_busy));
                    }
                }
                break;
            case 12304:
                if (msg != null) {
                    try {
                        GetDanceListInfo bean = GsonUtils.getSingleBean(msg, GetDanceListInfo.class);
                        if (bean.error_no.equals("0")) {
                            view.onUpdateDanceListSuccessful(2);
                        } else {
                            view.onUpdateMQTTMessage(bean.error_msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onUpdateMQTTMessage(context.getResources().getString(R.string.server_busy));
                    }
                }
                break;
        }
    }

}
