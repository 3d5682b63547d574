/*
 * Tells the MVP presenter library how to supply RegisterActivity's single presenter.
 * getPresenterFields returns one field description that names the field "registerPresenter" and
 * marks it LOCAL with no tag. It creates a new RegisterPresenter when one is needed and assigns
 * the presenter it receives to the activity's field.
 */
package com.ralvatro.www.ui.register;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity$$PresentersBinder extends PresenterBinder<RegisterActivity> {
    @Override
    public List<PresenterField<RegisterActivity>> getPresenterFields() {
        List<PresenterField<RegisterActivity>> presenters = new ArrayList<>();
        presenters.add(new registerPresenterBinder());
        return presenters;
    }


    public class registerPresenterBinder extends PresenterField<RegisterActivity> {

        public registerPresenterBinder() {
            super("registerPresenter", PresenterType.LOCAL, null, RegisterPresenter.class);
        }

        @Override
        public void bind(RegisterActivity target, MvpPresenter presenter) {
            // The field is written directly, so registerPresenter in the activity cannot be
            // private.
            target.registerPresenter = (RegisterPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegisterActivity delegated) {
            return new RegisterPresenter();
        }
    }

}
