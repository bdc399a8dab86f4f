/*
 * Submits a share-code certificate taken from a BritainCertBean to the certificate/share-code
 * endpoint. The bean supplies the id, an optional number and a list of files.
 * submitBritainShareCode builds the multipart form and sends it asynchronously. It posts true to
 * mSubmitLiveData on code 200, or false with a toast of the server message otherwise. Unlike the
 * skill-certificate view models, it leaves the cached profile unchanged.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.bean.BritainCertBean;
import com.calderio.router.bean.BritainCertResponseBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class BritainEditShareCodeViewModel extends BasicYYPresenter {

    /**
     * Not read by the submission.
     */
    public String mDateStr;

    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public void submitBritainShareCode(BritainCertBean britainCertInfoBean) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString(
                "user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/certificate/share-code";

        YYLogUtils.w("Url:" + url);
        PostFormBuilder mBuilder = OkHttpUtils.post()
                .url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token);
        // The bean's id is always sent; number is added only when it is not empty.
        mBuilder.addParams("id", britainCertInfoBean.id);
        if (!CheckUtil.isEmpty(britainCertInfoBean.number)) {
            mBuilder.addParams("number", britainCertInfoBean.number);
        }
        for (int i = 0; i < britainCertInfoBean.file.size(); i++) {
            String path = britainCertInfoBean.file.get(i);
            if (path != null) {
                if (path.startsWith("http")) {
                    mBuilder.addParams("certificate[" + i + "]", path);
                    continue;
                }
                mBuilder.addFile("certificate[" + i + "]", getFileName(path), new File(path));
            }
        }
        mBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                LoadingDialogManager.get().dismissLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed with the application's shared Gson, and only a code of 200
                // counts as success. On success no toast is shown.
                BritainCertResponseBean resultBean = BaseApplication.getGson().fromJson(response,
                        BritainCertResponseBean.class);
                if (resultBean.code == 200) {
                    mSubmitLiveData.postValue(true);
                } else {
                    mSubmitLiveData.postValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), resultBean.message);
                }
            }
        });
    }

    /**
     * Returns the last path segment only when the path contains a slash, and an empty string
     * otherwise, so a bare "a.jpg" is attached with an empty file name.
     */
    private String getFileName(String path) {
        String fileName = "";
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            fileName = new File(path).getName();
        }
        return fileName;
    }
}
