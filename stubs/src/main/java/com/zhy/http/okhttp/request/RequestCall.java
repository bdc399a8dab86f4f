// Stand-in for okhttputils (not served by Maven Central): one built POST. execute sends it with the served okhttp3
// client (url-encoded form, or multipart when files were added) and reports the outcome on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {

    private final String url;
    private final Object tag;
    private final int id;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final List<PostFormBuilder.FileInput> files;

    public RequestCall(String url, Object tag, int id, Map<String, String> headers, Map<String, String> params,
                       List<PostFormBuilder.FileInput> files) {
        this.url = url;
        this.tag = tag;
        this.id = id;
        this.headers = headers;
        this.params = params;
        this.files = files;
    }

    private RequestBody buildBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (PostFormBuilder.FileInput f : files) {
            String type = URLConnection.guessContentTypeFromName(f.filename);
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(f.key, f.filename, RequestBody.create(mediaType, f.file));
        }
        return multipart.build();
    }

    private Request generateRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag).post(buildBody());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            if (callback != null) {
                utils.deliver(() -> {
                    callback.onError(null, e, id);
                    callback.onAfter(id);
                });
            }
            return;
        }
        Call call = utils.getOkHttpClient().newCall(request);
        // Unlike okhttputils, which calls onBefore directly on the thread that calls execute, this
        // stub posts onBefore to the main thread, so it runs after execute has returned.
        if (callback != null) {
            utils.deliver(() -> callback.onBefore(request, id));
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(utils, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(utils, callback, c, new IOException("Canceled!"));
                    } else if (!response.isSuccessful()) {
                        fail(utils, callback, c, new IOException("request failed , response code is : "
                                + response.code()));
                    } else if (callback != null) {
                        Object result = callback.parseNetworkResponse(response, id);
                        utils.deliver(() -> {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        });
                    }
                } catch (Exception e) {
                    fail(utils, callback, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(OkHttpUtils utils, Callback callback, Call c, Exception e) {
        if (callback == null) {
            return;
        }
        utils.deliver(() -> {
            callback.onError(c, e, id);
            callback.onAfter(id);
        });
    }
}
