/*
 * A centered XPopup announcing a VIP event at the given rate, with an apply button. The close icon
 * only dismisses. The apply button notifies the listener and then dismisses.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public class AdhocVipJobPopup extends CenterPopupView {
    private OnTopupListener mListener;
    private String mRateSalary;

    public AdhocVipJobPopup(@NonNull @NotNull Context context, String rateSalary, OnTopupListener listener) {
        super(context);
        this.mListener = listener;
        this.mRateSalary = rateSalary;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_adhoc_vip_job;
    }

    @Override
    public int getMaxWidth() {
        // Nearly the full screen width, truncated to int. For example, a 1080-pixel screen gives
        // 1069.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.99f);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {
        super.onCreate();
        View ivClose = findViewById(R.id.iv_dialog_select_delete);
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        View tvTopup = findViewById(R.id.tv_popup_go);
        tvTopup.setOnClickListener(v -> {
            mListener.onClick();
            dismiss();
        });

        TextView tvPopupContent = findViewById(R.id.tv_popup_content);
        // The rate is inserted after a literal dollar sign exactly as passed in.
        tvPopupContent.setText("We have a VIP event here, paying $" + mRateSalary + ". If you want to join this event, please apply here.");
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public interface OnTopupListener {
        /**
         * Called when the apply button is tapped, just before the popup closes.
         */
        void onClick();
    }
}
