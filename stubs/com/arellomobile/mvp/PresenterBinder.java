// Stand-in for Moxy 1.x (com.arellomobile.mvp): base of the generated X$$PresentersBinder classes.
package com.arellomobile.mvp;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.List;

public abstract class PresenterBinder<PresentersContainer> {
    /**
     * One entry per @InjectPresenter field declared by the container class itself.
     */
    public abstract List<PresenterField<PresentersContainer>> getPresenterFields();
}
