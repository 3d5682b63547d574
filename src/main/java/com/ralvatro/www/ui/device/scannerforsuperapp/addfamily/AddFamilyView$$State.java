/*
 * Relays each AddFamilyView call from the presenter to the attached views through the MVP
 * framework's command queue. Each method wraps its arguments in a ViewCommand, records it with
 * beforeApply, calls the method on every attached view, then reports afterApply; with no views
 * attached it returns right after recording. Every command uses AddToEndStrategy, so new commands
 * are appended to the queue instead of replacing earlier ones.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp.addfamily;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class AddFamilyView$$State extends MvpViewState<AddFamilyView> implements AddFamilyView
{
	@Override
	public void navigateToHome()
	{
		NavigateToHomeCommand navigateToHomeCommand = new NavigateToHomeCommand();
		mViewCommands.beforeApply(navigateToHomeCommand);

		// Returning here skips afterApply, but the command is already recorded, so the state can
		// replay it to a view attached later.
		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(AddFamilyView view : mViews)
		{
			view.navigateToHome();
		}

		mViewCommands.afterApply(navigateToHomeCommand);
	}

	public class NavigateToHomeCommand extends ViewCommand<AddFamilyView>
	{
		NavigateToHomeCommand()
		{
			super("navigateToHome", AddToEndStrategy.class);
		}

		@Override
		public void apply(AddFamilyView mvpView)
		{
			mvpView.navigateToHome();
		}
	}

	@Override
	public void showMsg(String msg)
	{
		ShowMsgCommand showMsgCommand = new ShowMsgCommand(msg);
		mViewCommands.beforeApply(showMsgCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(AddFamilyView view : mViews)
		{
			view.showMsg(msg);
		}

		mViewCommands.afterApply(showMsgCommand);
	}

	public class ShowMsgCommand extends ViewCommand<AddFamilyView>
	{
		/**
		 * Kept on the command so a replay shows the same text.
		 */
		public final String msg;

		ShowMsgCommand(String msg)
		{
			super("showMsg", AddToEndStrategy.class);
			this.msg = msg;
		}

		@Override
		public void apply(AddFamilyView mvpView)
		{
			mvpView.showMsg(msg);
		}
	}

	@Override
	public void showMsg(int msg)
	{
		ShowMsg1Command showMsg1Command = new ShowMsg1Command(msg);
		mViewCommands.beforeApply(showMsg1Command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(AddFamilyView view : mViews)
		{
			view.showMsg(msg);
		}

		mViewCommands.afterApply(showMsg1Command);
	}

	/**
	 * Command for the int overload; it shares the "showMsg" tag with ShowMsgCommand but keeps the
	 * int argument.
	 */
	public class ShowMsg1Command extends ViewCommand<AddFamilyView>
	{
		public final int msg;

		ShowMsg1Command(int msg)
		{
			super("showMsg", AddToEndStrategy.class);
			this.msg = msg;
		}

		@Override
		public void apply(AddFamilyView mvpView)
		{
			mvpView.showMsg(msg);
		}
	}

	@Override
	public void hideLoading()
	{
		HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
		mViewCommands.beforeApply(hideLoadingCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(AddFamilyView view : mViews)
		{
			view.hideLoading();
		}

		mViewCommands.afterApply(hideLoadingCommand);
	}

	public class HideLoadingCommand extends ViewCommand<AddFamilyView>
	{
		HideLoadingCommand()
		{
			super("hideLoading", AddToEndStrategy.class);
		}

		@Override
		public void apply(AddFamilyView mvpView)
		{
			mvpView.hideLoading();
		}
	}
}
