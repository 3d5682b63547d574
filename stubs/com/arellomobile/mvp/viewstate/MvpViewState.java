// Stand-in for Moxy 1.x (com.arellomobile.mvp.viewstate): base of the generated View$$State classes.
// It records view commands and replays them to a view that attaches (again).
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class MvpViewState<View extends MvpView> {
    protected ViewCommands<View> mViewCommands = new ViewCommands<>();
    protected Set<View> mViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    /** For each detached view, the commands it had received when it was detached. */
    private final Map<View, Set<ViewCommand<View>>> mViewStates = new WeakHashMap<>();

    /**
     * A new view gets every kept command; a view attached again gets those that came while it
     * was detached.
     */
    public void attachView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("Mvp view must not be null");
        }
        if (!mViews.add(view)) {
            return;
        }
        Set<ViewCommand<View>> currentState = mViewStates.remove(view);
        if (!mViewCommands.isEmpty()) {
            mViewCommands.reapply(view, currentState == null ? Collections.<ViewCommand<View>>emptySet() : currentState);
        }
    }

    public void detachView(View view) {
        if (mViews.remove(view)) {
            mViewStates.put(view, new HashSet<>(mViewCommands.getCurrentState()));
        }
    }

    /** The view is gone for good: a later attach of the same object starts from scratch. */
    public void destroyView(View view) {
        mViewStates.remove(view);
    }
}
