/*
 * Asks for a group password, pre-filling the field with a password passed in through the
 * arguments. Submitting trims the text; empty input shows a toast and keeps the dialog open, and
 * any other input dismisses the dialog and calls passwordNext on the listener.
 * OnPasswordJoinDialogClickListener adapts the base interface through a default method, so the
 * setter accepts either kind of listener.
 */
package com.calderio.newsfeedcomponent.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.ToastUtils;
import com.calderio.newsfeedcomponent.R;

/**
 * Asks for a group's join password (or sets it, on the create-group page, starting from the
 * current one); submit hands the typed password to the listener.
 */
public class PasswordJoinDialog extends DialogFragment {

    public interface PasswordJoinDialogClickListener {
        void passwordNext(String password);
    }

    /**
     * An implementer of this interface needs only onSubmit, because the default passwordNext
     * forwards to it.
     */
    public interface OnPasswordJoinDialogClickListener extends PasswordJoinDialogClickListener {
        void onSubmit(String password);

        @Override
        default void passwordNext(String password) {
            onSubmit(password);
        }
    }

    private String mPassword;
    private PasswordJoinDialogClickListener mListener;

    public PasswordJoinDialog() {
    }

    /**
     * The password goes into the arguments, so a dialog that the system recreates keeps it.
     */
    public PasswordJoinDialog(String password) {
        // This field is overwritten from the arguments in onCreateView.
        mPassword = password;
        Bundle args = new Bundle();
        args.putString("password", password);
        setArguments(args);
    }

    public void setPasswordJoinDialogClickListener(PasswordJoinDialogClickListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The password is re-read from the arguments, because a recreated dialog has run only the
        // no-argument constructor.
        mPassword = getArguments().getString("password");
        View view = inflater.inflate(R.layout.dialog_password_join, container, false);
        EditText passwordEt = view.findViewById(R.id.et_dialog_password_join_password);
        // A null or empty password leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(mPassword)) {
            passwordEt.setText(mPassword);
        }
        // The delete icon only closes the dialog; the listener is not told.
        view.findViewById(R.id.iv_dialog_password_join_delete).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_password_join_submit).setOnClickListener(v -> {
            // Only surrounding spaces are trimmed. For example, "  abc " is submitted as "abc",
            // while input of all spaces becomes empty and triggers the toast.
            String password = passwordEt.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.get().makeText(getContext(), getString(R.string.please_enter_the_group_password));
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.passwordNext(password);
            }
        });
        return view;
    }
}
