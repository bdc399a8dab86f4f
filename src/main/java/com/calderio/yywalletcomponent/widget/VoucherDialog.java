/*
 * Shows a voucher's image, title, redeem period and original value in a dialog fragment with a
 * transparent window, closed through a delete icon. The data comes in through the constructor and
 * is read only in onViewCreated.
 */
package com.calderio.yywalletcomponent.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.VoucherResponseData;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 功能：dialog对话框的封装类
 */
public class VoucherDialog extends DialogFragment {
    /**
     * Null when the no-arg constructor is used, in which case the views keep the layout's own
     * content.
     */
    private VoucherResponseData mResponseData;

    public VoucherDialog(VoucherResponseData response) {
        this.mResponseData = response;
    }

    public VoucherDialog() {
        this(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置背景透明
        Window window = getDialog().getWindow();
        // Throws a NullPointerException if the dialog has no window.
        Objects.requireNonNull(window);
        // A ColorDrawable of color 0 is fully transparent, so only the inflated layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));

        return inflater.inflate(R.layout.dialog_voucher, container, false);
    }


    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView ivDelete = view.findViewById(R.id.iv_dialog_voucher_delete);
        ImageView ivLogo = view.findViewById(R.id.iv_dialog_voucher_logo);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_voucher_title);
        TextView tvRedeemed = view.findViewById(R.id.tv_dialog_voucher_redeemed_from);
        TextView tvPrice = view.findViewById(R.id.tv_dialog_voucher_price);

        if (mResponseData != null) {
            GlideImageEngine.get().imageLoad(ivLogo, mResponseData.image);
            tvTitle.setText(mResponseData.title);
            // Renders the period as start - end and the value with a leading dollar sign.
            tvRedeemed.setText(mResponseData.redeem_start + " - " + mResponseData.redeem_end);
            tvPrice.setText("$" + mResponseData.original_value);
        }

        // throttleFirst passes the first click and drops the others for one second, so repeated
        // taps call dismiss at most once per second.
        RxView.clicks(ivDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> dismiss());
    }
}
