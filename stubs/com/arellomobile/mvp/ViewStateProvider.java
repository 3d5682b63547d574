// Stand-in for Moxy 1.x (com.arellomobile.mvp): base of the generated P$$ViewStateProvider classes.
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

public abstract class ViewStateProvider {
    /**
     * A new view state for one presenter.
     */
    public abstract MvpViewState getViewState();
}
