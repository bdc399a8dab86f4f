/*
 * Offers two ways to apply and forwards the pick to a listener: row 0 is the uploaded file resume
 * and row 1 the in-app resume.
 */
package com.calderio.component_fulltime.widget.dialog;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.R;

/**
 * Asks which resume goes with an application: an uploaded file resume or the in-app resume.
 */
public class ApplyJobDialog extends ChooseListDialog {
    private OnClickApplyDialogListener mListener;

    public void setOnClickApplyDialogListener(OnClickApplyDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected String getTitle() {
        return CommUtils.getString(R.string.apply_job);
    }

    @Override
    protected String[] getOptions() {
        return new String[]{CommUtils.getString(R.string.apply_with_file_resume), CommUtils.getString(R.string.apply_with_app_resume)};
    }

    @Override
    protected void onOptionChosen(int index, String text) {
        // Without a listener the pick is dropped; the base class has already dismissed the dialog
        // by this point.
        if (mListener == null) return;
        // The index follows the order of getOptions, so reordering that array means changing this
        // test too.
        if (index == 0) {
            mListener.onUploadResumeClick();
        } else {
            mListener.onYYCircleResumeClick();
        }
    }

    public interface OnClickApplyDialogListener {
        void onUploadResumeClick();

        void onYYCircleResumeClick();
    }
}
