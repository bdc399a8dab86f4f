/*
 * A dialog that asks the user to confirm joining a public group and calls back on Yes. The caller
 * must set the listener before showing the dialog.
 */
package com.calderio.newsfeedcomponent.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calderio.newsfeedcomponent.R;

/**
 * Asks whether to join a public group; Yes calls the listener and closes.
 */
public class JoinGroupDialog extends DialogFragment {

    public interface OnJoinGroupClickListener {
        void onClickYes();
    }

    private OnJoinGroupClickListener mListener;

    public void setOnJoinGroupClickListener(OnJoinGroupClickListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_join_group, container, false);
        view.findViewById(R.id.tv_dialog_join_group_yes).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so it is already closing when the
            // caller starts the join.
            dismiss();
            // Without a listener, Yes only closes the dialog.
            if (mListener != null) {
                mListener.onClickYes();
            }
        });
        return view;
    }
}
