package com.ralvatro.www.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;

/**
 * Hosts one support Fragment, named by class in the "fragment" extra (subclasses name their own);
 * the intent's extras become its arguments. A title bar lies over the top of the screen and the
 * content frame starts below it; a fragment may hide the bar and widen the frame.
 */
public class CommonActivity extends AppCompatActivity {
    public static final String EXTRA_FRAGMENT = "fragment";

    private ImmersionTopView topView;
    private FrameLayout contentFl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        topView = findViewById(R.id.common_top_view);
        contentFl = findViewById(R.id.common_content_fl);
        topView.setLeftOnClickListener(v -> onBackPressed());
        String name = fragmentName();
        if (savedInstanceState == null && name != null) {
            Fragment fragment = Fragment.instantiate(this, name, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.common_content_fl, fragment).commit();
        }
    }

    /** The class name of the fragment to show. */
    protected String fragmentName() {
        return getIntent().getStringExtra(EXTRA_FRAGMENT);
    }

    public ImmersionTopView getImmersionTopView() {
        return topView;
    }

    /** The content frame; its parent is a RelativeLayout. */
    public FrameLayout getContentFl() {
        return contentFl;
    }

    /** The current device, or an empty one when there is none. */
    public DeviceBean getDeviceBean() {
        DeviceBean device = MainApplication.getInstance().getmDeviceBean();
        return device == null ? new DeviceBean() : device;
    }

    /** Full screen, landscape. */
    public void setActivityLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setActivityPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
