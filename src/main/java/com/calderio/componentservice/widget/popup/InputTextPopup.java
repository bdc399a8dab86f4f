/*
 * A centered dialog around one EditText. onCreate prefills it and wires two buttons: Cancel
 * dismisses, while Submit trims the text, marks the field with an error and stays open when the
 * result is empty, and otherwise dismisses and passes the text on.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * One text field, prefilled with the given text, with Cancel and Submit. Submit hands the trimmed
 * text to the listener; empty text is not submitted.
 */
@SuppressLint("ViewConstructor")
public class InputTextPopup extends CenterPopupView {
    private final String mText;
    private final OnReviewListener mListener;

    public interface OnReviewListener {
        void onReview(String text);
    }

    public InputTextPopup(@NonNull Context context, String text, OnReviewListener listener) {
        super(context);
        mText = text;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_input_text;
    }

    @Override
    public int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.9f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EditText editText = findViewById(R.id.et_input_text);
        // Null or empty text leaves the field blank; otherwise the cursor is put after the last
        // character, e.g. at 5 for "hello".
        if (!TextUtils.isEmpty(mText)) {
            editText.setText(mText);
            editText.setSelection(mText.length());
        }
        findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_popup_go).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty: "  ok " becomes "ok", "   "
            // becomes "".
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                editText.setError(getContext().getString(R.string.please_input_content));
                return;
            }
            // Only reached with non-empty text; the popup closes before the listener runs.
            dismiss();
            if (mListener != null) {
                mListener.onReview(text);
            }
        });
    }
}
