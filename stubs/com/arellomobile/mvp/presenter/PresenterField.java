// Stand-in for Moxy 1.x (com.arellomobile.mvp.presenter): one @InjectPresenter field of a binder.
package com.arellomobile.mvp.presenter;

import com.arellomobile.mvp.MvpPresenter;

public abstract class PresenterField<PresentersContainer> {

    /**
     * The generated binders only declare LOCAL presenters without a tag or id: each owner gets
     * its own presenter from providePresenter, so the arguments need not be kept.
     */
    protected PresenterField(String tag, PresenterType presenterType, String presenterId,
                             Class<? extends MvpPresenter<?>> presenterClass) {
    }

    /** Assigns the presenter to the field of the target. */
    public abstract void bind(PresentersContainer target, MvpPresenter presenter);

    /** Makes the presenter for this field. */
    public abstract MvpPresenter<?> providePresenter(PresentersContainer delegated);
}
