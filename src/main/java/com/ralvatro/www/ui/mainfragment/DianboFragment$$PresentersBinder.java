/*
 * Supplies the MVP library with the single presenter field of DianboFragment. getPresenterFields
 * returns a list holding one educationPresenterBinder, which declares a LOCAL EducationPresenter
 * with no tag. The library asks it to build the presenter through providePresenter, then hands the
 * instance back to bind, which stores it in the fragment.
 */
package com.ralvatro.www.ui.mainfragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;

import java.util.ArrayList;
import java.util.List;

public class DianboFragment$$PresentersBinder extends PresenterBinder<DianboFragment> {
    @Override
    public List<PresenterField<DianboFragment>> getPresenterFields() {
        List<PresenterField<DianboFragment>> presenters = new ArrayList<>();

        presenters.add(new educationPresenterBinder());
        return presenters;
    }

    public class educationPresenterBinder extends PresenterField<DianboFragment> {
        public educationPresenterBinder() {
            super("educationPresenter", PresenterType.LOCAL, null, EducationPresenter.class);
        }

        @Override
        public void bind(DianboFragment target, MvpPresenter presenter) {
            // The fragment's educationPresenter field is assigned directly, so it has to stay
            // accessible from this package and keep its name. The cast expects the instance that
            // providePresenter built.
            target.educationPresenter = (EducationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(DianboFragment delegated) {
            return new EducationPresenter();
        }
    }
}
