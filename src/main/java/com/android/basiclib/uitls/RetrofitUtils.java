/*
 * Every service, whatever its base url, goes through the same interceptors, HeadInterceptor before
 * LoggingInterceptor in the order added, and the same 30-second timeouts. createService is the
 * entry point: it normalises the url, reuses or builds the Retrofit for it, then has Retrofit make
 * the interface.
 */
package com.android.basiclib.uitls;

import com.android.basiclib.uitls.interceotor.HeadInterceptor;
import com.android.basiclib.uitls.interceotor.LoggingInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services: JSON through Gson, calls as RxJava 2 Observables, one shared
 * OkHttp client and one Retrofit per base url.
 */
public class RetrofitUtils {
    private static final RetrofitUtils INSTANCE = new RetrofitUtils();
    private final OkHttpClient mClient;
    private final Map<String, Retrofit> mRetrofits = new HashMap<>();

    private RetrofitUtils() {
        mClient = new OkHttpClient.Builder()
                .addInterceptor(new HeadInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static RetrofitUtils get() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * Synchronized because the HashMap is not thread-safe; two threads asking for a new url at
     * once could otherwise both build and write it.
     */
    public synchronized <T> T createService(Class<T> service, String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = mRetrofits.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mRetrofits.put(url, retrofit);
        }
        return retrofit.create(service);
    }
}
