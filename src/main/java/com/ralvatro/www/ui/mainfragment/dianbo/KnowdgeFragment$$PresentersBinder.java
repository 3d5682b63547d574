/*
 * Tells the MVP library which presenter fields KnowdgeFragment has. getPresenterFields returns one
 * descriptor, which creates an EducationPresenter on request and stores the presenter it is handed
 * in the fragment's public field.
 */
package com.ralvatro.www.ui.mainfragment.dianbo;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;

import java.util.ArrayList;
import java.util.List;

public class KnowdgeFragment$$PresentersBinder extends PresenterBinder<KnowdgeFragment> {

    @Override
    public List<PresenterField<KnowdgeFragment>> getPresenterFields() {
        List<PresenterField<KnowdgeFragment>> presenters = new ArrayList<>();

        presenters.add(new educationPresenterBinder());

        return presenters;
    }

    public class educationPresenterBinder extends PresenterField<KnowdgeFragment> {

        public educationPresenterBinder() {
            // Arguments are the field name, the LOCAL type, null, and the presenter class.
            super("educationPresenter", PresenterType.LOCAL, null, EducationPresenter.class);
        }

        @Override
        public void bind(KnowdgeFragment target, MvpPresenter presenter) {
            // The cast needs an EducationPresenter; any other presenter type throws
            // ClassCastException.
            target.educationPresenter = (EducationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(KnowdgeFragment delegated) {
            // A new instance is built each time the library asks.
            return new EducationPresenter();
        }
    }
}
