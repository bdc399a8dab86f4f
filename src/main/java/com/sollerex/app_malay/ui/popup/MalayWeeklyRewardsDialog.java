/*
 * Shows a dialog fragment with a yes/no choice. Tapping yes calls the optional listener and then
 * closes the dialog; tapping no or the cancel icon only closes it. Each button accepts one click
 * per second. The listener is stored through the setter, and if none is set, yes simply dismisses.
 */
package com.sollerex.app_malay.ui.popup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.app_malay.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class MalayWeeklyRewardsDialog extends DialogFragment {
    private ImageView mCancelIv;
    private TextView mYesTv;
    private TextView mNolTv;
    private OnMalayWeeklyReeardsDialogClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated from the CommUtils context with no parent, so the inflater and
        // container passed in are not used.
        return LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.dialog_weekly_rewards_malay, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCancelIv = view.findViewById(R.id.iv_dialog_account_deactivation_cancel);
        mYesTv = view.findViewById(R.id.tv_dialog_account_deactivation_yes);
        mNolTv = view.findViewById(R.id.tv_dialog_account_deactivation_no);

        // The listeners are set up here because the three views are only available once the view
        // has been created.
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mCancelIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> dismiss());
        RxView.clicks(mYesTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // attached.
                    if (mListener != null) {
                        mListener.onClickYes();
                    }
                    dismiss();
                });
        RxView.clicks(mNolTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> dismiss());
    }

    /**
     * 设置dialog监听回调
     */
    public void setOnMalayeEADialogListener(OnMalayWeeklyReeardsDialogClickListener listener) {
        // The listener replaces any previous one. Passing null makes yes behave like no.
        mListener = listener;
    }

    /**
     * 设置点击事件回调监听接口
     * 回调注意后续操作
     */
    public interface OnMalayWeeklyReeardsDialogClickListener {
        /**
         * yes
         */
        void onClickYes();
    }
}
