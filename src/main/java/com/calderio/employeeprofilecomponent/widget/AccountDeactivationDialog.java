/*
 * Confirmation dialog fragment for deactivating the account. The close icon and the No button only
 * dismiss it, while Yes dismisses it and then calls the listener. Without a listener set, Yes just
 * closes the dialog.
 */
package com.calderio.employeeprofilecomponent.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calderio.employeeprofilecomponent.R;

/**
 * 注销账号确认: 确认后去填写注销原因
 */
public class AccountDeactivationDialog extends DialogFragment {

    /**
     * Held only in memory, so a fragment recreated by the system starts without it and Yes then
     * only closes.
     */
    private OnAccountDeactivationDialogClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title and makes the window background transparent (colour 0), so only the
        // layout's own shape shows. getDialog() is null when the fragment is not shown as a
        // dialog, and the check skips this step then.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = inflater.inflate(R.layout.dialog_account_deactivation, container, false);
        view.findViewById(R.id.iv_dialog_account_deactivation_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_account_deactivation_no).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_account_deactivation_yes).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickYes();
        });
        return view;
    }

    public void setOnAccountDeactivationDialogListener(OnAccountDeactivationDialogClickListener listener) {
        mListener = listener;
    }

    public interface OnAccountDeactivationDialogClickListener {
        void onClickYes();
    }
}
