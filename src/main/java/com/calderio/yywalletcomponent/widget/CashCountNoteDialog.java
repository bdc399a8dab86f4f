/*
 * A note dialog with two buttons, each of which dismisses it and then tells the optional listener
 * which one was chosen: OK calls dialogDismiss and call calls callPhone. The dialog only offers
 * the choice; placing the call is left to the listener.
 */
package com.calderio.yywalletcomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;

/**
 * 柜台取现暂停(结算期内)的说明,可直接致电办公室
 */
public class CashCountNoteDialog extends Dialog {

    public interface OnChooseClickListener {
        void dialogDismiss();

        void callPhone();
    }

    private OnChooseClickListener mListener;

    public CashCountNoteDialog(@NonNull Context context) {
        super(context, R.style.Theme_location_filter_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = CommUtils.inflate(com.calderio.yywalletcomponent.R.layout.dialog_cash_count_note);
        view.findViewById(com.calderio.yywalletcomponent.R.id.tv_cash_count_note_ok).setOnClickListener(v -> {
            dismiss();
            // Dismiss runs first, so the dialog is gone even if the listener opens another screen.
            if (mListener != null) mListener.dialogDismiss();
        });
        view.findViewById(com.calderio.yywalletcomponent.R.id.tv_cash_count_note_call).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.callPhone();
        });
        super.setContentView(view);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }
}
