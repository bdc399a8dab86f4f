/*
 * Shows the user's UK UTR from the cached user profile and lets it be submitted when the status
 * allows. init binds the views, throttles clicks on the submit button and calls initData. initData
 * reads the profile, fills the number and status, and turns editing on or off. doSubmit must set
 * mPresenter.mNumStr before calling uploadBritainUTR, since the view model sends that field. The
 * mSubmitLiveData observer set in initObserver closes the dialog and, on success, posts an event
 * and closes the page.
 */
package com.sollerex.component_parttime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.bean.BritainUTRResponseData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.mvvm.vm.BritainUploadUTRViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

/**
 * 英国 UTR(Unique Taxpayer Reference) 查看与提交。未提交(0)或被拒(3)时可编辑提交,审核中(1)和已通过(2)只读。
 */
public class BritainUTRActivity extends BasicYYActivity<BritainUploadUTRViewModel> {

    private EditText mUTRNumberEt;
    private View mUTRStatusLL;
    private TextView mUTRStatusTv;
    private TextView mSubmitTv;

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BritainUTRActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_britain_utr;
    }

    @Override
    public void init() {
        mUTRNumberEt = findViewById(com.sollerex.component_parttime.R.id.et_utr_number);
        mUTRStatusLL = findViewById(com.sollerex.component_parttime.R.id.ll_utr_status);
        mUTRStatusTv = findViewById(com.sollerex.component_parttime.R.id.tv_utr_status);
        mSubmitTv = findViewById(com.sollerex.component_parttime.R.id.button_submit);

        // throttleFirst passes only the first click in each one-second window, so a double tap
        // does not send two uploads.
        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSubmit());

        initData();
    }

    private void initData() {
        // A missing cache entry or profile leaves utr null, which gives an empty, editable field
        // with the status row hidden.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        BritainUTRResponseData utr = null;
        if (userProfile != null && userProfile.getData() != null) {
            utr = userProfile.getData().utr;
        }
        boolean isEdit = true;
        // The stored number is shown only for a non-empty status other than "0". An unlisted
        // status such as "4" shows the status row with no status text set and stays editable.
        if (utr != null && !CheckUtil.isEmpty(utr.status) && !"0".equals(utr.status)) {
            mUTRNumberEt.setText(utr.number);
            mUTRStatusLL.setVisibility(View.VISIBLE);
            if ("1".equals(utr.status)) {
                mUTRStatusTv.setText("Awaiting Approval");
                mUTRStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                isEdit = false;
            } else if ("2".equals(utr.status)) {
                mUTRStatusTv.setText(CommUtils.getString(R.string.approved));
                mUTRStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                isEdit = false;
            } else if ("3".equals(utr.status)) {
                mUTRStatusTv.setText(CommUtils.getString(R.string.reject));
                mUTRStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
            }
        } else {
            mUTRStatusLL.setVisibility(View.GONE);
        }
        // One flag drives both the field and the button, so a read-only status never shows a
        // submit button.
        mUTRNumberEt.setEnabled(isEdit);
        mSubmitTv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    private void doSubmit() {
        // The input is trimmed first, so input made only of spaces counts as empty and is refused.
        String number = mUTRNumberEt.getText().toString().trim();
        if (CheckUtil.isEmpty(number)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input UTR number");
            return;
        }
        mPresenter.mNumStr = number;
        // The mSubmitLiveData observer dismisses the dialog on either result.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.uploadBritainUTR();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitLiveData.observe(this, isSuccess -> {
            LoadingDialogManager.get().dismissLoading();
            // A null or false result only closes the dialog and keeps the page open for another
            // try.
            if (isSuccess != null && isSuccess) {
                // The view model has put the UTR in the cached profile; the Me pages redraw it on this event.
                LiveEventBus.get("event_britain_update_utr", Boolean.class).post(true);
                finish();
            }
        });
    }
}
