/*
 * A centered dialog that displays the bank code given to the constructor and offers two exits to
 * the caller. Edit and Confirm each dismiss the popup and then call their own listener method; the
 * close icon dismisses without calling either, so the caller gets no callback for it.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Shows the bank code on file and asks the user to confirm it or edit it.
 */
@SuppressLint("ViewConstructor")
public class BankInfoConfirmPopup extends CenterPopupView {
    private final String mBankCode;
    /**
     * Nullable; both buttons check it before calling.
     */
    private final BankInfoConfirm mListener;

    public interface BankInfoConfirm {
        void onEdit();

        void onConfirm();
    }

    public BankInfoConfirmPopup(@NonNull Context context, String bankCode, BankInfoConfirm listener) {
        super(context);
        mBankCode = bankCode;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_bank_info_confirm;
    }

    @Override
    public int getMaxWidth() {
        // At most 90% of the screen width (972 pixels on a 1080-pixel screen).
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.9f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_bank_code)).setText(mBankCode);
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_bank_info_edit).setOnClickListener(v -> {
            // Dismiss comes first so the edit screen the caller opens is not covered by this
            // dialog.
            dismiss();
            if (mListener != null) {
                mListener.onEdit();
            }
        });
        findViewById(R.id.tv_bank_info_confirm).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
    }
}
