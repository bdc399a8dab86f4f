/*
 * Runs the forgot-password flow in one container. The account entered in
 * ForgotPasswordInputFragment is kept in mAccount, and sendCode asks the verification-code service
 * to send a code to it. A true "event_sms_send_success" then swaps in VerifyOTPFragment. The code
 * typed there comes back through verifyCode, which asks for the new password twice in a dialog.
 * When the pair passes the checks, account, code and password go out through
 * PasswordModel.forgetPsd, and a 200 reply closes the page. mAccount must be set before any send
 * or reset, and mWaitingForCode ties each send-success event to a send this page started.
 */
package com.fenridor.yyjobs.ui.activity;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.router.YYRouterService;
import com.fenridor.yyjobs.interfaces.OnForgotPasswordListener;
import com.fenridor.yyjobs.interfaces.OnVerifyOTPListener;
import com.fenridor.yyjobs.mvp.model.PasswordModel;
import com.fenridor.yyjobs.ui.fragment.mobile.ForgotPasswordInputFragment;
import com.fenridor.yyjobs.ui.fragment.mobile.VerifyOTPFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Forgot password: the member enters the e-mail / mobile (ForgotPasswordInputFragment), a code is sent to it
 * (captcha + SMS through the verification-code service), the member types the code (VerifyOTPFragment) and then a
 * new password, which POST /employee/auth/password/forget saves.
 */
public class ForgotPasswordEditActivity extends BasicSupportActivity implements OnForgotPasswordListener, OnVerifyOTPListener {

    /**
     * Account from the first step. Resends and the reset request reuse it, and sendCode does
     * nothing while it is empty.
     */
    private String mAccount;
    /**
     * True from a send request until its success event arrives. Success events that arrive while
     * it is false leave the screen as it is.
     */
    private boolean mWaitingForCode;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_mobile_flow;
    }

    @Override
    public void init() {
        // Back goes through onBackPressed rather than finish, so from the OTP step it pops the
        // back stack to the input step.
        findViewById(com.fenridor.yyjobs.R.id.iv_mobile_flow_back).setOnClickListener(v -> onBackPressed());
        if (getSupportFragmentManager().findFragmentById(com.fenridor.yyjobs.R.id.fl_mobile_flow_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.fenridor.yyjobs.R.id.fl_mobile_flow_container, new ForgotPasswordInputFragment())
                    .commit();
        }
        LiveEventBus.get("event_sms_send_success", Boolean.class).observe(this, sent -> {
            if (sent != null && sent && mWaitingForCode) {
                mWaitingForCode = false;
                // On a resend the OTP fragment is already shown, so only the first success pushes
                // one. The flag is cleared before this check, so a repeated event cannot push a
                // second fragment.
                if (!(getSupportFragmentManager().findFragmentById(com.fenridor.yyjobs.R.id.fl_mobile_flow_container) instanceof VerifyOTPFragment)) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(com.fenridor.yyjobs.R.id.fl_mobile_flow_container, new VerifyOTPFragment())
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
    }

    @Override
    public void forgotPasswordByMobile(String emailOrMobileNumber) {
        mAccount = emailOrMobileNumber;
        sendCode();
    }

    @Override
    public void resendCode() {
        sendCode();
    }

    private void sendCode() {
        // Without an account or a bound verification-code service nothing is sent, and
        // mWaitingForCode keeps its earlier value.
        if (CheckUtil.isEmpty(mAccount) || YYRouterService.verificationCodeService == null) return;
        mWaitingForCode = true;
        YYRouterService.verificationCodeService.showVerificationCode(this, mAccount);
    }

    @Override
    public void verifyCode(String code) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. At density 2.0, pad is 32, which gives 32 px on the sides and
        // 16 px on top.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad / 2, pad, 0);
        EditText passwordEt = new EditText(this);
        passwordEt.setHint(com.calderio.componentservice.R.string.ukhome_new_password);
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        EditText confirmEt = new EditText(this);
        confirmEt.setHint(com.calderio.componentservice.R.string.ukhome_confirm_new_password);
        confirmEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEt.setId(com.calderio.employeeprofilecomponent.R.id.edit_text_new_password);
        confirmEt.setId(com.calderio.employeeprofilecomponent.R.id.edit_text_confirm_password);
        box.addView(passwordEt);
        box.addView(confirmEt);
        new AlertDialog.Builder(this)
                .setTitle(com.calderio.componentservice.R.string.ukhome_reset_password)
                .setView(box)
                .setNegativeButton(com.calderio.componentservice.R.string.cancel, null)
                .setPositiveButton(com.calderio.componentservice.R.string.confirm, (dialog, which) -> {
                    String password = passwordEt.getText().toString();
                    String confirm = confirmEt.getText().toString();
                    // Length is checked before the match, so a short pair reports the length error
                    // even when both fields agree. For example, "abc12345" (8 characters) passes.
                    // The dialog closes on this tap whichever branch runs, and only input that
                    // passes both checks reaches resetPassword.
                    if (password.length() < 8) {
                        ToastUtils.get().makeText(this, CommUtils.getString(com.calderio.componentservice.R.string.error_message_password_length));
                    } else if (!password.equals(confirm)) {
                        ToastUtils.get().makeText(this, CommUtils.getString(com.calderio.componentservice.R.string.error_message_password_not_equal));
                    } else {
                        resetPassword(code, password, confirm);
                    }
                })
                .show();
    }

    private void resetPassword(String code, String password, String confirm) {
        LoadingDialogManager.get().showLoading(this);
        // mAccount from the first step is sent together with the code and both password fields as
        // typed.
        new PasswordModel(this).forgetPsd(mAccount, code, password, confirm).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogManager.get().dismissLoading();
                ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.request_server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialogManager.get().dismissLoading();
                ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                // Only code 200 counts as success. A null bean (empty body) or any other code
                // shows the server message, or an empty toast, and keeps the page open.
                if (bean != null && bean.getCode() == 200) {
                    ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.successful);
                    finish();
                } else {
                    ToastUtils.get().makeText(CommUtils.getContext(), bean == null ? "" : bean.getMessage());
                }
            }
        });
    }
}
