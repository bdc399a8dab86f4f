/*
 * Builds a dialog that shows a given number and a formatted date. Only its done button closes it,
 * dismissing the dialog and then calling the OnDoneClickListener if one is set.
 */
package com.calderio.yywalletcomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.R;

public class CounterSuccessDialog extends Dialog {
    private OnDoneClickListener mListener;

    public interface OnDoneClickListener {
        void onDoneClick();
    }


    /**
     * Uses the Theme_location_filter_dialog style.
     */
    public CounterSuccessDialog(@NonNull Context context, String num, long time) {
        this(context, R.style.Theme_location_filter_dialog, num, time);
    }

    public void setOnDoneClickListener(OnDoneClickListener onDoneClickListener) {
        mListener = onDoneClickListener;
    }

    public CounterSuccessDialog(@NonNull Context context, int themeResId, String num, long time) {
        super(context, themeResId);
        View inflate = CommUtils.inflate(com.calderio.yywalletcomponent.R.layout.dialog_counter_success);
        // Called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tv_select_date = inflate.findViewById(com.calderio.yywalletcomponent.R.id.tv_select_date);
        TextView tv_your_num = inflate.findViewById(com.calderio.yywalletcomponent.R.id.tv_your_num);
        tv_your_num.setText(num);
        // The time is passed to the formatter as a decimal string of millis.
        tv_select_date.setText(DateAndTimeUtil.stampToDate11(time + ""));
        inflate.findViewById(com.calderio.yywalletcomponent.R.id.btn_done).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onDoneClick();
            }
        });
        // Back press and outside taps are both disabled, so btn_done is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.setContentView(inflate);
    }
}
