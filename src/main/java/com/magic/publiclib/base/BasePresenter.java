package com.magic.publiclib.base;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

/**
 * Base of the app's Moxy presenters.
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
}
