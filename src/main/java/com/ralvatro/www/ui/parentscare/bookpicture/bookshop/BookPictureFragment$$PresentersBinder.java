/*
 * Tells Moxy how to fill BookPictureFragment's educationPresenter field. getPresenterFields
 * returns a list with one field binder. Moxy builds the presenter through that binder's
 * providePresenter and assigns it through bind. The field is declared with the LOCAL type and a
 * null tag.
 */
package com.ralvatro.www.ui.parentscare.bookpicture.bookshop;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;

import java.util.ArrayList;
import java.util.List;

// Generated code from Moxy. Do not modify!
public class BookPictureFragment$$PresentersBinder extends PresenterBinder<BookPictureFragment> {
    @Override
    public List<PresenterField<BookPictureFragment>> getPresenterFields() {
        List<PresenterField<BookPictureFragment>> list = new ArrayList<PresenterField<BookPictureFragment>>();

        list.add(new educationPresenterBinder());

        return list;
    }

    public class educationPresenterBinder extends PresenterField<BookPictureFragment> {
        public educationPresenterBinder() {
            // The field name, presenter type, tag and presenter class given here describe the
            // presenter Moxy keeps for this field.
            super("educationPresenter", PresenterType.LOCAL, null, EducationPresenter.class);
        }

        @Override
        public void bind(BookPictureFragment target, MvpPresenter presenter) {
            // The cast is needed because Moxy hands the presenter over as a plain MvpPresenter,
            // and the target field must not be private for this assignment to compile.
            target.educationPresenter = (EducationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BookPictureFragment delegated) {
            // Each call builds a new EducationPresenter, and the fragment argument is not
            // consulted.
            return new EducationPresenter();
        }
    }
}
