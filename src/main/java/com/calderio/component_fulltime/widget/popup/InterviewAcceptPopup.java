/*
 * Centered popup that turns a list of slot texts into radio buttons and, on confirm, reports the
 * checked one. Each button's id encodes its position, and the confirm handler decodes that id back
 * into a list index.
 */
package com.calderio.component_fulltime.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.calderio.component_fulltime.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * Lists the interview slots the employer offered, one radio button each. Confirm with a slot
 * chosen dismisses and reports that slot's text.
 */
@SuppressLint("ViewConstructor")
public class InterviewAcceptPopup extends CenterPopupView {
    private final List<String> mOptions;
    private final OnAcceptListener mListener;

    public InterviewAcceptPopup(@NonNull Context context, List<String> options, OnAcceptListener listener) {
        super(context);
        mOptions = options;
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_fulltime_interview_accept;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RadioGroup group = findViewById(R.id.rg_interview_options);
        // A null list adds no buttons, and confirm then returns early every time.
        if (mOptions != null) {
            for (int i = 0; i < mOptions.size(); i++) {
                RadioButton button = new RadioButton(getContext());
                // Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is
                // checked; id i+1 stands for mOptions index i.
                button.setId(i + 1);
                button.setText(mOptions.get(i));
                group.addView(button);
            }
        }
        findViewById(R.id.tv_accept_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_accept_confirm).setOnClickListener(v -> {
            int checked = group.getCheckedRadioButtonId();
            // Stays open when nothing is checked or the id falls outside 1 to size. Example: three
            // slots with the second checked gives id 2, which reports mOptions.get(1).
            if (checked <= 0 || mOptions == null || checked > mOptions.size()) {
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onAccept(mOptions.get(checked - 1));
            }
        });
    }

    public interface OnAcceptListener {
        void onAccept(String time);
    }
}
