package com.ralvatro.www.ucsrtc.ucsrtc.im_demo;

import com.ralvatro.www.ui.CommonActivity;
import com.ralvatro.www.ui.chat.VideoMonitorFragment;

/**
 * Video monitoring of the robot ("userId", titled "nickName"): a CommonActivity showing
 * VideoMonitorFragment, which gets the extras as its arguments.
 */
public class VideoProtectActivity extends CommonActivity {

    @Override
    protected String fragmentName() {
        return VideoMonitorFragment.class.getName();
    }
}
