/*
 * A centered dialog with a terms checkbox whose starting state comes from the constructor. The
 * Agree button reads the box at the moment of the tap, shows a toast and stays open when it is
 * unticked, and otherwise dismisses and calls the listener. The close icon dismisses without any
 * callback.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Before a UK sign-up: the user must tick that they accept the terms and conditions. "Agree"
 * with the box ticked closes it and reports the consent; unticked it only shows a hint.
 */
@SuppressLint("ViewConstructor")
public class BritainSignUpCheckPopup extends CenterPopupView {
    /**
     * Only the initial tick; later changes live in the CheckBox, not here.
     */
    private final boolean mIsChecked;
    private final OnAgreeListener mListener;

    public interface OnAgreeListener {
        void onAgree();
    }

    public BritainSignUpCheckPopup(@NonNull Context context, boolean isChecked, OnAgreeListener listener) {
        super(context);
        mIsChecked = isChecked;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_britain_sign_up_check;
    }

    @Override
    public int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.9f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CheckBox checkBox = findViewById(R.id.cb_sign_up_terms);
        checkBox.setChecked(mIsChecked);
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        TextView tvAgree = findViewById(R.id.tv_popup_go);
        tvAgree.setOnClickListener(v -> {
            // Checks the view, not mIsChecked, so a box the user ticked inside the popup counts.
            if (!checkBox.isChecked()) {
                ToastUtils.get().makeText(getContext(), getContext().getString(R.string.please_agree_terms_conditions));
                // Returning here keeps the dialog open so the user can tick the box and tap again.
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onAgree();
            }
        });
    }
}
