/*
 * Backs the personal center screen. It loads the stored user into the view, validates and sends
 * name or nickname changes, uploads a new head picture and logs out. The picture takes three
 * steps: getQiNiuConfig returns an upload token and access URL, uploadingHeadPic sends the file
 * with Qiniu's uploader, and upLoadingUserInfo posts the returned key. upLoadingUserInfo also
 * handles name and nickname, taking empty strings for fields that do not change and updating only
 * non-empty ones. Each request carries the login token in a map, and results reach the screen
 * through getViewState.
 */
package com.ralvatro.www.ui.more.personalcenter;

import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.base.BaseEventMessage;
import com.magic.publiclib.base.BasePresenter;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.repository.DeviceRepository;
import com.magic.publiclib.model.table.User;
import com.magic.publiclib.network.NetworkClient;
import com.magic.publiclib.pub_utils.Check;
import com.magic.publiclib.rx.TransformUtils;
import com.magic.publiclib.rxbus.RxBus;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.model.request.LogoutRequest;
import com.ralvatro.www.model.request.QiNiuConfigRequest;
import com.ralvatro.www.model.request.UserUpdataRequest;
import com.ralvatro.www.model.response.QiNiuConfigResponse;
import com.ralvatro.www.model.response.SimpleResponse;
import com.ralvatro.www.network.APIService;
import com.ralvatro.www.ui.utils.UploadFileUtils;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

@InjectViewState
public class PCenterPresenter extends BasePresenter<PCenterView> {

    /**
     * Read by the upload's cancellation signal. It stays true after isCancelled(true) until the
     * view sets it back to false.
     */
    private boolean isCancel = false;


    /**
     * A null or empty nickname sends no request; it only prompts the user.
     */
    void upLoadingNick(String nick){
        if(nick!= null && nick.length() > 0) {
            this.upLoadingUserInfo("", nick, "", "");
        }else {
            getViewState().showMsg(R.string.fill_nick);
        }
    }

    void upLoadingName(String name){
        if(name!= null && name.length() > 0) {
            this.upLoadingUserInfo(name, "", "", "");
        }else {
            getViewState().showMsg(R.string.fill_in_the_name);
        }
    }

    void getUserInfo(){
        User user = Account.getUser();
        if(user != null){
            // String concatenation turns any null field into the text "null" instead of failing.
            getViewState().showPhoneNum(""+user.getMobile());
            getViewState().showName(""+user.getUserName());
            getViewState().showNickName(""+user.getNickName());
            getViewState().refreshHeadPic(""+ user.getHeadPic());
        }
    }

