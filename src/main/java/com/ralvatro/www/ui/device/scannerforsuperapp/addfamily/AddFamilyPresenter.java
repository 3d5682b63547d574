/*
 * Sends the add-family request to the server and turns each outcome into AddFamilyView calls on
 * the view state. The public method checks connectivity and gathers the common parameter map and
 * the push registration id, then the private overload builds an AddFamilyRequest and enqueues it
 * through Retrofit, so the reply arrives asynchronously in the callback. A confirmed add shows the
 * server's message and navigates home, a refused add shows only the message, and a non-2xx reply
 * shows the server-busy string.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp.addfamily;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.arellomobile.mvp.InjectViewState;
import com.magic.publiclib.base.BasePresenter;
import com.magic.publiclib.network.NetworkClient;
import com.magic.publiclib.network.NetworkUtil;
import com.ralvatro.www.R;
import com.ralvatro.www.contants.APIUtils;
import com.ralvatro.www.log.LogUtil;
import com.ralvatro.www.model.request.AddFamilyRequest;
import com.ralvatro.www.model.response.AddFamilyResponse;
import com.ralvatro.www.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@InjectViewState
public class AddFamilyPresenter extends BasePresenter<AddFamilyView> {

    @TargetApi(Build.VERSION_CODES.M)
    public void addFamilyRequest(String userid,String deviceid,String mobile,String identity,Context context){
        // With no network nothing is sent; the view hides loading and says so.
        if(NetworkUtil.isNetworkConnected(context)){
            // APIUtils.toMap builds the map that addFamily sends alongside the request body.
            Map<String, Object> map = APIUtils.toMap(context);
            // The push registration id goes out as the request's pushToken.
            addFamilyRequest(map,userid,deviceid,mobile,identity, JPushInterface.getRegistrationID(context));
        }else {
            getViewState().hideLoading();
            getViewState().showMsg(R.string.msg_family_network_unavailable);
        }
    }

    private void addFamilyRequest(Map<String, Object> map,String userid,String deviceid,String mobile,String identity,String pushToken){
        // Fields are passed positionally: user id, device id, mobile, identity, push token, then a
        // fixed app key string.
        AddFamilyRequest addFamilyRequest = new AddFamilyRequest(userid,deviceid,mobile,identity,pushToken,"YOUR_APP_KEY");
        NetworkClient.getInstance()
                .getService(APIService.class)
                .addFamily(map,addFamilyRequest)
                .enqueue(new Callback<AddFamilyResponse>() {
                    @Override
                    public void onResponse(Call<AddFamilyResponse> call, Response<AddFamilyResponse> response) {
                        // Logs only when LogUtil.LogOFF is false; an HTTP error answer has no body.
                        if(!LogUtil.LogOFF && response.body() != null){
                            LogUtil.LogShow("addfamily",response.body().toString(),113);
                        }
                        // None of the onResponse branches calls hideLoading; only the no-network
                        // path and onFailure do.
                        if (response.isSuccessful()){
                            if (response.body().isResult()){
                                //添加成功
                                getViewState().showMsg(response.body().message);
                                getViewState().navigateToHome();
                            }else {
                                //添加失败
                                getViewState().showMsg(response.body().message);
                            }
                        }else {
                            // An HTTP error answer has no body: the server is busy.
                            getViewState().showMsg(R.string.server_busy);
                        }
                    }

                    // Called for network errors or a reply that cannot be processed; loading is
                    // hidden but no message is shown.
                    @Override
                    public void onFailure(Call<AddFamilyResponse> call, Throwable t) {
                        getViewState().hideLoading();
                    }
                });
    }
}
