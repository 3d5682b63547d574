/*
 * Connects a ProgramingActivity to its layout by looking up each view by id, casting it to the
 * type the activity's field expects and storing it in that field. For the title, music-choice and
 * action buttons, it also installs a click listener that forwards to the activity's single
 * onClick(View). The lookups search either a given root view or the activity window's decor view.
 * The binding keeps its own reference to each clicked view so that unbind() can later remove those
 * listeners even after the activity's fields are cleared. Calls must go in order: construct once,
 * then unbind once, since a second unbind throws.
 */
package com.ralvatro.www.ui.parentscare.musicaldance.programing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.www.R;

import pl.droidsonroids.gif.GifImageView;

public class ProgramingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is non-null from construction until unbind(), which sets it to null
     * and relies on that null to detect a repeated unbind.
     */
    private ProgramingActivity target;

    /**
     * Separate references to the fifteen views that received listeners. unbind() clears the
     * activity's fields before removing listeners, so it needs these to reach the views. Plain
     * View is enough because only setOnClickListener is called on them.
     */
    private View ivProgramingTitleLeftView;
    private View tvProgramingTitleRightView;
    private View tvProgramingTitleTryView;
    private View tvProgramingChooseMusicView;
    private View btProgramingActionLeft90View;
    private View btProgramingActionRight90View;
    private View btProgramingActionBefore1View;
    private View btProgramingActionBefore2View;
    private View btProgramingActionRear1View;
    private View btProgramingActionRear2View;
    private View btProgramingActionLeft1View;
    private View btProgramingActionLeft2View;
    private View btProgramingActionRight1View;
    private View btProgramingActionRight2View;
    private View btProgramingActionRotateView;

    /**
     * Binds against the decor view, the root of the whole window, so every id in the activity's
     * content layout can be found. The content view must already be set, or the first required
     * lookup fails.
     */
    @UiThread
    public ProgramingActivity_ViewBinding(ProgramingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id. A required lookup throws if the id is absent, and
     * the cast throws if the view is of another type, with the quoted description naming the field
     * (and method) in the message. Binding therefore fails at once instead of leaving a field
     * null.
     */
    @UiThread
    public ProgramingActivity_ViewBinding(final ProgramingActivity target, View source) {
        this.target = target;

        // Reused for every clickable view, because the untyped view is needed both for the cast
        // into the field and for storing it and wiring its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.ivProgramingTitleLeft, "field 'ivProgramingTitleLeft' and method 'onClick'");
        target.ivProgramingTitleLeft = Utils.castView(view, R.id.ivProgramingTitleLeft, "field 'ivProgramingTitleLeft'", ImageView.class);
        ivProgramingTitleLeftView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks. Every clickable view calls
        // the same target.onClick, which must tell them apart by the clicked view passed in, for
        // example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views like this title text use the one-step typed lookup and get no
        // listener and no stored reference.
        target.tvProgramingTitleCenter = Utils.findRequiredViewAsType(source, R.id.tvProgramingTitleCenter, "field 'tvProgramingTitleCenter'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvProgramingTitleRight, "field 'tvProgramingTitleRight' and method 'onClick'");
        target.tvProgramingTitleRight = Utils.castView(view, R.id.tvProgramingTitleRight, "field 'tvProgramingTitleRight'", TextView.class);
        tvProgramingTitleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvProgramingTitleTry, "field 'tvProgramingTitleTry' and method 'onClick'");
        target.tvProgramingTitleTry = Utils.castView(view, R.id.tvProgramingTitleTry, "field 'tvProgramingTitleTry'", TextView.class);
        tvProgramingTitleTryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The cast checks against GifImageView from the android-gif-drawable library, so the
        // layout must declare that class at this id.
        target.givProgramingTips = Utils.findRequiredViewAsType(source, R.id.givProgramingTips, "field 'givProgramingTips'", GifImageView.class);
        view = Utils.findRequiredView(source, R.id.tvProgramingChooseMusic, "field 'tvProgramingChooseMusic' and method 'onClick'");
        target.tvProgramingChooseMusic = Utils.castView(view, R.id.tvProgramingChooseMusic, "field 'tvProgramingChooseMusic'", TextView.class);
        tvProgramingChooseMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The eleven action buttons repeat the title-view pattern: assign the field, keep the
        // view, and forward clicks to onClick.
        view = Utils.findRequiredView(source, R.id.btProgramingActionLeft90, "field 'btProgramingActionLeft90' and method 'onClick'");
        target.btProgramingActionLeft90 = Utils.castView(view, R.id.btProgramingActionLeft90, "field 'btProgramingActionLeft90'", Button.class);
        btProgramingActionLeft90View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionRight90, "field 'btProgramingActionRight90' and method 'onClick'");
        target.btProgramingActionRight90 = Utils.castView(view, R.id.btProgramingActionRight90, "field 'btProgramingActionRight90'", Button.class);
        btProgramingActionRight90View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionBefore1, "field 'btProgramingActionBefore1' and method 'onClick'");
        target.btProgramingActionBefore1 = Utils.castView(view, R.id.btProgramingActionBefore1, "field 'btProgramingActionBefore1'", Button.class);
        btProgramingActionBefore1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionBefore2, "field 'btProgramingActionBefore2' and method 'onClick'");
        target.btProgramingActionBefore2 = Utils.castView(view, R.id.btProgramingActionBefore2, "field 'btProgramingActionBefore2'", Button.class);
        btProgramingActionBefore2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionRear1, "field 'btProgramingActionRear1' and method 'onClick'");
        target.btProgramingActionRear1 = Utils.castView(view, R.id.btProgramingActionRear1, "field 'btProgramingActionRear1'", Button.class);
        btProgramingActionRear1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionRear2, "field 'btProgramingActionRear2' and method 'onClick'");
        target.btProgramingActionRear2 = Utils.castView(view, R.id.btProgramingActionRear2, "field 'btProgramingActionRear2'", Button.class);
        btProgramingActionRear2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionLeft1, "field 'btProgramingActionLeft1' and method 'onClick'");
        target.btProgramingActionLeft1 = Utils.castView(view, R.id.btProgramingActionLeft1, "field 'btProgramingActionLeft1'", Button.class);
        btProgramingActionLeft1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionLeft2, "field 'btProgramingActionLeft2' and method 'onClick'");
        target.btProgramingActionLeft2 = Utils.castView(view, R.id.btProgramingActionLeft2, "field 'btProgramingActionLeft2'", Button.class);
        btProgramingActionLeft2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionRight1, "field 'btProgramingActionRight1' and method 'onClick'");
        target.btProgramingActionRight1 = Utils.castView(view, R.id.btProgramingActionRight1, "field 'btProgramingActionRight1'", Button.class);
        btProgramingActionRight1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionRight2, "field 'btProgramingActionRight2' and method 'onClick'");
        target.btProgramingActionRight2 = Utils.castView(view, R.id.btProgramingActionRight2, "field 'btProgramingActionRight2'", Button.class);
        btProgramingActionRight2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btProgramingActionRotate, "field 'btProgramingActionRotate' and method 'onClick'");
        target.btProgramingActionRotate = Utils.castView(view, R.id.btProgramingActionRotate, "field 'btProgramingActionRotate'", Button.class);
        btProgramingActionRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The container, both lists, the music-name text and the flipper are bound without
        // listeners, so no list item click handling is wired here.
        target.llProgramingAction = Utils.findRequiredViewAsType(source, R.id.llProgramingAction, "field 'llProgramingAction'", LinearLayout.class);
        target.lvProgramingMusicList = Utils.findRequiredViewAsType(source, R.id.lvProgramingMusicList, "field 'lvProgramingMusicList'", ListView.class);
        target.tvProgramingMusicName = Utils.findRequiredViewAsType(source, R.id.tvProgramingMusicName, "field 'tvProgramingMusicName'", TextView.class);
        target.lvProgramingChooseList = Utils.findRequiredViewAsType(source, R.id.lvProgramingChooseList, "field 'lvProgramingChooseList'", ListView.class);
        target.vfProgramingSwitch = Utils.findRequiredViewAsType(source, R.id.vfProgramingSwitch, "field 'vfProgramingSwitch'", ViewFlipper.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the field resets, so even if a later step throws, any repeated
        // call still hits the check above.
        this.target = null;

        // Nulls all 22 fields the constructor assigned, including the display-only ones that never
        // had a listener.
        target.ivProgramingTitleLeft = null;
        target.tvProgramingTitleCenter = null;
        target.tvProgramingTitleRight = null;
        target.tvProgramingTitleTry = null;
        target.givProgramingTips = null;
        target.tvProgramingChooseMusic = null;
        target.btProgramingActionLeft90 = null;
        target.btProgramingActionRight90 = null;
        target.btProgramingActionBefore1 = null;
        target.btProgramingActionBefore2 = null;
        target.btProgramingActionRear1 = null;
        target.btProgramingActionRear2 = null;
        target.btProgramingActionLeft1 = null;
        target.btProgramingActionLeft2 = null;
        target.btProgramingActionRight1 = null;
        target.btProgramingActionRight2 = null;
        target.btProgramingActionRotate = null;
        target.llProgramingAction = null;
        target.lvProgramingMusicList = null;
        target.tvProgramingMusicName = null;
        target.lvProgramingChooseList = null;
        target.vfProgramingSwitch = null;

        // Removing each listener drops the anonymous listener's hidden reference to target, so a
        // view that outlives this call no longer holds the activity. The stored reference is then
        // cleared as well.
        ivProgramingTitleLeftView.setOnClickListener(null);
        ivProgramingTitleLeftView = null;
        tvProgramingTitleRightView.setOnClickListener(null);
        tvProgramingTitleRightView = null;
        tvProgramingTitleTryView.setOnClickListener(null);
        tvProgramingTitleTryView = null;
        tvProgramingChooseMusicView.setOnClickListener(null);
        tvProgramingChooseMusicView = null;
        btProgramingActionLeft90View.setOnClickListener(null);
        btProgramingActionLeft90View = null;
        btProgramingActionRight90View.setOnClickListener(null);
        btProgramingActionRight90View = null;
        btProgramingActionBefore1View.setOnClickListener(null);
        btProgramingActionBefore1View = null;
        btProgramingActionBefore2View.setOnClickListener(null);
        btProgramingActionBefore2View = null;
        btProgramingActionRear1View.setOnClickListener(null);
        btProgramingActionRear1View = null;
        btProgramingActionRear2View.setOnClickListener(null);
        btProgramingActionRear2View = null;
        btProgramingActionLeft1View.setOnClickListener(null);
        btProgramingActionLeft1View = null;
        btProgramingActionLeft2View.setOnClickListener(null);
        btProgramingActionLeft2View = null;
        btProgramingActionRight1View.setOnClickListener(null);
        btProgramingActionRight1View = null;
        btProgramingActionRight2View.setOnClickListener(null);
        btProgramingActionRight2View = null;
        btProgramingActionRotateView.setOnClickListener(null);
        btProgramingActionRotateView = null;
    }
}
