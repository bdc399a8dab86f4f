package com.calderio.componentservice.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.calderio.componentservice.R;

/**
 * The system date picker with a third "Reset" button. OK reports the picked date, Reset tells
 * the caller to go back to its default date, Cancel does nothing.
 */
public class MyResetDatePickerDialog extends DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);

        void onReset();
    }

    public MyResetDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, (view, y, m, d) -> {
            if (listener != null) {
                listener.onDateSet(view, y, m, d);
            }
        }, year, month, dayOfMonth);
        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.reset), (dialog, which) -> {
            if (listener != null) {
                listener.onReset();
            }
        });
    }
}
