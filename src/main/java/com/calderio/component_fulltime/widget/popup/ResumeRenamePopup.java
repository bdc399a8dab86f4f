/*
 * Centered popup with a name field. Confirm trims the text and, if anything remains, dismisses and
 * passes the name on. Cancel only dismisses.
 */
package com.calderio.component_fulltime.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.component_fulltime.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks for a new file-resume name. Confirm with a non-blank name dismisses and reports it; cancel
 * only dismisses.
 */
@SuppressLint("ViewConstructor")
public class ResumeRenamePopup extends CenterPopupView {
    private final OnRenameListener mListener;

    public ResumeRenamePopup(@NonNull Context context, OnRenameListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_fulltime_resume_rename;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText etName = findViewById(R.id.et_resume_name);
        findViewById(R.id.tv_rename_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_rename_confirm).setOnClickListener(v -> {
            // Trimmed first, so "  CV " is reported as "CV" and a field of only spaces counts as
            // empty.
            String name = etName.getText().toString().trim();
            // An empty name leaves the popup open and calls nothing.
            if (CheckUtil.isEmpty(name)) {
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onRename(name);
            }
        });
    }

    public interface OnRenameListener {
        void onRename(String name);
    }
}
