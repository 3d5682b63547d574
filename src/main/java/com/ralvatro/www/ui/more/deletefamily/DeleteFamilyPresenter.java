package com.ralvatro.www.ui.more.deletefamily;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.magic.publiclib.base.BasePresenter;
import com.magic.publiclib.network.NetworkClient;
import com.magic.publiclib.network.NetworkUtil;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.contants.APIUtils;
import com.ralvatro.www.log.LogUtil;
import com.ralvatro.www.model.request.DeleteFamilyRequest;
import com.ralvatro.www.model.response.DeleteFamilyResponse;
import com.ralvatro.www.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the delete-family request and reports the outcome through the view state.
 */
public class DeleteFamilyPresenter extends BasePresenter<DeleteFamilyView> {
    @TargetApi(Build.VERSION_CODES.M)
    public void deleteFamilyRequest(String userid, String babyid, Context context) {
        // With no network, nothing is sent and the view gets no callback at all.
        if (NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
            Map<String, Object> params = APIUtils.toMap(context);
            // The JPush registration id is sent along with the user and baby ids.
            deleteFamilyRequest(params, userid, babyid, JPushInterface.getRegistrationID(context));
        }
    }

    private void deleteFamilyRequest(Map<String, Object> params, String userid, String babyid, String JgToken) {
        DeleteFamilyRequest request = new DeleteFamilyRequest(userid, babyid, JgToken, "YOUR_APP_PRIVATE_KEY");
        APIService apiService = NetworkClient.getInstance().getService(APIService.class);
        Call<DeleteFamilyResponse> call = apiService.deleteFamily(params, request);
        call.enqueue(new Callback<DeleteFamilyResponse>() {
            @Override
            public void onResponse(Call<DeleteFamilyResponse> call, Response<DeleteFamilyResponse> response) {
                // The response body is logged only when logging is switched on; an HTTP error
                // answer has none.
                if (!LogUtil.LogOFF && response.body() != null) {
                    response.body().toString();
                    LogUtil.LogShow("deletefamily", response.body().toString(), 113);
                }
                // Success needs both an HTTP 2xx status and the result flag in the body; either
                // way the server's message is shown, for an HTTP error the status message.
                if (response.isSuccessful() && response.body().isResult()) {
                    getViewState().showMsg(response.body().message);
                    getViewState().navigateToHome();
                } else {
                    getViewState().showMsg(response.isSuccessful() ? response.body().message : response.message());
                }
            }

            @Override
            public void onFailure(Call<DeleteFamilyResponse> call, Throwable t) {
                // A network failure hides the loading indicator and shows no message; the
                // onResponse path never calls hideLoading.
                getViewState().hideLoading();
            }
        });
    }
}
