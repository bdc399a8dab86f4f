package com.android.basiclib.uitls.interceotor;

import com.android.basiclib.uitls.Log.YYLogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method and url) and its reply (code, time and up to 64 KB of the body).
 */
public class LoggingInterceptor implements Interceptor {
    private static final long MAX_BODY_LOG = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        YYLogUtils.w("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1_000_000;
        String body = response.peekBody(MAX_BODY_LOG).string();
        YYLogUtils.w("<-- " + response.code() + " " + request.url() + " (" + ms + "ms) " + body);
        return response;
    }
}
