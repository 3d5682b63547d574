/*
 * Loads the content catalogue over HTTP and plays its items on a device through the cloud SDK,
 * turning each outcome into a call on the view state. Catalogue requests go through load, which
 * wraps a Retrofit Single, shows and hides loading, and adds the subscription to disposables so
 * onDestroy can drop it. Play and control commands go out through CloudringSDK, and the answer
 * comes back through cloudringFactory into onCloudAnswer. The waitPlay and waitControl flags pair
 * each command with the next answer of its kind. The listener is set in onFirstViewAttach and
 * removed in onDestroy, so answers only arrive between those two calls.
 */
package com.ralvatro.www.ui.infanteducation;

import android.util.Log;

import com.arellomobile.mvp.MvpPresenter;
import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.sdk.CloudringCallback;
import com.fgecctv.mqttserve.sdk.ICloudringFactory;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.network.NetworkClient;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.network.APIService;
import com.ralvatro.www.ui.model.ChildContentRequest;
import com.ralvatro.www.ui.model.ChildContentResponse;
import com.ralvatro.www.ui.model.ContentsInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the content catalogue over HTTP ({api_base_url}content/cats and content/audios) and plays
 * its items on the robot through the cloud. Every answer reaches the view on the main thread.
 */
public class EducationPresenter extends MvpPresenter<EducationView> {
    private static final String TAG = "EducationPresenter";
    /**
     * Each request gets a fresh random 64-bit nonce written as unpadded hex: nextLong returning -1
     * gives "ffffffffffffffff", and 255 gives "ff".
     */
    private static final Random RANDOM = new Random();

    /**
     * Holds every catalogue subscription started by load; clearing it in onDestroy disposes them,
     * so no late answer reaches the view of a destroyed presenter.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Set while this presenter waits for its own play / control answer: the cloud answers every listener. */
    private boolean waitPlay;
    private boolean waitControl;

