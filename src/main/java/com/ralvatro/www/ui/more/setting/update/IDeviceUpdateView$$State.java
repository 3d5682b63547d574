/*
 * Records each IDeviceUpdateView call as a command in mViewCommands and then passes the call to
 * every attached view, so Moxy can replay the queue to a view that attaches later. All four
 * commands use AddToEndStrategy, so calls are kept in the order they were made. setData's command
 * keeps a reference to the UpdateMission object, not a copy.
 */
package com.ralvatro.www.ui.more.setting.update;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class IDeviceUpdateView$$State extends MvpViewState<IDeviceUpdateView> implements IDeviceUpdateView {

    @Override
    public void setData(UpdateMission updateMission) {
        SetDataCommand setDataCommand = new SetDataCommand(updateMission);
        // Queued before the view check, so a setData made with no view attached still reaches the
        // next view that attaches.
        mViewCommands.beforeApply(setDataCommand);

        // When no view is attached, or none has been yet, the method returns without afterApply
        // and the command stays queued.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IDeviceUpdateView view : mViews) {
            view.setData(updateMission);
        }

        mViewCommands.afterApply(setDataCommand);
    }

    @Override
    public void notifyDateChange() {
        // notifyDateChange carries no data; each call adds its own entry, so replay repeats it
        // once per original call.
        NotifyDateChangeCommand notifyDateChangeCommand = new NotifyDateChangeCommand();
        mViewCommands.beforeApply(notifyDateChangeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IDeviceUpdateView view : mViews) {
            view.notifyDateChange();
        }

        mViewCommands.afterApply(notifyDateChangeCommand);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IDeviceUpdateView view : mViews) {
            view.showLoading();
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        mViewCommands.beforeApply(hideLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IDeviceUpdateView view : mViews) {
            view.hideLoading();
        }

        mViewCommands.afterApply(hideLoadingCommand);
    }

    public class SetDataCommand extends ViewCommand<IDeviceUpdateView> {
        /**
         * This is the same object that was passed to setData, so later changes to it are what
         * apply sees on replay.
         */
        public final UpdateMission updateMission;

        SetDataCommand(UpdateMission updateMission) {
            super("setData", AddToEndStrategy.class);
            this.updateMission = updateMission;
        }

        @Override
        public void apply(IDeviceUpdateView mvpView) {
            mvpView.setData(updateMission);
        }
    }

    public class NotifyDateChangeCommand extends ViewCommand<IDeviceUpdateView> {
        NotifyDateChangeCommand() {
            super("notifyDateChange", AddToEndStrategy.class);
        }

        @Override
        public void apply(IDeviceUpdateView mvpView) {
            mvpView.notifyDateChange();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<IDeviceUpdateView> {
        ShowLoadingCommand() {
            // showLoading and hideLoading are separate entries, so replay ends in whichever state
            // the last call set.
            super("showLoading", AddToEndStrategy.class);
        }

        @Override
        public void apply(IDeviceUpdateView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<IDeviceUpdateView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndStrategy.class);
        }

        @Override
        public void apply(IDeviceUpdateView mvpView) {
            mvpView.hideLoading();
        }
    }
}
