/*
 * Builds its content once in the constructor and keeps the bar and the percent label so
 * setProgress can update both; back press and outside taps do not close it.
 */
package com.calderio.componentservice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calderio.componentservice.R;

/**
 * A small non-cancellable dialog with a message and a 0-100 progress bar.
 */
public class LoadingProgressDialog extends Dialog {
    private final ProgressBar mProgressBar;
    private final TextView mProgressTv;

    public LoadingProgressDialog(Context context, String message) {
        super(context, R.style.Theme_location_filter_dialog);
        // Must come before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_loading_progress, null);
        ((TextView) view.findViewById(R.id.tv_loading_message)).setText(message);
        mProgressBar = view.findViewById(R.id.pb_loading_progress);
        mProgressTv = view.findViewById(R.id.tv_loading_progress);
        mProgressBar.setMax(100);
        setProgress(0);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    public void setProgress(int progress) {
        // Values are clamped to 0–100 and the label matches the bar: 150 shows 100%, -5 shows 0%.
        int value = Math.max(0, Math.min(100, progress));
        mProgressBar.setProgress(value);
        mProgressTv.setText(value + "%");
    }
}
