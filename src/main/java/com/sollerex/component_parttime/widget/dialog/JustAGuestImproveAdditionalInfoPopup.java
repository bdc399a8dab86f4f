/*
 * Shows a full-width centered prompt with fixed layout text and two buttons, each reported through
 * the listener. There is no message parameter; all text comes from the layout. Each button
 * dismisses first and then calls the listener, which may be null.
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
 * 游客(资料未完善)提示完善资料的弹窗
 */
@SuppressLint("ViewConstructor")
public class JustAGuestImproveAdditionalInfoPopup extends CenterPopupView {

    private OnClickOnlineSessionDialogListener mListener;

    public JustAGuestImproveAdditionalInfoPopup(@NonNull Context context, OnClickOnlineSessionDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        // The layout reuses the button ids of the other prompt, so the same two lookups below find
        // its take and back buttons.
        return R.layout.dialog_just_a_guest_impprove_additional_info;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.tv_online_session_dialog_take).setOnClickListener(v -> {
            dismiss();
            // A null listener leaves the button with only its closing effect.
            if (mListener != null) mListener.onTakeOnlineSession();
        });
        findViewById(R.id.tv_online_session_dialog_back).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onBack();
        });
    }

    /**
     * A separate interface with the same two callbacks, so callers implement this one rather than
     * the other popup's.
     */
    public interface OnClickOnlineSessionDialogListener {
        void onTakeOnlineSession();

        void onBack();
    }
}
