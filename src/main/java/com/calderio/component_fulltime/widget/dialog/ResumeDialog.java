/*
 * Two-button dialog: the later button only closes it, while the go button closes it and then calls
 * onGoResume if a listener is set.
 */
package com.calderio.component_fulltime.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calderio.component_fulltime.R;

/**
 * Tells the user the full-time resume is incomplete; Go on closes it and opens the resume wizard.
 */
public class ResumeDialog extends Dialog {
    private OnResumeDialogListener mListener;

    public ResumeDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void setOnResumeDialogListener(OnResumeDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fulltime_resume);
        findViewById(R.id.tv_resume_dialog_later).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_resume_dialog_go).setOnClickListener(v -> {
            // Dismisses before the callback, so the dialog closes even when no listener is set.
            dismiss();
            if (mListener != null) {
                mListener.onGoResume();
            }
        });
    }

    public interface OnResumeDialogListener {
        void onGoResume();
    }
}
