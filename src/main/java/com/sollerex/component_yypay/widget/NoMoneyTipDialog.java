/*
 * Modal prompt for when the user lacks funds, built entirely in its constructor from an inflated
 * layout. The confirm button closes it and, only when the host activity is a BasicSupportActivity,
 * opens the top-up screen with the cached salary total. The close icon just dismisses it.
 */
package com.sollerex.component_yypay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.ui.fragment.topup.TopUpFragment;

public class NoMoneyTipDialog extends Dialog {
    /**
     * Host activity, checked on confirm to decide whether the top-up fragment can be started.
     */
    private Activity mActivity;

    public NoMoneyTipDialog(Activity activity) {
        this(activity, R.style.Theme_location_filter_dialog);
    }

    public NoMoneyTipDialog(Activity activity, int theme) {
        super(activity, theme);
        mActivity = activity;
        setOwnerActivity(activity);
        View content = CommUtils.inflate(R.layout.dialog_no_money_tip);
        // The title feature must be removed before the content view is set further down, as
        // Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mActivity instanceof BasicSupportActivity) {
                    // Read from the app-wide cache under this key. It may be null if nothing was
                    // stored, and it is passed to the fragment unchanged.
                    String mTotal = ACache.get(CommUtils.getContext()).getAsString("cache_user_salary_total");
                    ((BasicSupportActivity)mActivity).start(TopUpFragment.newInstance(mTotal));
                }
            }
        });
        content.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The back key closes the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        super.setContentView(content);
    }
}
