// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): the centred input dialog of
// XPopup.Builder.asInputConfirm: a title, a message, a text field and Cancel / OK. OK hands the
// entered text to OnInputConfirmListener (and closes the popup when autoDismiss is set).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

public class InputConfirmPopupView extends CenterPopupView {
    private final CharSequence mTitle;
    private final CharSequence mContent;
    private final CharSequence mInputContent;
    private final CharSequence mHint;
    private final OnInputConfirmListener mListener;
    private EditText mEditText;

    public InputConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content,
                                 CharSequence inputContent, CharSequence hint, OnInputConfirmListener listener) {
        super(context);
        mTitle = title;
        mContent = content;
        mInputContent = inputContent;
        mHint = hint;
        mListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    @Override
    protected View xpopupCreateImplView() {
        Context context = getContext();
        int pad = XPopupUtils.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XPopupUtils.dp2px(context, 10));
        root.setBackground(background);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = text(context, mTitle, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(mContent)) {
            TextView content = text(context, mContent, 15);
            content.setPadding(0, pad / 2, 0, 0);
            root.addView(content);
        }
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        if (mInputContent != null) {
            mEditText.setText(mInputContent);
            mEditText.setSelection(mEditText.getText().length());
        }
        mEditText.setHint(mHint);
        root.addView(mEditText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView cancel = text(context, context.getString(android.R.string.cancel), 16);
        TextView confirm = text(context, context.getString(android.R.string.ok), 16);
        confirm.setTextColor(Color.parseColor("#1E88E5"));
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        confirm.setPadding(pad, pad / 2, 0, pad / 2);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                // The listener gets the text exactly as typed in this stub, unlike XPopup, which
                // trims it first, so leading and trailing spaces reach onConfirm here.
                mListener.onConfirm(mEditText.getText().toString());
            }
            if (popupInfo == null || popupInfo.autoDismiss) {
                dismiss();
            }
        });
        return root;
    }

    private static TextView text(Context context, CharSequence value, int sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }
}
