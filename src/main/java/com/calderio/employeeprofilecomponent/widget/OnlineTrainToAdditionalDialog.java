/*
 * Dialog fragment shown after the details are submitted, offering to browse jobs or to close. Each
 * of its two icons dismisses the dialog first and then calls its listener method, so the listener
 * runs while the dialog is already closing.
 */
package com.calderio.employeeprofilecomponent.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calderio.employeeprofilecomponent.R;

/**
 * 资料提交后的提示: 可去浏览工作或关闭
 */
public class OnlineTrainToAdditionalDialog extends DialogFragment {

    private OnlineTrainToAdditionalClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the title and sets a transparent window background so only the layout is drawn.
        // This is skipped when the fragment has no dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Not cancelable, so the back key and outside touches do nothing and the user can leave
        // only through the two icons. That way the listener hears about every close the user
        // makes.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_online_train_to_additional, container, false);
        view.findViewById(R.id.iv_dialog_online_train_to_additional_cancel).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickCancel();
        });
        view.findViewById(R.id.iv_dialog_online_train_to_additional_browse_jobs).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClickBrowseJob();
        });
        return view;
    }

    public void setOnlineTrainToTrainToAdditionalClickListener(OnlineTrainToAdditionalClickListener listener) {
        mListener = listener;
    }

    public interface OnlineTrainToAdditionalClickListener {
        void onClickBrowseJob();

        void onClickCancel();
    }
}
