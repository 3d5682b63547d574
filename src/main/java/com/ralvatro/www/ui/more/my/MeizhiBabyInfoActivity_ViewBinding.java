/*
 * Sets the baby info activity's six view fields from views found by id, and clears them again. One
 * constructor searches the window's decor view and the other searches any given root. unbind nulls
 * every field and may be called only once.
 */
package com.ralvatro.www.ui.more.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

public class MeizhiBabyInfoActivity_ViewBinding implements Unbinder {
    private MeizhiBabyInfoActivity target;

    @UiThread
    public MeizhiBabyInfoActivity_ViewBinding(MeizhiBabyInfoActivity target) {
        // The decor view is the root of the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeizhiBabyInfoActivity_ViewBinding(MeizhiBabyInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the stated
        // type; the quoted name goes into that error.
        target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", ImmersionTopView.class);
        target.mBabyname = Utils.findRequiredViewAsType(source, R.id.baby_name_tv, "field 'mBabyname'", TextView.class);
        target.mBabynick = Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'mBabynick'", TextView.class);
        target.mBabySex = Utils.findRequiredViewAsType(source, R.id.baby_sex_tv, "field 'mBabySex'", TextView.class);
        target.mBabyBitthday = Utils.findRequiredViewAsType(source, R.id.baby_birthday_tv, "field 'mBabyBitthday'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.relation_family_recycle, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeizhiBabyInfoActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_view = null;
        target.mBabyname = null;
        target.mBabynick = null;
        target.mBabySex = null;
        target.mBabyBitthday = null;
        target.mRecycleView = null;
    }
}
