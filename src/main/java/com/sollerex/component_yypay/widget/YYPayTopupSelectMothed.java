package com.sollerex.component_yypay.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;
import com.sollerex.component_yypay.R;

/**
 * Asks how to top up from the balance page: a deposit into the e-wallet, or a top up of the
 * YY Pay balance. The popup closes before the choice is handed on.
 */
@SuppressLint("ViewConstructor")
public class YYPayTopupSelectMothed extends BottomPopupView {

    private final OnMethodSelectListener mListener;

    public YYPayTopupSelectMothed(Context context, OnMethodSelectListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_yypay_topup_select_method;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_topup_method_deposit).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onDeposit();
        });
        findViewById(R.id.tv_topup_method_yypay).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onYYpay();
        });
        findViewById(R.id.tv_topup_method_cancel).setOnClickListener(v -> dismiss());
    }

    public interface OnMethodSelectListener {
        void onDeposit();

        void onYYpay();
    }
}
