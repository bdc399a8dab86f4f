/*
 * Submits a guardian consent form with student and guardian details and an optional signature
 * image, as a form POST through OkHttpUtils. The result is announced on the LiveEventBus key
 * "event_parent_consent_korea". doSubmit reads the stored token, adds each text field only when it
 * has a value, attaches the signature when its path yields a file name, and executes the request
 * with a StringCallback. Both callbacks close the LoadingDialogManager dialog and show a toast.
 * Listeners receive true only for a response code of 200, and false for any other code or a
 * request error.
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

public class KoreaParentConsentViewModel extends BasicYYPresenter {

    /**
     * Gives the part after the last separator only for a path containing "/". An empty path or a
     * name without "/" returns "", and that blocks the signature upload below.
     */
    private String getFileName(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            File file = new File(path);
            return file.getName();
        }
        return "";
    }

    public void doSubmit(
            String school,
            String student_grade,
            String clazz,
            String student_id,
            String full_name,
            String guardian,
            String guardian_phone,
            String signatureCanvasUrl) {
        // The token comes from SPUtils under "user_token_v3" and falls back to "". It is joined
        // straight onto "bearer" in the Authorization header.
        String loginAuth = SPUtils.getInstance(CommUtils.getContext()).getString(
                "user_token_v3", "");
        String Url = YYConstants.API_BASE_URL + "/index.php/api/employee/guardian/agreement/store";

        YYLogUtils.w("Url:" + Url);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(Url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + loginAuth);

        // Each of the seven text fields is sent only when non-empty, so an empty argument leaves
        // its field out entirely instead of sending a blank value.
        if (!CheckUtil.isEmpty(school)) {
            postFormBuilder.addParams("school", school);
        }

        // The argument student_grade is sent under the field name "grade".
        if (!CheckUtil.isEmpty(student_grade)) {
            postFormBuilder.addParams("grade", student_grade);
        }

        // clazz is sent under the field name "class".
        if (!CheckUtil.isEmpty(clazz)) {
            postFormBuilder.addParams("class", clazz);
        }

        if (!CheckUtil.isEmpty(student_id)) {
            postFormBuilder.addParams("student_id", student_id);
        }

        if (!CheckUtil.isEmpty(full_name)) {
            postFormBuilder.addParams("full_name", full_name);
        }

        if (!CheckUtil.isEmpty(guardian)) {
            postFormBuilder.addParams("guardian", guardian);
        }

        if (!CheckUtil.isEmpty(guardian_phone)) {
            postFormBuilder.addParams("guardian_phone", guardian_phone);
        }

        // The signature goes out as file part "signature", named by getFileName, only when the
        // path is non-empty and contains "/".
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
                // On failure the loading dialog is closed, the error is shown and false is posted.
                e.printStackTrace();
                LoadingDialogManager.get().dismissLoading();
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                LiveEventBus.get("event_parent_consent_korea", Boolean.class).post(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is read as an ErrorBean. Its message is shown in every case, and the
                // code decides whether true or false is posted.
                ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                LoadingDialogManager.get().dismissLoading();
                ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                if (errorBean.getCode() == 200) {
                    LiveEventBus.get("event_parent_consent_korea", Boolean.class).post(true);
                } else {
                    LiveEventBus.get("event_parent_consent_korea", Boolean.class).post(false);
                }
            }
        });
    }
}
