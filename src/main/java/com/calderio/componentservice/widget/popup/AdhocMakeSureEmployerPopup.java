/*
 * An XPopup centre popup asking the user to confirm before going on; onCreate wires three views,
 * two of which only close it.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Asks the user to make sure of the employer before applying to an ad-hoc job. Only "Confirm"
 * goes on with the application; closing it cancels.
 */
@SuppressLint("ViewConstructor")
public class AdhocMakeSureEmployerPopup extends CenterPopupView {
    private final OnConfirmListener mListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public AdhocMakeSureEmployerPopup(@NonNull Context context, OnConfirmListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_adhoc_make_sure_employer;
    }

    @Override
    public int getMaxWidth() {
        // Up to 99% of the screen width.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.99f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The close icon and Cancel both dismiss without any callback, so the caller learns of a
        // cancel only by not getting onConfirm.
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_popup_go).setOnClickListener(v -> {
            // The popup is dismissed first, then onConfirm runs if a listener was given.
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
    }
}
