/*
 * Tells the MVP library which presenter fields ChildSongFragment has and how to fill them. Its
 * single entry creates a new EducationPresenter when the library asks for one, then writes it into
 * the fragment's public educationPresenter field.
 */
package com.ralvatro.www.ui.mainfragment.dianbo;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChildSongFragment$$PresentersBinder extends PresenterBinder<ChildSongFragment> {
    @Override
    public List<PresenterField<ChildSongFragment>> getPresenterFields() {
        List<PresenterField<ChildSongFragment>> presenters = new ArrayList<PresenterField<ChildSongFragment>>();
        presenters.add(new educationPresenterBinder());
        return presenters;
    }

    public class educationPresenterBinder extends PresenterField<ChildSongFragment> {
        public educationPresenterBinder() {
            super("educationPresenter", PresenterType.LOCAL, null, EducationPresenter.class);
        }

        @Override
        public void bind(ChildSongFragment delegated, MvpPresenter presenter) {
            // The cast holds when the presenter came from providePresenter below, which only
            // returns an EducationPresenter.
            delegated.educationPresenter = (EducationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ChildSongFragment delegated) {
            // Each call builds a new instance and reads nothing from the fragment it is given.
            return new EducationPresenter();
        }
    }
}
