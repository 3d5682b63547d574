/*
 * Moxy-generated binder that tells Moxy how to create and attach the one presenter of
 * EnglishFragment. getPresenterFields returns a single field descriptor. Moxy calls
 * providePresenter on it to build a new EducationPresenter, then calls bind to store that
 * presenter in the fragment's educationPresenter field, so the field must be reachable from this
 * class.
 */
package com.ralvatro.www.ui.mainfragment.dianbo;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;

import java.util.ArrayList;
import java.util.List;

// Generated code from Moxy. Do not modify!
public class EnglishFragment$$PresentersBinder extends PresenterBinder<EnglishFragment> {
    @Override
    public List<PresenterField<EnglishFragment>> getPresenterFields() {
        List<PresenterField<EnglishFragment>> list = new ArrayList<PresenterField<EnglishFragment>>();

        list.add(new educationPresenterBinder());

        return list;
    }

    public class educationPresenterBinder extends PresenterField<EnglishFragment> {
        public educationPresenterBinder() {
            // The tag passed here is the field name, the type is LOCAL and the presenter class is
            // EducationPresenter.
            super("educationPresenter", PresenterType.LOCAL, null, EducationPresenter.class);
        }

        @Override
        public void bind(EnglishFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter returns only EducationPresenter instances.
            target.educationPresenter = (EducationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(EnglishFragment delegated) {
            return new EducationPresenter();
        }
    }
}
