/*
 * Shows a full-width centered confirmation popup warning that rejecting an activation deducts the
 * given number of credits, with that number and the word after it shown in red. The constructor
 * stores the credit text and the listener. Later, initPopupContent binds the views, builds the
 * message and wires the two buttons. Each button reports to the optional listener first and then
 * dismisses the popup.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_parttime.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.concurrent.TimeUnit;

/**
 * Description: 拒绝激活扣除积分的确认弹窗
 *
 */

public class PartTimeAlertPopup extends CenterPopupView {

    private String mCreditStr;
    private TextView mDesTv;
    private TextView mYesTv;
    private TextView mNoTv;
    /**
     * May be null; both buttons still dismiss the popup without it.
     */
    private OnPartTimeAlertClickListener mListener;

    public interface OnPartTimeAlertClickListener {
        void onClickYes();

        void onClickNo();
    }

    public PartTimeAlertPopup(@NonNull Context context, String creditStr, OnPartTimeAlertClickListener listener) {
        super(context);
        this.mCreditStr = creditStr;
        this.mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_part_time_alert;
    }

    @Override
    public int getPopupWidth() {
        // Always the full screen width, read through the application context.
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        mDesTv = findViewById(R.id.tv_popup_part_time_alert_des);
        mYesTv = findViewById(R.id.tv_popup_part_time_alert_yes);
        mNoTv = findViewById(R.id.tv_popup_part_time_alert_no);

        // The format slot begins at index 21, after the fixed opening words, so the span indices
        // below depend on this exact wording and must be recomputed if it changes.
        String content = "You will de deducted %s credits if you reject this activation. Are you sure you want to reject it?";
        content = String.format(content, mCreditStr);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

        // The span runs from the space before the number to the end of " credits": for "50" it
        // covers indices 20 to 31, i.e. " 50 credits". mCreditStr must not be null, since its
        // length is read here.
        spannableString.setSpan(colorSpan, 20, 29 + mCreditStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mDesTv.setText(spannableString);

        initListener();
    }

    private void initListener() {
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap calls the listener once.
        RxView.clicks(mYesTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (mListener != null) {
                        mListener.onClickYes();
                    }
                    dismiss();
                });

        RxView.clicks(mNoTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (mListener != null) {
                        mListener.onClickNo();
                    }
                    dismiss();
                });
    }
}
