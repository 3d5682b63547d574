/*
 * Retrofit declarations of the account, upload-config, version, family and content calls; each
 * method maps a path to its request and answer types. Most return a Call that the caller must
 * execute or enqueue itself, while getQiNiuConfig gives an Observable and the two content calls a
 * Single for RxJava chains. Every other call sends a header map, but sendSmsCode, updataVersion
 * and the two content calls send no headers.
 */
package com.ralvatro.www.network;

import com.ralvatro.www.model.request.AddFamilyRequest;
import com.ralvatro.www.model.request.ChangePasswordRequest;
import com.ralvatro.www.model.request.DeleteFamilyRequest;
import com.ralvatro.www.model.request.FeedbackRequest;
import com.ralvatro.www.model.request.LoginRequest;
import com.ralvatro.www.model.request.LogoutRequest;
import com.ralvatro.www.model.request.QiNiuConfigRequest;
import com.ralvatro.www.model.request.RegisterRequest;
import com.ralvatro.www.model.request.ResetPasswordRequest;
import com.ralvatro.www.model.request.SmsCodeRequest;
import com.ralvatro.www.model.request.UserUpdataRequest;
import com.ralvatro.www.model.response.AddFamilyResponse;
import com.ralvatro.www.model.response.DeleteFamilyResponse;
import com.ralvatro.www.model.response.LoginResponse;
import com.ralvatro.www.model.response.QiNiuConfigResponse;
import com.ralvatro.www.model.response.SimpleResponse;
import com.ralvatro.www.model.response.VersionInfoResponse;
import com.ralvatro.www.ui.model.ChildContentResponse;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The backend REST API, relative to the api_base_url setting. The map argument goes out as
 * request headers (APIUtils.toMap, or {"token": login token}); its values must not be null.
 */
public interface APIService {

    /**
     * A successful answer's data carries the user id, the login token and the IM token.
     */
    @POST("user/login")
    Call<LoginResponse> login(@HeaderMap Map<String, Object> map, @Body LoginRequest request);

    @POST("user/register")
    Call<SimpleResponse> register(@HeaderMap Map<String, Object> map, @Body RegisterRequest request);

    /**
     * The only POST with no header map. The code it triggers is what RegisterRequest and
     * ResetPasswordRequest carry in their code field.
     */
    @POST("user/sms")
    Call<SimpleResponse> sendSmsCode(@Body SmsCodeRequest request);

    @POST("user/password/reset")
    Call<SimpleResponse> resetPassword(@HeaderMap Map<String, Object> map, @Body ResetPasswordRequest request);

    @POST("user/password/change")
    Call<SimpleResponse> changePassword(@HeaderMap Map<String, Object> map, @Body ChangePasswordRequest request);

    @POST("user/update")
    Call<SimpleResponse> userUpdata(@HeaderMap Map<String, Object> map, @Body UserUpdataRequest request);

    @POST("user/logout")
    Call<SimpleResponse> exitLogin(@HeaderMap Map<String, Object> map, @Body LogoutRequest request);

    @POST("user/feedback")
    Call<SimpleResponse> feedback(@HeaderMap Map<String, Object> map, @Body FeedbackRequest request);

    /**
     * Returns an Observable so it can be chained, for example through TransformUtils.toMain(). The
     * answer's token and accessUrl serve a Qiniu upload, and the uploaded key is then read at
     * accessUrl + key.
     */
    @POST("qiniu/config")
    Observable<QiNiuConfigResponse> getQiNiuConfig(@HeaderMap Map<String, Object> map, @Body QiNiuConfigRequest request);

    /**
     * A plain GET with query parameters and no headers: product and platform go out as
     * ?product=…&platform=…, and Retrofit leaves out a parameter whose value is null.
     */
    @GET("app/version")
    Call<VersionInfoResponse> updataVersion(@Query("product") String product, @Query("platform") String platform);

    /**
     * Both family calls answer with only BaseResponse fields, so success is read from result and
     * code alone.
     */
    @POST("family/add")
    Call<AddFamilyResponse> addFamily(@HeaderMap Map<String, Object> map, @Body AddFamilyRequest request);

    @POST("family/delete")
    Call<DeleteFamilyResponse> deleteFamily(@HeaderMap Map<String, Object> map, @Body DeleteFamilyRequest request);

    /** Content catalogue: categories (query of ChildContentRequest.toMap; no null values). */
    @GET("content/cats")
    Single<ChildContentResponse> getContentCats(@QueryMap Map<String, Object> query);

    /** Content catalogue: audio items (query of ChildContentRequest.toAudioMap; no null values). */
    @GET("content/audios")
    Single<ChildContentResponse> getContentAudios(@QueryMap Map<String, Object> query);
}
