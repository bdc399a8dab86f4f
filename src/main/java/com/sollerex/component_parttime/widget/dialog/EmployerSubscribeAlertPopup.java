/*
 * A centred popup shown before subscribing to an employer: the close icon only dismisses, while OK
 * dismisses and then calls the listener, which does the subscribing.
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
 * 订阅雇主前的提示弹窗: 订阅后会收到该雇主的新职位通知, 点击"我知道了"才订阅
 */
@SuppressLint("ViewConstructor")
public class EmployerSubscribeAlertPopup extends CenterPopupView {

    private OnClickListener mListener;
    /**
     * listener may be null; OK then only closes the popup (nothing is subscribed).
     */
    public EmployerSubscribeAlertPopup(@NonNull Context context, OnClickListener listener) {
        super(context);
        mListener = listener;
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_employer_subscribe_alert;
    }

    @Override
    public int getMaxWidth() {
        // Caps the popup at the full screen width, measured from the application context.
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            // Dismisses first, so the popup is already closing when the listener runs; with a null
            // listener OK acts like the close icon.
            dismiss();
            if (mListener != null) mListener.onClick();
        });
    }

    public interface OnClickListener {
        void onClick();
    }

}
