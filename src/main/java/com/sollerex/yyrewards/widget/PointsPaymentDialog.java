/*
 * Confirmation dialog for paying with points. It compares the price passed to the constructor with
 * the points balance cached in shared preferences, enables the pay button only when the balance
 * covers the price, and reports a pay tap to the registered listener after closing.
 */
package com.sollerex.yyrewards.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.sollerex.yyrewards.utils.PointFormatUtils;

/**
 * Bottom confirmation before paying a reward with points: the points to pay and the points available; "Pay now"
 * is enabled only when the member has enough points.
 */
public class PointsPaymentDialog extends DialogFragment {

    /**
     * Set only by the one-argument constructor; a dialog that the system recreates through the
     * no-argument constructor has 0 here.
     */
    private int mTotalPoint;
    private OnClickPointsPaymentListener mListener;

    public PointsPaymentDialog() {
    }

    public PointsPaymentDialog(int totalPoint) {
        mTotalPoint = totalPoint;
    }

    public void setOnClickPointsPaymentDialogListener(OnClickPointsPaymentListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), com.calderio.componentservice.R.style.Theme_location_filter_dialog);
        View view = CommUtils.inflate(com.sollerex.yyrewards.R.layout.dialog_points_payment);
        // The balance is read from the cached key and is 0 when the key is absent, so a missing
        // cache disables paying for any positive price.
        int available = SPUtils.getInstance(CommUtils.getContext()).getInt("cache_rewards_points", 0);
        TextView totalTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_points_payment_total);
        TextView availableTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_points_payment_available);
        TextView payTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_points_payment_pay_now);
        totalTv.setText(PointFormatUtils.formatPoints(String.valueOf(mTotalPoint)));
        availableTv.setText(String.format(CommUtils.getString(com.calderio.componentservice.R.string.rewards_points_available_format),
                PointFormatUtils.formatPoints(String.valueOf(available))));
        // Example: a price of 1500 with 1200 available gives false, which leaves the button
        // disabled and half transparent; equal values pass.
        boolean enough = available >= mTotalPoint;
        payTv.setEnabled(enough);
        payTv.setAlpha(enough ? 1f : 0.5f);
        payTv.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener may open another
            // page without this dialog on top.
            dismiss();
            if (mListener != null) mListener.OnClickPayNowListener();
        });
        view.findViewById(com.sollerex.yyrewards.R.id.iv_points_payment_close).setOnClickListener(v -> dismiss());
        dialog.setContentView(view);
        return dialog;
    }

    public interface OnClickPointsPaymentListener {
        void OnClickPayNowListener();
    }
}
