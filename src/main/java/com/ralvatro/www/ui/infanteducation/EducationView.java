package com.ralvatro.www.ui.infanteducation;

import com.arellomobile.mvp.MvpView;
import com.ralvatro.www.ui.model.CatsInfo;
import com.ralvatro.www.ui.model.ContentsInfo;

import java.util.List;

/**
 * Screens that show the content catalogue and play its items on the robot.
 */
public interface EducationView extends MvpView {
    void showMsg(String msg);

    void showLoading();

    void hideLoading();

    /** A catalogue request failed. */
    void loadFail();

    void playSuccess();

    void playFail();

    /** A play control command (pause, resume, stop) failed. */
    void controlFail();

    /** Categories; the list is the caller's to change. */
    void displayContent(List<CatsInfo> catsList);

    void displayHotRecommend(List<ContentsInfo> contents);

    /** Audio items of a category. */
    void displayAudio(List<ContentsInfo> contents);
}
