/*
 * Checks a new mobile number and its SMS code with the server and, on success, hands both back to
 * the screen that opened this page. The page hosts EditMobileInputFragment, which calls
 * editMobileNumber through OnEditMobileNumberListener. That method posts the check. A reply with
 * code 200 publishes a VerificationCodeEventData on "event_mobile_num_check_success" and closes
 * the page. Any other outcome leaves the page open and shows a toast.
 */
package com.fenridor.yyjobs.ui.activity;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.fenridor.yyjobs.interfaces.OnEditMobileNumberListener;
import com.fenridor.yyjobs.ui.fragment.mobile.EditMobileInputFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Change mobile number: EditMobileInputFragment collects the new number and its SMS code; once the server finds the
 * code is the one sent to that number (POST /employee/auth/code/check), the number and the code go to the opener
 * ("event_mobile_num_check_success"), which shows the number and saves it with POST /employee/profile/edit.
 */
public class EditMobileActivity extends BasicSupportActivity implements OnEditMobileNumberListener {

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_mobile_flow;
    }

    @Override
    public void init() {
        findViewById(com.fenridor.yyjobs.R.id.iv_mobile_flow_back).setOnClickListener(v -> finish());
        // Adds the input fragment only when the container is empty, so after the activity is
        // recreated the restored fragment and its typed input are kept rather than replaced.
        if (getSupportFragmentManager().findFragmentById(com.fenridor.yyjobs.R.id.fl_mobile_flow_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.fenridor.yyjobs.R.id.fl_mobile_flow_container, new EditMobileInputFragment())
                    .commit();
        }
    }

    @Override
    public void editMobileNumber(String mobileNumber, String verificationCode) {
        // Both callbacks dismiss this loading dialog, so every outcome of the request closes it.
        LoadingDialogManager.get().showLoading(this);
        OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/auth/code/check")
                .addParams("member_mobile", mobileNumber)
                .addParams("code", verificationCode)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v1+json")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.request_server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogManager.get().dismissLoading();
                        // The body is read as ErrorBean. Gson returns null for an empty body,
                        // which falls to the else branch and shows an empty toast.
                        ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (bean != null && bean.getCode() == 200) {
                            VerificationCodeEventData checked = new VerificationCodeEventData();
                            checked.mMobileNum = mobileNumber;
                            checked.mVerificationCode = verificationCode;
                            // The event carries the number and code exactly as they reached this
                            // method, and the opener uses them to save the number. finish runs
                            // after the post, so the page closes only once the event has been
                            // handed to the bus.
                            LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).post(checked);
                            finish();
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean == null ? "" : bean.getMessage());
                        }
                    }
                });
    }
}
