/*
 * Wraps a Dialog built from a layout and set up through chained setters. The constructor hides the
 * title, the message and both buttons, and each setter reveals its own part, so only what was set
 * appears. show() picks the divider from which buttons are visible, so it must come after the
 * buttons are set.
 */
package com.android.basiclib.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.R;

/**
 * An iOS-style alert: a title, a message and up to two buttons side by side.
 */
public class FangIOSDialog {
    private final Dialog mDialog;
    private final TextView mTitleTv;
    private final TextView mMessageTv;
    private final TextView mPositiveBtn;
    private final TextView mNegativeBtn;
    private final View mButtonLine;

    public FangIOSDialog(Context context) {
        this(context, R.layout.layout_ios_dialog);
    }

    /**
     * Package-private so a subclass can pass another layout. That layout must hold the title,
     * tv_message, btn_p and btn_n ids, while the divider may be absent.
     */
    FangIOSDialog(Context context, int layoutId) {
        mDialog = new Dialog(context, R.style.dialog_common);
        mDialog.setContentView(layoutId);
        mTitleTv = mDialog.findViewById(R.id.title);
        mMessageTv = mDialog.findViewById(R.id.tv_message);
        mPositiveBtn = mDialog.findViewById(R.id.btn_p);
        mNegativeBtn = mDialog.findViewById(R.id.btn_n);
        mButtonLine = mDialog.findViewById(R.id.line_dialog_btn_view);
        mTitleTv.setVisibility(View.GONE);
        mMessageTv.setVisibility(View.GONE);
        mPositiveBtn.setVisibility(View.GONE);
        mNegativeBtn.setVisibility(View.GONE);
    }

    public FangIOSDialog setTitle(String title) {
        mTitleTv.setText(title);
        // Empty or null text hides the view again, so a title of "" removes it.
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public FangIOSDialog setMessage(String message) {
        mMessageTv.setText(message);
        mMessageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public FangIOSDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveBtn.setText(text);
        mPositiveBtn.setVisibility(View.VISIBLE);
        // A non-null listener replaces the default dismiss, so it must close the dialog itself if
        // it should close. A null listener just dismisses.
        mPositiveBtn.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            else dismiss();
        });
        return this;
    }

    public FangIOSDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeBtn.setText(text);
        mNegativeBtn.setVisibility(View.VISIBLE);
        mNegativeBtn.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            else dismiss();
        });
        return this;
    }

    public FangIOSDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        // The divider shows only between two buttons and is hidden with one or none. This is
        // checked at show time only.
        boolean both = mPositiveBtn.getVisibility() == View.VISIBLE && mNegativeBtn.getVisibility() == View.VISIBLE;
        if (mButtonLine != null) mButtonLine.setVisibility(both ? View.VISIBLE : View.GONE);
        mDialog.show();
    }

    public void dismiss() {
        // A dialog that is not on screen is left alone.
        if (mDialog.isShowing()) mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
