// Stand-in for Moxy 1.x (com.arellomobile.mvp.viewstate): the command list of one view state.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewCommands<View extends MvpView> {
    /** Strategies hold no state, so one instance per class serves every view state. */
    private static final Map<Class<? extends StateStrategy>, StateStrategy> STRATEGIES = new HashMap<>();

    private final List<ViewCommand<View>> mState = new ArrayList<>();

    public synchronized void beforeApply(ViewCommand<View> viewCommand) {
        strategy(viewCommand).beforeApply(mState, viewCommand);
    }

    public synchronized void afterApply(ViewCommand<View> viewCommand) {
        strategy(viewCommand).afterApply(mState, viewCommand);
    }

    public synchronized boolean isEmpty() {
        return mState.isEmpty();
    }

    /**
     * Applies to the view every kept command that is not in currentState (the commands the view
     * had already received before it was detached).
     */
    public void reapply(View view, Set<ViewCommand<View>> currentState) {
        List<ViewCommand<View>> commands;
        synchronized (this) {
            commands = new ArrayList<>(mState);
        }
        for (ViewCommand<View> command : commands) {
            if (currentState.contains(command)) {
                continue;
            }
            command.apply(view);
            afterApply(command);
        }
    }

    public synchronized List<ViewCommand<View>> getCurrentState() {
        return new ArrayList<>(mState);
    }

    private static StateStrategy strategy(ViewCommand<?> command) {
        Class<? extends StateStrategy> type = command.getStrategyType();
        synchronized (STRATEGIES) {
            StateStrategy strategy = STRATEGIES.get(type);
            if (strategy == null) {
                try {
                    strategy = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot create strategy " + type.getName(), e);
                }
                STRATEGIES.put(type, strategy);
            }
            return strategy;
        }
    }
}
