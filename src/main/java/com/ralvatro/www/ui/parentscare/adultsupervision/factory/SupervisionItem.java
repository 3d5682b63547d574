package com.ralvatro.www.ui.parentscare.adultsupervision.factory;

/**
 * One supervision action of the grid: its name (also the SDK action), the default value shown
 * under it and sent with it, the event name sent to the device, and its icon.
 */
public class SupervisionItem {
    private String mAction;
    private String mActionState;
    private String mDefaultValue;
    private int mDrawable;

    public String getmAction() {
        return mAction;
    }

    public void setmAction(String mAction) {
        this.mAction = mAction;
    }

    public String getmActionState() {
        return mActionState;
    }

    public void setmActionState(String mActionState) {
        this.mActionState = mActionState;
    }

    public String getmDefaultValue() {
        return mDefaultValue;
    }

    public void setmDefaultValue(String mDefaultValue) {
        this.mDefaultValue = mDefaultValue;
    }

    public int getmDrawable() {
        return mDrawable;
    }

    public void setmDrawable(int mDrawable) {
        this.mDrawable = mDrawable;
    }
}
