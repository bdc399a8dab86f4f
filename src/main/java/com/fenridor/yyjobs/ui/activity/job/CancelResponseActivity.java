/*
 * Collects a reason for cancelling a job response and submits it through CancelResponsePresenter.
 * The job id, hours and amount come in as intent extras, and the amount is shown in an HTML
 * description. The submit tap sends the job id, the trimmed remark and the hours to the presenter.
 * The presenter then calls submitFailed or submitSuccess.
 */
package com.fenridor.yyjobs.ui.activity.job;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.utils.SalaryUtils;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.mvp.presenter.CancelResponsePresenter;
import com.fenridor.yyjobs.mvp.view.ICancelResponseView;

public class CancelResponseActivity extends BasicYYActivity<CancelResponsePresenter> implements View.OnClickListener,
        ICancelResponseView {

    private TextView mSubmitTv;
    private TextView mCancelResponseDesTv;
    private EditText mRemarkEt;
    private String mJobId, mHours, mAmount;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // All three extras are read as strings. A missing one stays null, and the amount would
        // then be formatted as the text "null".
        mJobId = intent.getStringExtra("job_id");
        mHours = intent.getStringExtra("hours");
        mAmount = intent.getStringExtra("amount");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cancel_response;
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    @Override
    public CancelResponsePresenter createPresenters() {
        return new CancelResponsePresenter(this);
    }

    private void initListener() {
        mSubmitTv.setOnClickListener(this);
    }

    private void initView() {
        mRemarkEt = (EditText) findViewById(R.id.et_cancel_response_remark);
        mSubmitTv = (TextView) findViewById(R.id.tv_cancel_response_submit);
        mCancelResponseDesTv = (TextView) findViewById(R.id.tv_cancel_response_des);
        // The format string gets one argument: the currency sign joined directly to the amount, so
        // an amount of "50" prints as the sign followed by 50.
        String des = String.format(getString(com.calderio.componentservice.R.string.cancel_part_time_job_response),
                SalaryUtils.getCurrencySignByCountry(false) + mAmount);
        // Html.fromHtml renders any markup in the string resource instead of showing the tags.
        mCancelResponseDesTv.setText(Html.fromHtml(des));
        // The description is hidden for country codes 4 and 17
        if (BaseApplication.APP_COUNTRY == 4 || BaseApplication.APP_COUNTRY == 17) {
            mCancelResponseDesTv.setVisibility(View.GONE);
        } else {
            mCancelResponseDesTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_response_submit:
                // Trimming makes a remark of only spaces count as empty, so it is rejected like a
                // blank one.
                String remark = mRemarkEt.getText().toString().trim();
                if (TextUtils.isEmpty(remark)){
                    ToastUtils.get().makeText(CommUtils.getContext(), "Please input reason");
                    return;
                }
                // The hours value is passed through unchanged, and the first argument is always
                // false from this screen.
                mPresenter.submit(false, mJobId, remark, mHours);
                break;
        }
    }


    @Override
    public void submitFailed(String msg) {
        // The screen stays open after a failure, so the user can edit the remark and submit again.
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void submitSuccess(String msg) {
        // The toast is raised after finish() through CommUtils.getContext(), not through this
        // activity.
        finish();
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }
}
