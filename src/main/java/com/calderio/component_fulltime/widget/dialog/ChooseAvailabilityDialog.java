/*
 * Lists start-time choices from a string array resource and passes the chosen row's text, not its
 * index, to the listener.
 */
package com.calderio.component_fulltime.widget.dialog;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.R;

/**
 * Picks when the user can start; the chosen text is what the resume stores.
 */
public class ChooseAvailabilityDialog extends ChooseListDialog {
    private OnChoosePiclerListener mListener;

    public void setOnChoosePiclerListener(OnChoosePiclerListener listener) {
        mListener = listener;
    }

    @Override
    protected String getTitle() {
        return CommUtils.getString(R.string.full_time_availability);
    }

    @Override
    protected String[] getOptions() {
        return CommUtils.getStringArray(R.array.full_time_availability_arr);
    }

    @Override
    protected void onOptionChosen(int index, String text) {
        // With no listener set the choice is lost, as the dialog is already dismissed.
        if (mListener != null) {
            mListener.onChoose(text);
        }
    }

    public interface OnChoosePiclerListener {
        void onChoose(String time);
    }
}
