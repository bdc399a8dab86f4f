/*
 * Submits the user's agreement to an employer contract for a job, with an optional signature
 * image, as a form POST through OkHttpUtils. The outcome is reported on the LiveEventBus key
 * "event_apply_job_terms_policy_korea". doSubmit reads the token from SPUtils, adds only the
 * fields that carry a value, and executes the request with a StringCallback. Both callbacks
 * dismiss the LoadingDialogManager dialog and show a toast. A response whose code is 200 posts
 * true; every other response or a request error posts false.
 */
package com.sollerex.component_parttime.mvvm.model;

import android.text.TextUtils;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class KoreaJobTermWebViewModel extends BasicYYPresenter {
    /**
     * Returns the last path segment only when the path contains "/". For example,
     * "/sdcard/sign/a.png" gives "a.png", while a bare "a.png" or an empty path gives "". An empty
     * result later stops the signature from being attached.
     */
    private String getFileName(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            File file = new File(path);
            return file.getName();
        }
        return "";
    }

    public void doSubmit(
            int job_id,
            String employer_admin_id,
            String signatureCanvasUrl) {
        // The token defaults to "" when nothing is stored under "user_token_v3". It is appended
        // directly to the text "bearer" to form the Authorization header.
        String loginAuth = SPUtils.getInstance(CommUtils.getContext()).getString(
                "user_token_v3", "");
        String Url = YYConstants.API_BASE_URL + "/index.php/api/employee/agree/employer/contract/store";
        YYLogUtils.w("Url:" + Url);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(Url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + loginAuth);

        // A job_id of 0 is treated as absent, and the field is left out of the form.
        if (job_id != 0) {
            postFormBuilder.addParams("job_id", String.valueOf(job_id));
        }

        if (!CheckUtil.isEmpty(employer_admin_id)) {
            postFormBuilder.addParams("employer_admin_id", employer_admin_id);
        }

        // The signature is attached as file part "signature" only when getFileName yields a name,
        // meaning the path is non-empty and contains "/".
        if (!CheckUtil.isEmpty(signatureCanvasUrl) && !CheckUtil.isEmpty(getFileName(signatureCanvasUrl))) {
            postFormBuilder.addFile("signature", getFileName(signatureCanvasUrl),
                    new File(signatureCanvasUrl));
        }

        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the loading dialog is closed, the error is shown and false is posted to
                // the listeners.
                e.printStackTrace();
                LoadingDialogManager.get().dismissLoading();
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                LiveEventBus.get("event_apply_job_terms_policy_korea", Boolean.class).post(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed as an ErrorBean. Its message is toasted whatever the code,
                // and only code 200 counts as success.
                ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                LoadingDialogManager.get().dismissLoading();
                ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                if (errorBean.getCode() == 200) {
                    LiveEventBus.get("event_apply_job_terms_policy_korea", Boolean.class).post(true);
                } else {
                    LiveEventBus.get("event_apply_job_terms_policy_korea", Boolean.class).post(false);
                }
            }
        });
    }
}
