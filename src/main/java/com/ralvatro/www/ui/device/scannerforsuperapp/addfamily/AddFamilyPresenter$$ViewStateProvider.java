/*
 * Gives the MVP framework a new AddFamilyView$$State to act as the presenter's view state.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp.addfamily;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AddFamilyPresenter$$ViewStateProvider extends ViewStateProvider
{
	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new AddFamilyView$$State();
	}
}
