/*
 * Shows a full-width confirmation before applying for a job, filled from values fixed at
 * construction. initPopupContent writes the date, type, rate and payer name. It then shows each
 * deduction line only when its text exists. Cancel only dismisses; confirm dismisses and then
 * calls the listener.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 申请前的确认弹窗: 工作日期、类型、时薪、由谁付款, VIP 职位的取消扣款和迟到扣款; 点确认才继续申请
 */
@SuppressLint("ViewConstructor")
public class PartJobAerYouSurePopup extends CenterPopupView {

    /**
     * Shown after the currency sign from SalaryUtils; null is printed as nothing, leaving just the
     * sign.
     */
    private final String mHourlyRate;
    /**
     * Combined with mVipCancelDeduction: the cancel-deduction line appears only when this is true
     * and that text is non-empty.
     */
    private final boolean isVip;
    private final String mVipCancelDeduction;
    /**
     * Independent of isVip: a non-empty value always shows the lateness line.
     */
    private final String mLatenessDeduction;
    private final String mJobDate;
    private final String mJobType;
    /**
     * Payer code turned into a display name by paidBy.
     */
    private final int mContractWith;
    private final OnConfirmListener mListener;

    public PartJobAerYouSurePopup(@NonNull Context context, String hourlyRate, boolean isVip, String vipCancelDeduction,
                                  String latenessDeduction, String jobDate, String jobType, int contractWith, OnConfirmListener listener) {
        super(context);
        mHourlyRate = hourlyRate;
        this.isVip = isVip;
        mVipCancelDeduction = vipCancelDeduction;
        mLatenessDeduction = latenessDeduction;
        mJobDate = jobDate;
        mJobType = jobType;
        mContractWith = contractWith;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_part_job_are_you_sure;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        ((TextView) findViewById(R.id.tv_are_you_sure_job_date)).setText(mJobDate);
        ((TextView) findViewById(R.id.tv_are_you_sure_job_type)).setText(mJobType);
        ((TextView) findViewById(R.id.tv_are_you_sure_hourly_rate)).setText(SalaryUtils.getCurrencySignByCountry(false) + (mHourlyRate == null ? "" : mHourlyRate));
        ((TextView) findViewById(R.id.tv_are_you_sure_paid_by)).setText(CommUtils.getString(com.calderio.componentservice.R.string.paid_by_mao) + " " + paidBy(mContractWith));

        TextView vipTv = findViewById(R.id.tv_are_you_sure_vip_deduction);
        // A VIP job with an empty deduction text hides the line, as does any non-VIP job.
        if (isVip && !CheckUtil.isEmpty(mVipCancelDeduction)) {
            vipTv.setVisibility(View.VISIBLE);
            // The deduction text fills the format placeholder of part_job_vip_cancel_deduction as
            // given, with no currency added here.
            vipTv.setText(String.format(CommUtils.getString(R.string.part_job_vip_cancel_deduction), mVipCancelDeduction));
        } else {
            vipTv.setVisibility(View.GONE);
        }
        TextView latenessTv = findViewById(R.id.tv_are_you_sure_lateness_deduction);
        if (!CheckUtil.isEmpty(mLatenessDeduction)) {
            latenessTv.setVisibility(View.VISIBLE);
            latenessTv.setText(String.format(CommUtils.getString(R.string.part_job_lateness_deduction), mLatenessDeduction));
        } else {
            latenessTv.setVisibility(View.GONE);
        }

        // Cancel never calls the listener, so applying only continues through confirm.
        findViewById(R.id.tv_are_you_sure_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_are_you_sure_confirm).setOnClickListener(v -> {
            dismiss();
            // A null listener makes confirm act like cancel.
            if (mListener != null) mListener.onConfirm();
        });
    }

    /**
     * Who pays the job, as the invoice detail names it.
     */
    private static String paidBy(int contractWith) {
        // Only codes 2 and 3 get their own names; every other code, including 0 and negatives,
        // falls through to the last name.
        if (contractWith == 2) return "Acme Staffing Co.";
        if (contractWith == 3) return "Contoso Services Co.";
        return "YYCircle Platform";
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
