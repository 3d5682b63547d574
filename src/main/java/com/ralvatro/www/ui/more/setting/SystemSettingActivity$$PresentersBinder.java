/*
 * Tells the MVP delegate which presenter the settings activity holds and how to fill it. The
 * delegate reads the list from getPresenterFields and calls providePresenter when it needs an
 * instance. It then calls bind to store that instance in the activity's public sSettingPresenter
 * field.
 */
package com.ralvatro.www.ui.more.setting;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SystemSettingActivity$$PresentersBinder extends PresenterBinder<SystemSettingActivity> {

    public class sSettingPresenterBinder extends PresenterField<SystemSettingActivity> {

        public sSettingPresenterBinder() {
            // The first argument names the activity field that bind assigns, and LOCAL keeps the
            // presenter to this screen.
            super("sSettingPresenter", PresenterType.LOCAL, null, SSettingPresenter.class);
        }

        @Override
        public void bind(SystemSettingActivity target, MvpPresenter presenter) {
            target.sSettingPresenter = (SSettingPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SystemSettingActivity delegated) {
            return new SSettingPresenter();
        }

    }

    @Override
    public List<PresenterField<SystemSettingActivity>> getPresenterFields() {
        ArrayList<PresenterField<SystemSettingActivity>> presenters = new ArrayList<>(1);

        presenters.add(new sSettingPresenterBinder());
        return presenters;
    }

}