    /**
     * Both overrides keep the factory's default handling by calling super first, then pass the raw
     * JSON on with a flag saying which kind of answer it is.
     */
    private final ICloudringFactory cloudringFactory = new ICloudringFactory() {
        @Override
        public void playAudio(String json) {
            super.playAudio(json);
            onCloudAnswer(json, true);
        }

        @Override
        public void controlAudio(String json) {
            super.controlAudio(json);
            onCloudAnswer(json, false);
        }
    };

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // This runs once per presenter, not on every view re-attach, so only one listener is
        // registered for the presenter's whole life.
        CloudringCallback.getInstance().setICloudringListener(cloudringFactory);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the disposables are cleared, so neither cloud answers nor
        // HTTP results reach the view after this.
        CloudringCallback.getInstance().removeICloudringListener(cloudringFactory);
        disposables.clear();
        super.onDestroy();
    }

    /** Categories under catIds ("" = the root categories) → displayContent. */
    public void getChildContent(String deviceId, String userId, String timeStamp, int offset, int limit, String catIds) {
        Map<String, Object> query = request(deviceId, userId, timeStamp, offset, limit, catIds).toMap();
        // A null category list becomes an empty list, so the view never receives null. Any other
        // list is copied, so the view can change it freely.
        load("content/cats", api().getContentCats(withoutNulls(query)), response -> getViewState().displayContent(
                response.audioInfo.cats == null ? new ArrayList<>() : new ArrayList<>(response.audioInfo.cats)));
    }

    /** Audio items of the category catIds → displayAudio. */
    public void getAudioInfo(String deviceId, String userId, String timeStamp, int offset, int limit, String catIds,
                             int verbose, int chapter) {
        Map<String, Object> query = request(deviceId, userId, timeStamp, offset, limit, catIds).toAudioMap(verbose, chapter);
        load("content/audios", api().getContentAudios(withoutNulls(query)), response -> getViewState().displayAudio(
                response.audioInfo.contents == null ? new ArrayList<>() : new ArrayList<>(response.audioInfo.contents)));
    }

    /** Plays the item on the device; the cloud's answer gives playSuccess or playFail. */
    public void play(DeviceBean deviceBean, ContentsInfo contentsInfo) {
        // Without a device id or an item, playFail is sent at once and nothing goes to the cloud;
        // waitPlay is left as it was.
        if (deviceBean == null || deviceBean.getDeviceId() == null || contentsInfo == null) {
            getViewState().playFail();
            return;
        }
        // The flag is set before the send, so an answer that arrives right away is already
        // accepted by onCloudAnswer.
        waitPlay = true;
        // Uses id and name when they are set; otherwise it falls back to audio_id and audio_name.
        CloudringSDK.getInstance().playAudio(Account.getUserId(), deviceBean.getDeviceId(),
                contentsInfo.id != null ? contentsInfo.id : contentsInfo.audio_id,
                contentsInfo.name != null ? contentsInfo.name : contentsInfo.audio_name, contentsInfo.play_url);
    }

    /** Sends a play control command ("1" pause, "2" go on, "3" stop) to the device; a refusal gives controlFail. */
    public void control(DeviceBean deviceBean, String cmd) {
        if (deviceBean == null || deviceBean.getDeviceId() == null) {
            getViewState().controlFail();
            return;
        }
        // Set before the send for the same reason as waitPlay.
        waitControl = true;
        CloudringSDK.getInstance().controlAudio(Account.getUserId(), deviceBean.getDeviceId(), cmd);
    }

    /**
     * Builds the query from the package name, the caller's ids and timestamp, a fresh nonce,
     * paging values and catIds.
     */
    private ChildContentRequest request(String deviceId, String userId, String timeStamp, int offset, int limit, String catIds) {
        // No app secret ships with the app, so no signature is sent (null values stay out of the query).
        return new ChildContentRequest().childRequest(MainApplication.getInstance().getPackageName(), deviceId, userId,
                timeStamp, Long.toHexString(RANDOM.nextLong()), null, offset, limit, catIds);
    }

    private static APIService api() {
        return NetworkClient.getInstance().getService(APIService.class);
    }

    /** Retrofit refuses null query values: they stay out of the query. */
    private static Map<String, Object> withoutNulls(Map<String, Object> query) {
        // Removing nulls from the values view deletes those entries from the map itself, which is
        // then returned: {sign=null, offset=0} becomes {offset=0}.
        query.values().removeAll(Collections.singleton(null));
        return query;
    }

    private void load(String path, Single<ChildContentResponse> call, Consumer<ChildContentResponse> onData) {
        // Loading is shown before the subscription starts, and hideLoading follows once on either
        // the success or the error path.
        getViewState().showLoading();
        disposables.add(call
                .map(response -> {
                    // A body without audioInfo is turned into an error, so it ends in loadFail
                    // instead of reaching onData, which reads response.audioInfo.
                    if (response.audioInfo == null) {
                        throw new IOException("no audioinfos");
                    }
                    return response;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getViewState().hideLoading();
                    onData.accept(response);
                }, error -> {
                    // The path is logged so the two catalogue calls can be told apart in the logs.
                    Log.w(TAG, path + " failed: " + error);
                    getViewState().hideLoading();
                    getViewState().loadFail();
                }));
    }

    /** Answers of the cloud (on the main thread); only the request this presenter sent is answered. */
    private void onCloudAnswer(String json, boolean play) {
        // Ignores any answer of a kind this presenter is not waiting for.
        if (play ? !waitPlay : !waitControl) {
            return;
        }
        // The flag is cleared before parsing, so only the first answer after each command is
        // handled.
        if (play) {
            waitPlay = false;
        } else {
            waitControl = false;
        }
        String errorNo = "";
        String errorMsg = "";
        try {
            // A null answer is parsed as "{}", which leaves errorNo empty and leads to the failure
            // path.
            JSONObject object = new JSONObject(json == null ? "{}" : json);
            // optString gives "" for a missing key, so a missing error_no counts as failure.
            errorNo = object.optString("error_no");
            errorMsg = object.optString("error_msg");
        } catch (JSONException e) {
            Log.w(TAG, "bad answer: " + json);
        }
        // A successful control command has no view callback; only a successful play produces
        // playSuccess.
        if ("0".equals(errorNo)) {
            if (play) {
                getViewState().playSuccess();
            }
            return;
        }
        // A non-empty server message is shown before the fail callback.
        if (!errorMsg.isEmpty()) {
            getViewState().showMsg(errorMsg);
        }
        if (play) {
            getViewState().playFail();
        } else {
            getViewState().controlFail();
        }
    }
}
