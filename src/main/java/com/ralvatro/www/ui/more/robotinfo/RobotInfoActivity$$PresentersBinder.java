/*
 * Supplies Moxy with one presenter descriptor for RobotInfoActivity, which creates a
 * SettingPresenter when asked and stores it into the activity's settingPresenter field.
 */
package com.ralvatro.www.ui.more.robotinfo;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the presenter fields to inject into RobotInfoActivity. The name "settingPresenter" must
 * match the annotated field.
 */
public class RobotInfoActivity$$PresentersBinder extends PresenterBinder<RobotInfoActivity> {

    @Override
    public List<PresenterField<RobotInfoActivity>> getPresenterFields() {
        List<PresenterField<RobotInfoActivity>> presenters = new ArrayList<>();
        presenters.add(new settingPresenterBinder());
        return presenters;
    }

    public class settingPresenterBinder extends PresenterField<RobotInfoActivity> {

        public settingPresenterBinder() {
            // PresenterType.LOCAL ties the presenter to this activity's own delegate, and no
            // explicit tag is given.
            super("settingPresenter", PresenterType.LOCAL, null, SettingPresenter.class);
        }

        @Override
        public void bind(RobotInfoActivity target, MvpPresenter presenter) {
            // Raw presenter cast; the target field must stay accessible from this package.
            target.settingPresenter = (SettingPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RobotInfoActivity delegated) {
            // Built with no arguments; the activity argument is not used.
            return new SettingPresenter();
        }
    }
}
