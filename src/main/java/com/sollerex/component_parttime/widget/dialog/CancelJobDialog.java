/*
 * DialogFragment that confirms a job cancellation, showing the given cost message or a default
 * question. Yes and No both dismiss first and then call their listener method. The listener
 * therefore runs after the dialog is gone, and it may be null.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollerex.component_parttime.R;

/**
 * Asks to confirm cancelling a booked job, showing what it costs.
 */
public class CancelJobDialog extends DialogFragment {

    public interface OnClickCancelJobDialogListener {
        void onClickYes();

        void onClickNo();
    }

    private final Spanned mMessage;
    private OnClickCancelJobDialogListener mListener;

    /**
     * @param message what cancelling costs; null shows the plain question
     */
    public CancelJobDialog(Spanned message) {
        mMessage = message;
    }

    public void setOnCancelJobDialogListener(OnClickCancelJobDialogListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancel_job, container, false);
        TextView message = view.findViewById(R.id.tv_cancel_job_msg);
        // A null message falls back to the string resource, while an empty Spanned is shown as it
        // is, leaving the text blank.
        if (mMessage != null) {
            message.setText(mMessage);
        } else {
            message.setText(R.string.are_you_sure_you_want_to_cancel);
        }
        view.findViewById(R.id.tv_cancel_job_yes).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickYes();
        });
        view.findViewById(R.id.tv_cancel_job_no).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickNo();
        });
        return view;
    }
}
