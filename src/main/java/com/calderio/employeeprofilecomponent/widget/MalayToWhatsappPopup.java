package com.calderio.employeeprofilecomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calderio.employeeprofilecomponent.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks the Malaysian member, after the additional info was saved, whether to chat with the operations
 * team on WhatsApp: Yes and No each tell the listener, then close.
 */
@SuppressLint("ViewConstructor")
public class MalayToWhatsappPopup extends CenterPopupView {

    private final OnClickToWhatsappDialogListener mListener;

    public interface OnClickToWhatsappDialogListener {
        void onClickYesListener();

        void ononClickNoListener();
    }

    public MalayToWhatsappPopup(@NonNull Context context, OnClickToWhatsappDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_to_whatsapp_malay;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_dialog_to_whatsapp_malay_yes).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickYesListener();
        });
        findViewById(R.id.tv_dialog_to_whatsapp_malay_no).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.ononClickNoListener();
        });
    }
}
