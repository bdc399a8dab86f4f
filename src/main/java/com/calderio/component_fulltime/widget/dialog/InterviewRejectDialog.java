/*
 * Lists reject reasons from a string array resource and hands the chosen text to the listener.
 */
package com.calderio.component_fulltime.widget.dialog;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.R;

/**
 * Picks the reason for turning an interview down; the chosen text is sent as the reason.
 */
public class InterviewRejectDialog extends ChooseListDialog {
    private OnChoosePiclerListener mListener;

    public void setOnChoosePiclerListener(OnChoosePiclerListener listener) {
        mListener = listener;
    }

    @Override
    protected String getTitle() {
        return CommUtils.getString(R.string.reject_interview_reason);
    }

    @Override
    protected String[] getOptions() {
        return CommUtils.getStringArray(R.array.full_time_reject_reason_arr);
    }

    @Override
    protected void onOptionChosen(int index, String text) {
        // With no listener the reason is dropped, after the base class has already dismissed.
        if (mListener != null) {
            mListener.onChoose(text);
        }
    }

    public interface OnChoosePiclerListener {
        void onChoose(String value);
    }
}
