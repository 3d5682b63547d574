/*
 * Presenter for the system settings screen that checks network availability and saves the
 * message-push switch through Account. It reaches the screen only through getViewState(), so a
 * no-network notice goes through the command buffer rather than straight to the activity.
 */
package com.ralvatro.www.ui.more.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.arellomobile.mvp.InjectViewState;
import com.magic.publiclib.base.BasePresenter;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.network.NetworkUtil;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;

@InjectViewState
public class SSettingPresenter extends BasePresenter<SSettingView> {

    /**
     * 检测app版本
     */
    protected void detectionVersion() {
        if (netWorkUsable()) {
        }
    }

    /**
     * 网络状况检测
     */
    private boolean netWorkUsable() {
        // Reads connectivity from the application context. When offline it also sends the
        // unavailable-network string resource to the view state, so the caller gets false and the
        // user sees a notice.
        if (NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
            return true;
        } else {
            getViewState().showMsg(R.string.msg_family_network_unavailable);
            return false;
        }
    }

    private PackageInfo getPackageInfo(String filePath) {
        return MainApplication.getInstance().getApplicationContext().getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * 信息推送设置
     */
    protected void msgBtnClick(boolean isChecked) {
        // Stores the switch state directly, with no network check.
        Account.setMessage(isChecked);
    }
}
