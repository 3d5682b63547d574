/*
 * Stands between the presenter and the screens that implement PCenterView. Each method wraps its
 * arguments in a command, hands that command to mViewCommands, and then forwards the call to every
 * attached view. Every command uses AddToEndStrategy, so the queue keeps each call in the order it
 * was made. Moxy replays that queue through the commands' apply methods when a view attaches, so a
 * detached or recreated screen receives the same sequence.
 */
package com.ralvatro.www.ui.more.personalcenter;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class PCenterView$$State extends MvpViewState<PCenterView> implements PCenterView {

    @Override
    public void showMsg(String msg) {
        // The command is built first so the same object is both queued and later passed to
        // afterApply; its msg field captures the argument for replay.
        ShowMsgCommand showMsgCommand = new ShowMsgCommand(msg);
        // Recording happens before the attached-view check, so a call made while no view is
        // attached is still queued and reaches the view once it attaches.
        mViewCommands.beforeApply(showMsgCommand);

        // mViews can be null before any view has attached; in that case, and when the set is
        // empty, the method stops here and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view gets the call directly; apply is not used on this path, only on
        // replay.
        for (PCenterView view : mViews) {
            view.showMsg(msg);
        }

        // afterApply runs only once the call has reached the current views; for AddToEndStrategy
        // it leaves the queue as it is, so the command stays for later replay.
        mViewCommands.afterApply(showMsgCommand);
    }

    @Override
    public void showPhoneNum(String phoneNum) {
        // Same record-then-forward steps as showMsg(String); the phone number is held in the
        // command so that a re-attached view shows it again.
        ShowPhoneNumCommand showPhoneNumCommand = new ShowPhoneNumCommand(phoneNum);
        mViewCommands.beforeApply(showPhoneNumCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.showPhoneNum(phoneNum);
        }

        mViewCommands.afterApply(showPhoneNumCommand);
    }

    @Override
    public void showName(String name) {
        ShowNameCommand showNameCommand = new ShowNameCommand(name);
        mViewCommands.beforeApply(showNameCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.showName(name);
        }

        mViewCommands.afterApply(showNameCommand);
    }

    @Override
    public void showNickName(String nickName) {
        ShowNickNameCommand showNickNameCommand = new ShowNickNameCommand(nickName);
        mViewCommands.beforeApply(showNickNameCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.showNickName(nickName);
        }

        mViewCommands.afterApply(showNickNameCommand);
    }

    @Override
    public void refreshHeadPic(String url) {
        RefreshHeadPicCommand refreshHeadPicCommand = new RefreshHeadPicCommand(url);
        mViewCommands.beforeApply(refreshHeadPicCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.refreshHeadPic(url);
        }

        mViewCommands.afterApply(refreshHeadPicCommand);
    }

    @Override
    public void showLoading() {
        // Loading commands carry no data; showLoading and stopLoading are queued as separate
        // entries, so replay shows and hides the dialog in the order the calls were made.
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        mViewCommands.beforeApply(showLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.showLoading();
        }

        mViewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void stopLoading() {
        StopLoadingCommand stopLoadingCommand = new StopLoadingCommand();
        mViewCommands.beforeApply(stopLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.stopLoading();
        }

        mViewCommands.afterApply(stopLoadingCommand);
    }

    @Override
    public void showMsg(int resId) {
        // The int overload gets its own command class, ShowMsg1Command, because ShowMsgCommand
        // holds a String; the resource id is kept, not resolved text.
        ShowMsg1Command showMsg1Command = new ShowMsg1Command(resId);
        mViewCommands.beforeApply(showMsg1Command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.showMsg(resId);
        }

        mViewCommands.afterApply(showMsg1Command);
    }

    @Override
    public void finishSelf() {
        // Calls without arguments, such as finishSelf, finishSelfLogout and tokenInvalid, are
        // queued like the rest and so are part of what a re-attached view receives.
        FinishSelfCommand finishSelfCommand = new FinishSelfCommand();
        mViewCommands.beforeApply(finishSelfCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.finishSelf();
        }

        mViewCommands.afterApply(finishSelfCommand);
    }

    @Override
    public void finishSelfLogout() {
        FinishSelfLogoutCommand finishSelfLogoutCommand = new FinishSelfLogoutCommand();
        mViewCommands.beforeApply(finishSelfLogoutCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.finishSelfLogout();
        }

        mViewCommands.afterApply(finishSelfLogoutCommand);
    }

    @Override
    public void tokenInvalid() {
        TokenInvalidCommand tokenInvalidCommand = new TokenInvalidCommand();
        mViewCommands.beforeApply(tokenInvalidCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PCenterView view : mViews) {
            view.tokenInvalid();
        }

        mViewCommands.afterApply(tokenInvalidCommand);
    }

    /**
     * Replayable form of showMsg(String): the tag and strategy go to ViewCommand, and apply
     * re-issues the call with the stored text.
     */
    public class ShowMsgCommand extends ViewCommand<PCenterView> {
        public final String msg;

        ShowMsgCommand(String msg) {
            // The tag names the view method; AddToEndStrategy appends the command without removing
            // earlier ones that have the same tag.
            super("showMsg", AddToEndStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.showMsg(msg);
        }
    }

    public class ShowPhoneNumCommand extends ViewCommand<PCenterView> {
        public final String phoneNum;

        ShowPhoneNumCommand(String phoneNum) {
            super("showPhoneNum", AddToEndStrategy.class);
            this.phoneNum = phoneNum;
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.showPhoneNum(phoneNum);
        }
    }

    public class ShowNameCommand extends ViewCommand<PCenterView> {
        public final String name;

        ShowNameCommand(String name) {
            super("showName", AddToEndStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.showName(name);
        }
    }

    public class ShowNickNameCommand extends ViewCommand<PCenterView> {
        public final String nickName;

        ShowNickNameCommand(String nickName) {
            super("showNickName", AddToEndStrategy.class);
            this.nickName = nickName;
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.showNickName(nickName);
        }
    }

    public class RefreshHeadPicCommand extends ViewCommand<PCenterView> {
        public final String url;

        RefreshHeadPicCommand(String url) {
            super("refreshHeadPic", AddToEndStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.refreshHeadPic(url);
        }
    }

    /**
     * No field is needed, because replay only has to call showLoading again.
     */
    public class ShowLoadingCommand extends ViewCommand<PCenterView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndStrategy.class);
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.showLoading();
        }
    }

    public class StopLoadingCommand extends ViewCommand<PCenterView> {
        StopLoadingCommand() {
            super("stopLoading", AddToEndStrategy.class);
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.stopLoading();
        }
    }

    public class ShowMsg1Command extends ViewCommand<PCenterView> {
        public final int resId;

        ShowMsg1Command(int resId) {
            // Shares the "showMsg" tag with ShowMsgCommand; under AddToEndStrategy a shared tag
            // does not make one overload replace the other.
            super("showMsg", AddToEndStrategy.class);
            this.resId = resId;
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.showMsg(resId);
        }
    }

    public class FinishSelfCommand extends ViewCommand<PCenterView> {
        FinishSelfCommand() {
            super("finishSelf", AddToEndStrategy.class);
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.finishSelf();
        }
    }

    public class FinishSelfLogoutCommand extends ViewCommand<PCenterView> {
        FinishSelfLogoutCommand() {
            super("finishSelfLogout", AddToEndStrategy.class);
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.finishSelfLogout();
        }
    }

    public class TokenInvalidCommand extends ViewCommand<PCenterView> {
        TokenInvalidCommand() {
            super("tokenInvalid", AddToEndStrategy.class);
        }

        @Override
        public void apply(PCenterView mvpView) {
            mvpView.tokenInvalid();
        }
    }
}
