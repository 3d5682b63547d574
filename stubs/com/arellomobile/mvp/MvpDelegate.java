// Stand-in for Moxy 1.x (com.arellomobile.mvp): drives the presenters of one activity or fragment.
// Instead of the generated MoxyReflector it finds X$$PresentersBinder by class name, for the class
// and each superclass (a class without @InjectPresenter fields has none).
package com.arellomobile.mvp;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
final class MvpDelegate {
    private static final Map<Class<?>, List<PresenterBinder>> BINDERS = new HashMap<>();

    private final Object mDelegated;
    private final List<MvpPresenter> mPresenters = new ArrayList<>();

    MvpDelegate(Object delegated) {
        mDelegated = delegated;
    }

    /** Makes the presenters and assigns them to their @InjectPresenter fields. */
    void onCreate() {
        // Unlike Moxy, which first looks each presenter up by tag in its PresenterStore so that it
        // can be reused after the owner is recreated, this stub calls providePresenter for every
        // field on every onCreate, so each call makes new presenters.
        for (PresenterBinder binder : binders(mDelegated.getClass())) {
            for (Object field : binder.getPresenterFields()) {
                PresenterField presenterField = (PresenterField) field;
                MvpPresenter presenter = presenterField.providePresenter(mDelegated);
                if (presenter != null) {
                    presenterField.bind(mDelegated, presenter);
                    mPresenters.add(presenter);
                }
            }
        }
    }

    void onAttach() {
        for (MvpPresenter presenter : mPresenters) {
            presenter.attachView((MvpView) mDelegated);
        }
    }

    void onDetach() {
        for (MvpPresenter presenter : mPresenters) {
            presenter.detachView((MvpView) mDelegated);
        }
    }

    void onDestroyView() {
        for (MvpPresenter presenter : mPresenters) {
            presenter.destroyView((MvpView) mDelegated);
        }
    }

    /** LOCAL presenters die with their owner. */
    void onDestroy() {
        for (MvpPresenter presenter : mPresenters) {
            presenter.onDestroy();
        }
        mPresenters.clear();
    }

    private static List<PresenterBinder> binders(Class<?> cls) {
        synchronized (BINDERS) {
            List<PresenterBinder> binders = BINDERS.get(cls);
            if (binders != null) {
                return binders;
            }
            binders = new ArrayList<>();
            for (Class<?> c = cls; c != null && !isLibraryClass(c.getName()); c = c.getSuperclass()) {
                try {
                    Class<?> binder = Class.forName(c.getName() + "$$PresentersBinder", true, c.getClassLoader());
                    binders.add((PresenterBinder) binder.getDeclaredConstructor().newInstance());
                } catch (ClassNotFoundException e) {
                    // no @InjectPresenter field at this level
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create the presenter binder of " + c.getName(), e);
                }
            }
            binders = Collections.unmodifiableList(binders);
            BINDERS.put(cls, binders);
            return binders;
        }
    }

    private static boolean isLibraryClass(String name) {
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("com.arellomobile.mvp.");
    }
}
