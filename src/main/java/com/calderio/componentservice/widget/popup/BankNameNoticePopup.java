package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Reminds the user that the bank account name must match the name on the account. "I know"
 * closes it and lets the caller go on to the account field.
 */
@SuppressLint("ViewConstructor")
public class BankNameNoticePopup extends CenterPopupView {
    private final OnKnowListener mListener;

    public interface OnKnowListener {
        void onKnow();
    }

    public BankNameNoticePopup(@NonNull Context context, OnKnowListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_bank_name_notice;
    }

    @Override
    public int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.9f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_popup_go).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onKnow();
            }
        });
    }
}
