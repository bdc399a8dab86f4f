/*
 * Centered popup that collects a free-text self introduction and passes it to the listener given
 * at construction. onCreate wires the close, submit and skip buttons and a live character counter.
 * Submit and skip both dismiss the popup first and then report one string to the listener.
 */
package com.calderio.component_fulltime.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.component_fulltime.R;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 描    述：自我介绍 popup
 */
@SuppressLint("ViewConstructor")
public class ApplySelfIntroductionPopup extends CenterPopupView {

    private OnIntroductionListener mListener;


    public ApplySelfIntroductionPopup(@NonNull Context context, OnIntroductionListener l) {
        super(context);
        this.mListener = l;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_fulltime_self_introduction;
    }


    @Override
    public int getMaxWidth() {
        // Width is capped at 99% of the screen width, truncated to int; a screen 1080 px wide
        // gives 1069.
        return (int) (0.99f * XPopupUtils.getScreenWidth(getContext()));
    }


    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onCreate() {
        super.onCreate();

        EditText etIntroduction = findViewById(R.id.et_introduction);
        TextView tvCount = findViewById(R.id.tv_introduction_count);

        etIntroduction.setTypeface(TypefaceUtil.getSFLight(getContext()));
        findViewById(R.id.iv_title_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            dismiss();
            mListener.onSubmitIntroduction(etIntroduction.getText().toString());
        });
        findViewById(R.id.tv_skip).setOnClickListener(v -> {
            dismiss();
            // Skip reports an empty string, so the listener cannot tell skipping apart from
            // submitting an empty box.
            mListener.onSubmitIntroduction("");
        });

        // RxBinding emits the current text on subscribe and again after each change, so the
        // counter is correct from the start; "hello" shows 5/200.
        RxTextView.textChanges(etIntroduction).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                tvCount.setText(charSequence.toString().length() + "/" + "200");
            } else {
                tvCount.setText("0/200");
            }
        });
    }

    public interface OnIntroductionListener {
        /**
         * 填写自我介绍并申请职位
         */
        void onSubmitIntroduction(String introduction);
    }
}
