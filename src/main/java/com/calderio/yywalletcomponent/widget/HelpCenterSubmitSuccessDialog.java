/*
 * A one-button dialog whose OK dismisses it and then calls the optional listener set through
 * setOnClickOkListener.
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
 * Tells that the help-center report was sent; OK closes it.
 */
public class HelpCenterSubmitSuccessDialog extends Dialog {
    /**
     * Its type is this class's own OnClickListener, which hides the inherited
     * DialogInterface.OnClickListener name inside this class.
     */
    private OnClickListener mListener;

    public interface OnClickListener {
        void onClickOk();
    }

    public HelpCenterSubmitSuccessDialog(@NonNull Context context) {
        super(context, R.style.Theme_location_filter_dialog);
        View inflate = CommUtils.inflate(com.calderio.yywalletcomponent.R.layout.dialog_help_center_submit_success);
        // The view is inflated first, which is allowed because the feature request only has to
        // come before setContentView, the constructor's last step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflate.findViewById(com.calderio.yywalletcomponent.R.id.tv_help_center_submit_ok).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickOk();
            }
        });
        super.setContentView(inflate);
    }

    public void setOnClickOkListener(OnClickListener listener) {
        mListener = listener;
    }
}