    void upLoadingHeadPic(String funType, String filePath){
        // Loading is stopped in onError or onComplete. A successful config then leads to
        // upLoadingUserInfo, which shows loading again once the file is uploaded.
        getViewState().showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("token", Account.getLoginToken());
        // Carries the function type, the user id and the app id string.
        QiNiuConfigRequest qiNiuConfigRequest = new QiNiuConfigRequest(funType, Account.getUserId(), "YOUR_APP_ID");
        NetworkClient.getInstance()
                .getService(APIService.class)
                .getQiNiuConfig(map, qiNiuConfigRequest)
                .compose(TransformUtils.toMain())
                .subscribe(new Observer<QiNiuConfigResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("updataHeadPic", "accessUrl: " );
                    }

                    @Override
                    public void onNext(QiNiuConfigResponse qiNiuConfigResponse) {
                        // Only a successful result starts the file upload, using the returned
                        // upload token and access URL.
                        if (qiNiuConfigResponse.isResult()){
                              Log.e("updataHeadPic", "accessUrl: "+qiNiuConfigResponse.data.accessUrl );
                              String accessUrl = qiNiuConfigResponse.data.accessUrl;
                              String accessKey = qiNiuConfigResponse.data.accessKey;
                        Log.e("updataHeadPic","str1 :"+accessUrl+"  str2 "+accessKey);
                        uploadingHeadPic(filePath,qiNiuConfigResponse.data.token,qiNiuConfigResponse.data.accessUrl);
                        }else {
                            // Response code "122" marks the account as logged out, posts a logout
                            // event with the user id on the RxBus and calls tokenInvalid. Any
                            // other code shows the server's message.
                            if (qiNiuConfigResponse.code.equals("122")){
                                Account.setLogin(false);
                                RxBus.getDefault().post(new BaseEventMessage<>(BaseEventMessage.EVENT_LOGOUT,Account.getUserId()));
                                getViewState().tokenInvalid();
                            }else {
                                getViewState().showMsg(qiNiuConfigResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers network and parsing errors, which surface as a generic
                        // server-busy message.
                        getViewState().stopLoading();
                        getViewState().showMsg(R.string.server_busy);
                    }

                    @Override
                    public void onComplete() {
                        getViewState().stopLoading();
                    }
                });

    }


    private void uploadingHeadPic(String filePath, String token, String accessUrl){
        // Only a successful upload goes on to update the user record; a failed one is just logged.
        UploadFileUtils.upLoadPicture(filePath, token, (key, info, response) -> {
            Log.i("qiniucomplete", "key = " + key + ":" + info+":"+response);
            if (info.isOK()) {
                Log.d("updataHeadPic", "accessUrl: " +accessUrl);
                upLoadingUserInfo("", "", key, accessUrl);
            }
        }, new UploadOptions(null, null, false, (key, percent) -> Log.i("qiniuprogress", key + ": " + percent), () -> isCancel));
    }

    void isCancelled(boolean isCancel){
        this.isCancel = isCancel;
    }

    private void upLoadingUserInfo(String userName, String nickName, String headPic, String accessUrl){
        getViewState().showLoading();
        // Fields that are not changing are passed as empty strings, and the success branch skips
        // those same empty fields.
        UserUpdataRequest userUpdataRequest = new UserUpdataRequest(Account.getUserId(),userName,nickName,headPic,"YOUR_APP_ID");
        Map<String, Object> map = new HashMap<>();
        map.put("token", Account.getLoginToken());
        NetworkClient.getInstance()
                .getService(APIService.class)
                .userUpdata(map, userUpdataRequest)
                .enqueue(new Callback<SimpleResponse>() {
                    @Override
                    public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                        getViewState().stopLoading();
                        // A field is updated only after three checks: HTTP success, then a true
                        // result in the body, then a non-empty value for that field.
                        if(response.isSuccessful()){
                            if (response.body().isResult()){
                                if(!Check.isEmpty(userName)) {
                                    Account.setUserName(userName);
                                    getViewState().showName(userName);
                                    // The name and nickname branches both close the screen after
                                    // storing and showing the new value.
                                    getViewState().finishSelf();
                                }
                                if(!Check.isEmpty(nickName)) {
                                    Account.setUserNick(nickName);
                                    getViewState().showNickName(nickName);
                                    getViewState().finishSelf();
                                }
                                if(!Check.isEmpty(headPic)) {
                                    Log.d("updataHeadPic", "accessUrl: " +accessUrl);
                                    // The stored URL is accessUrl followed by the key. For
                                    // example, accessUrl "a/" and key "b.jpg" give "a/b.jpg".
                                    Account.setUserHeadPic(accessUrl+headPic);
                                    getViewState().refreshHeadPic(accessUrl+headPic);
                                }
                            }else {
                                // Code "122" here marks the account logged out, clears the user id
                                // to an empty string and calls tokenInvalid.
                                if (response.body().code.equals("122")){
                                    Account.setLogin(false);
                                    Account.setUserId("");
                                    getViewState().tokenInvalid();
                                }else {
                                    getViewState().showMsg(response.body().message);
                                }
                            }
                        }else {
                            // For a non-2xx status, the HTTP reason text is shown.
                            getViewState().showMsg(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse> call, Throwable t) {
                        // A transport failure only hides loading; no message is shown.
                        getViewState().stopLoading();
                    }
                });
    }


    /**
     * The caller supplies the request map, which is sent with the call.
     */
    void logout(Map<String, Object> map) {
        getViewState().showLoading();
        // The body carries the login token, the user id and the app id string.
        LogoutRequest logoutRequest = new LogoutRequest(Account.getLoginToken(), Account.getUserId(), "YOUR_APP_ID");
        NetworkClient.getInstance().getService(APIService.class).exitLogin(map, logoutRequest)
                .enqueue(new Callback<SimpleResponse>() {
                    @Override
                    public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                        getViewState().stopLoading();
                        // Any successful HTTP status counts as a logout, whatever the body's
                        // result, and runs the full local teardown.
                        if (response.isSuccessful()) {
                            Account.setLogin(false);
                            // The current device's record, if there is one, is deleted while the
                            // user id is still readable, before the user itself is removed.
                            if (MainApplication.getInstance().getmDeviceBean() != null) {
                                DeviceRepository.deleteSingleModle(Account.getUserId(),MainApplication.getInstance().getmDeviceBean().getDeviceId(),"user_device");
                            }
                            // Runs after the device record is removed, and before the screen
                            // closes and the MQTT connection is dropped.
                            Account.deleteUser(Account.getUser());
                            getViewState().finishSelfLogout();
                            CloudringSDK.getInstance().disConnect();
                            // %S prints the server message in upper case.
                            Timber.i("logout response :%S", response.body().message);
                        } else {
                            getViewState().showMsg(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse> call, Throwable t) {
                        getViewState().stopLoading();
                    }
                });

    }
}
