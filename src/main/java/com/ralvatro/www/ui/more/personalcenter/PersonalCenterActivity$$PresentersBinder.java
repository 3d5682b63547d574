/*
 * Tells Moxy which presenter fields PersonalCenterActivity has and how to fill them.
 * getPresenterFields returns one descriptor, whose providePresenter creates a PCenterPresenter and
 * whose bind stores it into the activity's field.
 */
package com.ralvatro.www.ui.more.personalcenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterActivity$$PresentersBinder extends PresenterBinder<PersonalCenterActivity> {

    public class pCenterPresenterBinder extends PresenterField<PersonalCenterActivity> {

        public pCenterPresenterBinder() {
            // The field name must match the @InjectPresenter field in PersonalCenterActivity.
            super("pCenterPresenter", PresenterType.LOCAL, null, PCenterPresenter.class);
        }

        @Override
        public void bind(PersonalCenterActivity target, MvpPresenter presenter) {
            // This is a direct field assignment, so pCenterPresenter must stay non-private. The
            // raw presenter is cast, so a presenter of any other type fails here with
            // ClassCastException.
            target.pCenterPresenter = (PCenterPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PersonalCenterActivity delegated) {
            // A fresh presenter with no arguments; the activity passed in is not used to build it.
            return new PCenterPresenter();
        }

    }

    @Override
    public List<PresenterField<PersonalCenterActivity>> getPresenterFields() {
        ArrayList<PresenterField<PersonalCenterActivity>> presenters = new ArrayList<>(1);

        presenters.add(new pCenterPresenterBinder());
        return presenters;
    }

}
