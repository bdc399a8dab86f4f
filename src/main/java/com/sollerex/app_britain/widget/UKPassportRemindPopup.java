/*
 * A full-width centred popup showing the passport-number note from its layout. The close icon just
 * dismisses it; the main button dismisses it and then runs the optional OnPopupListener.
 */
package com.sollerex.app_britain.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.app_britain.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国: 护照号码说明
 */
@SuppressLint("ViewConstructor")
public class UKPassportRemindPopup extends CenterPopupView {

    /**
     * Optional: when it is null, the main button only closes the popup.
     */
    private final OnPopupListener mListener;

    public UKPassportRemindPopup(@NonNull Context context, OnPopupListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_uk_passport_remind;
    }

    @Override
    public int getMaxWidth() {
        // Caps the width at the screen width instead of XPopup's default maximum.
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_popup_go).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClick();
        });
    }

    public interface OnPopupListener {
        void onClick();
    }
}
