/*
 * Shows a full-width choice between two ways to apply, each a row that dismisses the popup and
 * calls its own listener method. The close icon only dismisses.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 选择申请方式: 在 App 内申请(YY Circle)或通过 WhatsApp 联系
 */
@SuppressLint("ViewConstructor")
public class PartJobSelectMethodPopup extends CenterPopupView {

    /**
     * May be null; then both rows only close the popup.
     */
    private final OnChooseMethodListener mListener;

    public PartJobSelectMethodPopup(@NonNull Context context, OnChooseMethodListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_parttime_job_whatsapp_select;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // Closing with the icon makes no choice and calls neither method.
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.ll_select_method_yy_circle).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.chooseYYCircle();
        });
        findViewById(R.id.ll_select_method_whatsapp).setOnClickListener(v -> {
            dismiss();
            // The method name chosoeWhatsapp is spelled this way in the interface, so
            // implementations must match it.
            if (mListener != null) mListener.chosoeWhatsapp();
        });
    }

    public interface OnChooseMethodListener {
        void chooseYYCircle();

        void chosoeWhatsapp();
    }
}
