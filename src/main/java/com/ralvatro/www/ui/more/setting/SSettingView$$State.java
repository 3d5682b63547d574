/*
 * Sits between the presenter and the settings screen. Each showMsg call is wrapped in a command,
 * recorded in mViewCommands, then forwarded to every attached view. The two overloads differ only
 * in payload, text or a string resource id, and both commands share the tag showMsg.
 */
package com.ralvatro.www.ui.more.setting;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class SSettingView$$State extends MvpViewState<SSettingView> implements SSettingView {

    @Override
    public void showMsg(String msg) {
        ShowMsgCommand showMsgCommand = new ShowMsgCommand(msg);
        // The command is recorded before delivery, so a message sent while no view is attached
        // stays queued for views that attach later.
        mViewCommands.beforeApply(showMsgCommand);

        // With no views attached the call stops here and afterApply is skipped. The recorded
        // command is what reaches the screen later.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SSettingView view : mViews) {
            view.showMsg(msg);
        }

        mViewCommands.afterApply(showMsgCommand);
    }

    @Override
    public void showMsg(int Res) {
        ShowMsg1Command showMsg1Command = new ShowMsg1Command(Res);
        mViewCommands.beforeApply(showMsg1Command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SSettingView view : mViews) {
            view.showMsg(Res);
        }

        mViewCommands.afterApply(showMsg1Command);
    }

    public class ShowMsgCommand extends ViewCommand<SSettingView> {
        public final String msg;

        ShowMsgCommand(String msg) {
            // AddToEndStrategy appends each showMsg command in order, so repeated messages are all
            // replayed rather than replaced.
            super("showMsg", AddToEndStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(SSettingView mvpView) {
            mvpView.showMsg(msg);
        }
    }

    public class ShowMsg1Command extends ViewCommand<SSettingView> {
        public final int Res;

        ShowMsg1Command(int Res) {
            super("showMsg", AddToEndStrategy.class);
            this.Res = Res;
        }

        @Override
        public void apply(SSettingView mvpView) {
            mvpView.showMsg(Res);
        }
    }
}
