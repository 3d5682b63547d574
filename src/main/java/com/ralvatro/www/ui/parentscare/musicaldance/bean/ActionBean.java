package com.ralvatro.www.ui.parentscare.musicaldance.bean;

/** One dance action: its type (one digit, as sent to the robot) and its name. */
public class ActionBean {
    private final int type;
    private final String name;

    public ActionBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
