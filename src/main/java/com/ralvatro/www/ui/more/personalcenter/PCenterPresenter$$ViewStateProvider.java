/*
 * Gives the MVP framework a new PCenterView$$State each time it asks for PCenterPresenter's view
 * state.
 */
package com.ralvatro.www.ui.more.personalcenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PCenterPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PCenterView$$State();
    }
}
