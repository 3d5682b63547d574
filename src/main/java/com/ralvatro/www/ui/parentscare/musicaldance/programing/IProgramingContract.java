package com.ralvatro.www.ui.parentscare.musicaldance.programing;

import android.content.Context;

import com.arellomobile.mvp.MvpView;
import com.ralvatro.www.model.GetDanceListInfo;
import com.ralvatro.www.ui.parentscare.musicaldance.bean.DanceBean;
import com.ralvatro.www.ui.parentscare.musicaldance.bean.MusicBean;

import java.util.List;

/** Dance programming: what the screen shows and what it asks of the presenter. */
interface IProgramingContract {

    interface IView extends MvpView {
        void onUpdateMQTTMessage(String msg);

        void onUpdateMusicList(List<MusicBean> list);

        void onUpdateFinishActivity();

        /** 1: a new dance was saved; 2: an existing dance was changed. */
        void onUpdateDanceListSuccessful(int type);
    }

    interface IPresenter {
        void requestSongList(Context context);

        void requestControlMusic(String music_name, String type);

        void requestSplicingMusicList(List<GetDanceListInfo.MusicListBean> list);

        void requestAddAndSendDance(DanceBean danceBean);

        void requestModifyAndSendDance(DanceBean danceBean);

        void requestUnregisterMQTT();
    }
}
