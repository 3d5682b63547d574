// Stand-in for Moxy 1.x (com.arellomobile.mvp.viewstate): one recorded call of a view method.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

public abstract class ViewCommand<View extends MvpView> {
    private final Class<? extends StateStrategy> mStateStrategyType;

    /** The tag only matters to strategies that match commands by tag; none in use here does. */
    protected ViewCommand(String tag, Class<? extends StateStrategy> stateStrategyType) {
        mStateStrategyType = stateStrategyType;
    }

    /** Calls the recorded method on the view. */
    public abstract void apply(View mvpView);

    public Class<? extends StateStrategy> getStrategyType() {
        return mStateStrategyType;
    }
}
