/*
 * Sends one asynchronous request naming the product and the platform, and compares the reply's
 * versionNumber with the installed version code, which is read before the request goes out. A
 * reply is examined only when it is successful, has a body and has its result flag set. This code
 * only raises the update flag and never clears it.
 */
package com.ralvatro.www.ui.checkversion;

import android.content.Context;
import android.util.Log;

import com.magic.publiclib.network.NetworkClient;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.model.response.VersionInfoResponse;
import com.ralvatro.www.network.APIService;
import com.ralvatro.www.ui.more.setting.update.APPUpdateActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the app's latest version; a newer one raises MainApplication's update flag,
 * which the settings entries show as a red dot. Callable from any thread: it touches no view.
 */
public class ClourdingVersionChecker {
    private static final String TAG = "VersionChecker";

    public void startVersionCheck(Context context) {
        final int versionCode = APPUpdateActivity.getVersionCode();
        NetworkClient.getInstance().getService(APIService.class).updataVersion("SmartRobot", "Android")
                .enqueue(new Callback<VersionInfoResponse>() {
                    @Override
                    public void onResponse(Call<VersionInfoResponse> call, Response<VersionInfoResponse> response) {
                        VersionInfoResponse info = response.body();
                        if (!response.isSuccessful() || info == null || !info.isResult()) {
                            return;
                        }
                        try {
                            // For example, with installed code 12, a server value of "13" raises
                            // the flag, "12" or "11" leaves it unchanged, and "1.3" fails to parse
                            // and is only logged.
                            if (Integer.parseInt(info.versionNumber) > versionCode) {
                                MainApplication.getInstance().setUpdate(true);
                            }
                        } catch (NumberFormatException e) {
                            Log.w(TAG, "bad versionNumber " + info.versionNumber);
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionInfoResponse> call, Throwable t) {
                        // A network failure is only logged; the update flag keeps whatever value
                        // it had before.
                        Log.w(TAG, "version check failed: " + t);
                    }
                });
    }
}
