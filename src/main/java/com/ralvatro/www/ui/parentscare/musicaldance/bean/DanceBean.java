package com.ralvatro.www.ui.parentscare.musicaldance.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A dance being composed: the music, the foot actions in order and an optional head action. A
 * dance already on the robot has its step id; a new one has none.
 */
public class DanceBean {
    private String stepId;
    private String stepName;
    private String musicName;
    private ActionBean actionHead;
    private final List<ActionBean> actionFoots = new ArrayList<>();

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public ActionBean getActionHead() {
        return actionHead;
    }

    public void setActionHead(ActionBean actionHead) {
        this.actionHead = actionHead;
    }

    public List<ActionBean> getActionFoots() {
        return actionFoots;
    }
}
