/*
 * Shows a two-choice dialog with no title bar and a transparent window background, built from the
 * dialog_on_line_session layout. Once the view exists, the take and back labels are found and
 * click handlers are attached. Each click calls the matching callback on the registered listener,
 * if one is set, and then dismisses the dialog.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_parttime.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class ImproveAdditionalInfoDialog extends DialogFragment {
    private TextView mTakeTv;
    private TextView mBackTv;
    private OnClickOnlineSessionDialogListener mListener;

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first click and drops any further clicks for one second, so a
        // double tap fires the callback and dismiss() only once.
        RxView.clicks(mTakeTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mListener != null) {
                mListener.onTakeOnlineSession();
            }

            // Dismissal happens even when no listener is registered, so the button still closes
            // the dialog.
            dismiss();
        });

        RxView.clicks(mBackTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mListener != null) {
                mListener.onBack();
            }

            dismiss();
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested here because onCreateView runs before the dialog's
        // content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.dialog_on_line_session, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTakeTv = view.findViewById(R.id.tv_online_session_dialog_take);
        mBackTv = view.findViewById(R.id.tv_online_session_dialog_back);
        // Must come after both findViewById calls, because initListener subscribes to mTakeTv and
        // mBackTv.
        initListener();
    }

    public interface OnClickOnlineSessionDialogListener {
        void onTakeOnlineSession();

        void onBack();
    }

    /**
     * Call this before a click happens, since the handlers read mListener only at click time.
     */
    public void setOnClickOnlineSessionDialogListener(OnClickOnlineSessionDialogListener listener) {
        mListener = listener;
    }
}
