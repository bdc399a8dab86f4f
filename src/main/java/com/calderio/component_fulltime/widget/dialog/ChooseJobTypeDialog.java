/*
 * Lists the four job types and reports both the chosen label and its id string.
 */
package com.calderio.component_fulltime.widget.dialog;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.R;

/**
 * Picks the preferred job type; ids follow the filters' job types (1 full time, 2 ad hoc,
 * 3 contract, 4 internship).
 */
public class ChooseJobTypeDialog extends ChooseListDialog {
    /**
     * Parallel to getOptions: IDS[i] is the id of row i, so the third row, contract, reports "3".
     * Both arrays must keep the same length and order, or IDS[index] picks the wrong id or goes
     * out of bounds.
     */
    private static final String[] IDS = {"1", "2", "3", "4"};
    private OnChoosePiclerListener mListener;

    public void setOnChoosePiclerListener(OnChoosePiclerListener listener) {
        mListener = listener;
    }

    @Override
    protected String getTitle() {
        return CommUtils.getString(R.string.full_time_job_type);
    }

    @Override
    protected String[] getOptions() {
        return new String[]{CommUtils.getString(R.string.tab_full_time), CommUtils.getString(R.string.tab_ad_hoc),
                CommUtils.getString(R.string.tab_contract), CommUtils.getString(R.string.tab_internship)};
    }

    @Override
    protected void onOptionChosen(int index, String text) {
        if (mListener != null) {
            mListener.onChoose(text, IDS[index]);
        }
    }

    public interface OnChoosePiclerListener {
        void onChoose(String name, String id);
    }
}
