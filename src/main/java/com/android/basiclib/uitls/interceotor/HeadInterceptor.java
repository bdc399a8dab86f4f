/*
 * Adds a platform header to each outgoing request and, when the package version can be read, an
 * app-version header, then passes the rebuilt request on down the chain.
 */
package com.android.basiclib.uitls.interceotor;

import com.android.basiclib.uitls.CommUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every request of the app carries: the platform and the app version.
 */
public class HeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any value of the same name already on the request instead of adding a
        // second one.
        builder.header("platform", "android");
        String version = appVersion();
        if (version != null) {
            builder.header("app-version", version);
        }
        return chain.proceed(builder.build());
    }

    private static String appVersion() {
        // Looked up again on every request. Any lookup failure yields null, and the header is then
        // left off.
        try {
            return CommUtils.getContext().getPackageManager()
                    .getPackageInfo(CommUtils.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
