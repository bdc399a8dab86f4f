/*
 * Lets the user type a reason and ask for their account to be deactivated. A throttled tap on
 * submit copies the trimmed reason into the view model's field and then calls its unregister
 * method. An observer on the view model's result LiveData posts a success event on the bus and
 * closes the screen when the result is true. init binds both views before attaching the listener,
 * because the listener reads both of them.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.AccountDeactivationViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class AccountDeactivationActivity extends BasicSupportActivity<AccountDeactivationViewModel> {


    private EditText mReasonEt;
    private TextView mSubmitTv;

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap sends a single request.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // The reason is written to the view model field before unregisterAccount runs. Input
            // made only of spaces trims to an empty string and is rejected below.
            mPresenter.mReasonStr = mReasonEt.getText().toString().trim();
            if (TextUtils.isEmpty(mPresenter.mReasonStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please enter the reason");
                return;
            }
            mPresenter.unregisterAccount();
        });
    }

    private void initView() {
        mReasonEt = findViewById(R.id.et_account_deactivation_reason);
        mSubmitTv = findViewById(R.id.et_account_deactivation_submit);
    }


    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, AccountDeactivationActivity.class);
        // NEW_TASK is required because the launch uses the application context from CommUtils
        // rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_account_deactivation;
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mUnregisterAccountLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean registerCheckData) {
                // Only a true result posts the event and finishes. A false result leaves the
                // screen open so the user can try again.
                if (registerCheckData) {
                    LiveEventBus.get("event_unregister_account_success", Boolean.class).post(true);
                    finish();
                }
            }
        });

    }
}
