package com.fenridor.yyjobs.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.fenridor.yyjobs.interfaces.OnEditMobileNumberListener;
import com.fenridor.yyjobs.ui.fragment.mobile.EditMobileInputFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Change mobile number: EditMobileInputFragment collects the new number and its SMS code; the number is saved with
 * POST /employee/profile/edit (mobile_no + verification_code). The result (RESULT_OK, "mobileNo") goes back to the
 * opener and the profile is refreshed ("event_refresh_user_info").
 */
public class EditMobileActivity extends BasicSupportActivity implements OnEditMobileNumberListener {

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_mobile_flow;
    }

    @Override
    public void init() {
        findViewById(com.fenridor.yyjobs.R.id.iv_mobile_flow_back).setOnClickListener(v -> finish());
        if (getSupportFragmentManager().findFragmentById(com.fenridor.yyjobs.R.id.fl_mobile_flow_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.fenridor.yyjobs.R.id.fl_mobile_flow_container, new EditMobileInputFragment())
                    .commit();
        }
    }

    @Override
    public void editMobileNumber(String mobileNumber, String verificationCode) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        LoadingDialogManager.get().showLoading(this);
        OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", mobileNumber)
                .addParams("verification_code", verificationCode)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + token)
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
                        ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (bean != null && bean.getCode() == 200) {
                            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.successful);
                            LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
                            setResult(Activity.RESULT_OK, new Intent().putExtra("mobileNo", mobileNumber));
                            finish();
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean == null ? "" : bean.getMessage());
                        }
                    }
                });
    }
}
