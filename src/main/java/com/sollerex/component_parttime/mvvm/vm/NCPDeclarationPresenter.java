/*
 * Submits a health declaration form together with a signature image file as a POST through
 * OkHttpUtils, and reports the outcome to an INCPDeclarationView. submitDeclaration needs a
 * non-empty token and signature path. It always sends five answer fields and adds three detail
 * fields only when they are non-empty. A large loading dialog appears in onBefore and is closed in
 * onAfter. On a 200 code, the view is told whether the answers show no travel and no symptoms.
 */
package com.sollerex.component_parttime.mvvm.vm;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.mvvm.view.INCPDeclarationView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class NCPDeclarationPresenter extends BasicYYPresenter<INCPDeclarationView> {


    public NCPDeclarationPresenter(INCPDeclarationView mView) {
        super(mView);
    }

    public void submitDeclaration(String travelled_china,
                                  String travelled_countries,
                                  String travelled_countries_name,
                                  String travelled_countries_date,
                                  String family_travelled_china,
                                  String symptoms,
                                  String symptoms_detail,
                                  String acknowledge,
                                  String signUrl) {
        // checkTokenAndStutus() is called once here, and the same token goes into the
        // Authorization header.
        String token = checkTokenAndStutus();
        // A missing token or signature path returns silently: no dialog, no toast and no view
        // callback.
        if (CheckUtil.isEmpty(token) || CheckUtil.isEmpty(signUrl)) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        // These five answers are sent on every submission that passes the checks above.
        params.put("travelled_china", travelled_china);
        params.put("travelled_countries", travelled_countries);
        params.put("family_travelled_china", family_travelled_china);
        params.put("symptoms", symptoms);
        params.put("acknowledge", acknowledge);
        // Empty optional details are left out of the form rather than sent as empty values.
        if (!CheckUtil.isEmpty(travelled_countries_name)) {
            params.put("travelled_countries_name", travelled_countries_name);

        }
        if (!CheckUtil.isEmpty(travelled_countries_date)) {
            params.put("travelled_countries_date", travelled_countries_date);
        }
        if (!CheckUtil.isEmpty(symptoms_detail)) {
            params.put("symptoms_detail", symptoms_detail);
        }
        // signUrl is treated as a local file path; its file name becomes the upload name of the
        // "sign" part.
        File file = new File(signUrl);
        YYLogUtils.w("params:" + params + "file:" + signUrl);
        // The endpoint is built on YYConstants.API_BASE_URL, and the Accept header asks for the v3
        // API format.
        OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/ncov/save")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v3+json")
                .addHeader("Authorization", token)
                .addFile("sign", file.getName(), file)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Paired with the dialog opened in onBefore, so the dialog closes once the
                        // call finishes.
                        LoadingDialogManager.get().dismissLoading();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingDialogManager.get().showBigLoading(mActivity);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are logged and a failure message is shown to the user.
                        e.printStackTrace();
                        // The user sees a fixed message, not the exception text.
                        ToastUtils.get().showFailText(mActivity, "Submit failed, please try again");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is read as an ErrorBean only to get its code and message; only
                        // code 200 counts as success.
                        ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (errorBean.getCode() == 200) {
                            ToastUtils.get().showSuccessText(mActivity, "Successful");
                            // Worked example: travelled_china "0", family_travelled_china "0" and
                            // symptoms "0" give true. Changing any one of them, for instance
                            // symptoms to "2", gives false, because any symptoms value other than
                            // "0" counts as reported.
                            if (travelled_china.equals("1") || family_travelled_china.equals("1") || !symptoms.equals("0")) {
                                mView.onSubmitDeclarationSuccess(false);
                            } else {
                                mView.onSubmitDeclarationSuccess(true);
                            }
                        } else {
                            // A non-200 code shows the server message and does not call the view.
                            ToastUtils.get().showFailText(mActivity, errorBean.getMessage());
                        }

                    }
                });


    }
}
