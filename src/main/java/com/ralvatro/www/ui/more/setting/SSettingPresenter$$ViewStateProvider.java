/*
 * Supplies the settings presenter's view state: each getViewState call builds a new
 * SSettingView$$State that records and forwards view commands.
 */
package com.ralvatro.www.ui.more.setting;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SSettingPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SSettingView$$State();
    }

}
