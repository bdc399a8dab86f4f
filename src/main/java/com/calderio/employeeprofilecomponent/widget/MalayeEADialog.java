/*
 * A dialog fragment showing a yes/no prompt with a close icon. Once its view exists, it finds the
 * three controls and gives each a throttled click handler. Yes notifies the registered listener,
 * if any, and then dismisses. No and close only dismiss.
 */
package com.calderio.employeeprofilecomponent.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.employeeprofilecomponent.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class MalayeEADialog extends DialogFragment {

    private OnMalayeEADialogClickListener mListener;

    private ImageView mCancelIv;
    private TextView mYesTv;
    private TextView mNolTv;

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first click in each one-second window and drops the rest, so
        // taps at 0 ms and 300 ms dismiss once.
        RxView.clicks(mCancelIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> dismiss());
        RxView.clicks(mYesTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // With no listener set, yes behaves like no and just dismisses.
                    if (mListener != null) mListener.onClickYes();
                    dismiss();
                });
        RxView.clicks(mNolTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> dismiss());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent is null, so the layout's root layout parameters are not taken from the
        // container.
        return LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.dialog_eea_malay, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCancelIv = view.findViewById(R.id.iv_dialog_account_deactivation_cancel);
        mYesTv = view.findViewById(R.id.tv_dialog_account_deactivation_yes);
        mNolTv = view.findViewById(R.id.tv_dialog_account_deactivation_no);
        // This must run after the lookups above, since it subscribes to those fields.
        initListener();
    }

    public void setOnMalayeEADialogListener(OnMalayeEADialogClickListener listener) {
        mListener = listener;
    }

    /**
     * Only yes has a callback; the caller is not told when the dialog is closed by no or the icon.
     */
    public interface OnMalayeEADialogClickListener {
        void onClickYes();
    }
}
