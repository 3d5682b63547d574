package com.ralvatro.www.ui.more.deletefamily;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.magic.publiclib.base.BasePresenter;
import com.magic.publiclib.network.NetworkClient;
import com.magic.publiclib.network.NetworkUtil;
import com.ralvatro.www.R;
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
        // With no network nothing is sent; the view hides loading and says so.
        if (NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
            Map<String, Object> params = APIUtils.toMap(context);
            // The JPush registration id is sent along with the user and baby ids.
            deleteFamilyRequest(params, userid, babyid, JPushInterface.getRegistrationID(context));
        } else {
            getViewState().hideLoading();
            getViewState().showMsg(R.string.msg_family_network_unavailable);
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
                    LogUtil.LogShow("deletefamily", response.body().toString(), 113);
                }
                // Success needs both an HTTP 2xx status and the result flag in the body; either
                // way the server's message is shown; an HTTP error answer has none: the server is busy.
                if (response.isSuccessful() && response.body().isResult()) {
                    getViewState().showMsg(response.body().message);
                    getViewState().navigateToHome();
                } else if (response.isSuccessful()) {
                    getViewState().showMsg(response.body().message);
                } else {
                    getViewState().showMsg(R.string.server_busy);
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
