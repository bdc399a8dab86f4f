/*
 * A bottom popup for writing a reply. When a member name is given, the hint names the member being
 * answered. A text watcher enables the publish button and swaps its background only while the
 * input is non-empty. Publishing hands the typed text to the listener, if one is set, and then
 * dismisses.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.R;
import com.lxj.xpopup.core.BottomPopupView;

@SuppressLint("ViewConstructor")
public class NewsFeedReviewPopup extends BottomPopupView {
    private String mMemberName;
    private OnReviewListener mListener;

    public NewsFeedReviewPopup(@NonNull Context context, String memberName, OnReviewListener listener) {
        super(context);
        this.mListener = listener;
        this.mMemberName = memberName;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_review;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        EditText editText = findViewById(R.id.et_review);
        View tvReivew = findViewById(R.id.tv_publish_review);
        // An empty or missing name leaves the hint from the layout.
        if (!CheckUtil.isEmpty(mMemberName)) {
            editText.setHint("Reply " + mMemberName + ":");
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // This runs on every change. Empty text disables the button and turns it gray, and
                // any text enables it and turns it blue. Before the first change the button keeps
                // its layout state.
                tvReivew.setEnabled(!CheckUtil.isEmpty(content));
                tvReivew.setBackgroundResource(CheckUtil.isEmpty(content) ? R.drawable.badge_gray_small_round : R.drawable.badge_blue_small_round);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Without a listener the tap only dismisses, and the typed text is dropped.
        tvReivew.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onReview(editText.getText().toString());
            dismiss();
        });
    }

    public interface OnReviewListener {
        void onReview(String content);
    }
}
