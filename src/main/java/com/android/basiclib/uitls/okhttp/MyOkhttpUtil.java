package com.android.basiclib.uitls.okhttp;

import com.android.basiclib.uitls.RetrofitUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain OkHttp requests for what Retrofit does not cover: multipart uploads, form posts and file
 * downloads. They share the app's OkHttp client.
 */
public class MyOkhttpUtil {

    /**
     * Posts the params as a form.
     */
    public static void okHttpPost(String url, Map<String, String> params, Map<String, String> headers, CallBackUtil.CallBackString callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        send(request(url, headers).post(form.build()).build(), callBack);
    }

    /**
     * Uploads the file in the fileKey field under its own name, with the params as form fields.
     */
    public static void okHttpUploadFile(String url, File file, String fileKey, String fileType,
                                        Map<String, String> params, Map<String, String> headers,
                                        CallBackUtil.CallBackString callBack) {
        okHttpUploadFile(url, file, file.getName(), fileKey, fileType, params, headers, callBack);
    }

    /**
     * Uploads the file in the fileKey field under fileName, with the params as form fields.
     */
    public static void okHttpUploadFile(String url, File file, String fileName, String fileKey, String fileType,
                                        Map<String, String> params, Map<String, String> headers,
                                        CallBackUtil.CallBackString callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        body.addFormDataPart(fileKey, fileName, RequestBody.create(MediaType.parse(fileType), file));
        send(request(url, headers).post(body.build()).build(), callBack);
    }

    /**
     * Downloads the url into the callback's file.
     */
    public static void okHttpDownloadFile(String url, CallBackUtil.CallBackFile callBack) {
        send(new Request.Builder().url(url).get().build(), callBack);
    }

    /**
     * A request with the caller's headers. The body sets its own content type, so a
     * "Content-Type" header is left out.
     */
    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null && !"content-type".equalsIgnoreCase(e.getKey())) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        return builder;
    }

    private static <T> void send(Request request, CallBackUtil<T> callBack) {
        RetrofitUtils.get().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.deliverFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callBack.deliverResponse(call, response);
            }
        });
    }
}
