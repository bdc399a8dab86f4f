/*
 * Shows a tip dialog with three actions. Top-up dismisses the dialog and, when the host activity
 * is a BasicSupportActivity and the pay component service is registered, opens the top-up screen
 * with the cached salary total. The change button dismisses the dialog and then calls the
 * OnChangePaymentListener, if one has been set. The close icon only dismisses. Back cancels the
 * dialog, but a touch outside it does not.
 */
package com.calderio.componentservice.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.yypayNewComponent.IYYPayComponentService;

public class NoMoneyTipV11Dialog extends Dialog {

    /**
     * Kept so the top-up click can check the host type and navigate from it.
     */
    private Activity mActivity;
    private OnChangePaymentListener mListener;

    public NoMoneyTipV11Dialog(Activity context) {
        this(context, R.style.Theme_location_filter_dialog);
    }

    public void setOnChangePaymentListener(OnChangePaymentListener listener) {
        mListener = listener;
    }

    public NoMoneyTipV11Dialog(Activity context, int theme) {
        super(context, theme);
        this.mActivity = context;
        final View view = CommUtils.inflate(R.layout.dialog_no_money_tip_v11);
        // Android requires window features to be requested before content is set, so this call
        // comes before setContentView at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.btn_top_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // This static field may be null when no pay component is registered. In that case
                // the tap only dismisses the dialog.
                IYYPayComponentService yyPayComponentService = YYRouterService.yyPayComponentService;
                if (mActivity instanceof BasicSupportActivity && yyPayComponentService != null) {
                    // The string is read from the disk cache under a fixed key and passed on as
                    // stored, without parsing.
                    String totalSalary = ACache.get(CommUtils.getContext()).getAsString("cache_user_salary_total");
                    yyPayComponentService.startTopUpFragment(mActivity, totalSalary);
                }
            }
        });
        view.findViewById(R.id.btn_change_psd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, this button does the same as the close icon.
                if (mListener != null) {
                    mListener.onChange();
                }
            }
        });
        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The view is attached only after every click handler is wired and the cancel flags are
        // set.
        super.setContentView(view);
    }

    /**
     * Called after the dialog has dismissed itself, so the receiver can open its own
     * payment-change flow.
     */
    public interface OnChangePaymentListener {
        void onChange();
    }
}
