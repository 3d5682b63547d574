package com.magic.publiclib.network;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit client for the REST server: Gson bodies, Call and RxJava2 results, Call
 * callbacks on the main thread. init(baseUrl) must run first (at app start).
 */
public final class NetworkClient {
    private static volatile NetworkClient instance;

    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private NetworkClient(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Retrofit only picks the main thread by itself on a device's own VM.
                .callbackExecutor(mainHandler::post)
                .build();
    }

    /** Points the client at the server, e.g. the string resource api_base_url. */
    public static synchronized void init(String baseUrl) {
        instance = new NetworkClient(baseUrl);
    }

    public static NetworkClient getInstance() {
        NetworkClient client = instance;
        if (client == null) {
            throw new IllegalStateException("NetworkClient.init(baseUrl) has not been called");
        }
        return client;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        Object api = services.get(service);
        if (api == null) {
            api = retrofit.create(service);
            services.put(service, api);
        }
        return (T) api;
    }
}
