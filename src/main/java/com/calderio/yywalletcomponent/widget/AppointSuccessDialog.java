/*
 * A modal success dialog that is built entirely in its constructor: it fills in the working-days
 * text, wires the close and done buttons, and keeps the next-date view for later. Both buttons
 * dismiss the dialog before calling the optional listener, and tapping outside does not close it.
 * setNextGiroDate can be called at any time after construction to show or hide the date line.
 */
package com.calderio.yywalletcomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;

/**
 * GIRO提现预约成功: 说明预计多少个工作日到账,关闭或完成
 */
public class AppointSuccessDialog extends Dialog {

    public interface OnAppointSuccessDialogClickListener {
        void onClickDeleteListener();

        void onClickDoneListener();
    }

    /**
     * Set after construction; with a null listener the buttons only dismiss the dialog.
     */
    private OnAppointSuccessDialogClickListener mListener;
    private TextView mNextGiroDateTv;

    public AppointSuccessDialog(@NonNull Context context, String workingDays) {
        super(context, R.style.Theme_location_filter_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = CommUtils.inflate(com.calderio.yywalletcomponent.R.layout.dialog_appoint_success);
        TextView desTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_appoint_success_des);
        // A null or empty workingDays is put into the format string as "3".
        desTv.setText(String.format(CommUtils.getString(R.string.appoint_success_working_days),
                CheckUtil.isEmpty(workingDays) ? "3" : workingDays));
        view.findViewById(com.calderio.yywalletcomponent.R.id.iv_appoint_success_delete).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickDeleteListener();
        });
        view.findViewById(com.calderio.yywalletcomponent.R.id.tv_appoint_success_done).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickDoneListener();
        });
        // Kept as a field because setNextGiroDate changes it after the dialog is built; until then
        // its visibility is whatever the layout declares.
        mNextGiroDateTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_appoint_success_next_giro_date);
        // Only outside touches are turned off, so the back key can still cancel the dialog, and
        // then neither listener method runs.
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    public void setOnAppointSuccessDialogClickListener(OnAppointSuccessDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the date of the next GIRO payout (may be called while the dialog is showing).
     */
    public void setNextGiroDate(String date) {
        // An empty date hides the line instead of showing the format with a blank date.
        if (CheckUtil.isEmpty(date)) {
            mNextGiroDateTv.setVisibility(View.GONE);
        } else {
            mNextGiroDateTv.setVisibility(View.VISIBLE);
            mNextGiroDateTv.setText(String.format(CommUtils.getString(R.string.appoint_success_next_giro_date), date));
        }
    }
}
