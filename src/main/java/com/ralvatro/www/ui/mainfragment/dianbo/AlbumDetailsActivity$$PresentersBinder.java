/*
 * Tells the MVP library how to supply and attach the presenter of AlbumDetailsActivity:
 * getPresenterFields returns one field descriptor, which names the field educationPresenter, gives
 * it local scope with a null tag, creates a fresh EducationPresenter when asked and assigns it
 * into the activity field by cast.
 */
package com.ralvatro.www.ui.mainfragment.dianbo;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsActivity$$PresentersBinder extends PresenterBinder<AlbumDetailsActivity> {

    @Override
    public List<PresenterField<AlbumDetailsActivity>> getPresenterFields() {
        List<PresenterField<AlbumDetailsActivity>> presenters = new ArrayList<>();
        // A new descriptor is built on each call, and the list always holds exactly this one
        // entry.
        presenters.add(new educationPresenterBinder());
        return presenters;
    }

    public class educationPresenterBinder extends PresenterField<AlbumDetailsActivity> {


        public educationPresenterBinder() {
            super("educationPresenter", PresenterType.LOCAL, null, EducationPresenter.class);
        }

        @Override
        public void bind(AlbumDetailsActivity target, MvpPresenter presenter) {
            target.educationPresenter = (EducationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AlbumDetailsActivity delegated) {
            return new EducationPresenter();
        }
    }
}
