/*
 * Shows a centered, screen-wide tips popup. The close icon only dismisses it; the OK button
 * dismisses it and then calls the caller's OnClickListener if one was given.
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
 * 添加Bank的Tips弹窗
 */
@SuppressLint("ViewConstructor")
public class PartJobBankTipsPopup extends CenterPopupView {

    private OnClickListener mListener;
    public PartJobBankTipsPopup(@NonNull Context context, OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_bank_tips;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        // Dismissal begins before the callback runs. A null listener makes OK act like the close
        // icon.
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClick();
        });

    }

    public interface OnClickListener {
        void onClick();
    }

}
