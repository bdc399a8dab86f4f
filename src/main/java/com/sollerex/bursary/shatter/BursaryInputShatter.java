package com.sollerex.bursary.shatter;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.sollerex.bursary.R;
import com.view.shatter.Shatter;

/**
 * 描述: 输入框. One input of the bursary form, with an optional "$" before it (money inputs) and an
 * error line below it.
 */
public class BursaryInputShatter extends Shatter {

    private final int maxLines;
    private final boolean enable;
    private final int inputType;
    private final boolean isMoney;
    private String hint;
    private String defContent;
    private EditText mEtInput;
    private TextView mTvLeftText;
    private TextView mTvError;
    private OnInputChangeListener mListener;
    private String pendingTag;
    /** True once the NRIC in this input has been accepted by the server. */
    public boolean isVerifiedNRIC;

    /** A one-line text input. */
    public BursaryInputShatter() {
        this(1, true, InputType.TYPE_CLASS_TEXT, false);
    }

    public BursaryInputShatter(int maxLines, boolean enable, int inputType, boolean isMoney) {
        this.maxLines = maxLines;
        this.enable = enable;
        this.inputType = inputType;
        this.isMoney = isMoney;
    }

    /** A money output (read-only when enable is false) with its hint and first content. */
    public BursaryInputShatter(int maxLines, boolean enable, String hint, String content) {
        this(maxLines, enable, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, true);
        this.hint = hint;
        this.defContent = content;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_input;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        super.initView(view, intent);
        mEtInput = view.findViewById(R.id.et_input);
        mTvLeftText = view.findViewById(R.id.tv_left_text);
        mTvError = view.findViewById(R.id.tv_input_error);
        mEtInput.setInputType(inputType);
        mEtInput.setMaxLines(maxLines);
        if (maxLines == 1) mEtInput.setSingleLine(true);
        mTvLeftText.setVisibility(isMoney ? View.VISIBLE : View.GONE);
        if (hint != null) mEtInput.setHint(hint);
        if (defContent != null) mEtInput.setText(defContent);
        if (pendingTag != null) mEtInput.setTag(pendingTag);
        setInputEnable(enable);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // a changed NRIC has to be checked again
                isVerifiedNRIC = false;
                if (mListener != null) mListener.onChanged(s.toString());
            }
        });
        mEtInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && mListener != null) mListener.onFocusLost(getInputContent());
        });
    }

    public String getInputContent() {
        return mEtInput == null ? "" : mEtInput.getText().toString().trim();
    }

    public void setInputContent(String content) {
        if (mEtInput != null) mEtInput.setText(content);
    }

    public void setInputEnable(boolean enable) {
        if (mEtInput != null) {
            mEtInput.setEnabled(enable);
            mEtInput.setFocusable(enable);
            mEtInput.setFocusableInTouchMode(enable);
        }
    }

    /** Shows the error below the input, or hides it for an empty one; no error means a verified NRIC. */
    public void setErrorContent(String error) {
        isVerifiedNRIC = CheckUtil.isEmpty(error);
        if (mTvError != null) {
            mTvError.setText(error);
            mTvError.setVisibility(CheckUtil.isEmpty(error) ? View.GONE : View.VISIBLE);
        }
    }

    public String getErrorContent() {
        return mTvError == null ? null : mTvError.getText().toString();
    }

    /** Tags the input itself, so a container can find it (ViewTagFinderUtils). */
    public void setTag(String tag) {
        pendingTag = tag;
        if (mEtInput != null) mEtInput.setTag(tag);
    }

    public void setOnInputChangeListener(OnInputChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnInputChangeListener {
        void onChanged(String text);

        void onFocusLost(String text);
    }
}
