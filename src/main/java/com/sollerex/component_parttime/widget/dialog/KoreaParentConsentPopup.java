/*
 * Shows a full-width centered notice with a close icon and an OK button. Only OK reaches the
 * listener; the icon just dismisses.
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
 * 监护人同意书提示弹窗
 */
@SuppressLint("ViewConstructor")
public class KoreaParentConsentPopup extends CenterPopupView {

    private OnClickListener mListener;

    public KoreaParentConsentPopup(@NonNull Context context, OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_parent_consent_korea;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // Closing with the icon never calls the listener, so callers cannot tell it apart from the
        // popup simply going away.
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            dismiss();
            // Called after dismiss; a null listener makes OK behave like the close icon.
            if (mListener != null) mListener.onClick();
        });
    }

    public interface OnClickListener {
        void onClick();
    }
}
