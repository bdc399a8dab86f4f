/*
 * Bottom dialog with one row per resume section plus Cancel; each section row closes the dialog
 * and calls the matching listener method. onCreate maps the rows to codes 0 to 4 and choose turns
 * a code back into a call, so the two must agree.
 */
package com.calderio.component_fulltime.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.calderio.component_fulltime.R;

/**
 * Which part of the resume to edit: personal info, work, education, skills or languages.
 */
public class ChooseEditDialog extends Dialog {
    private OnSelectDialogClickListener mListener;

    public ChooseEditDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void setOnClickListener(OnSelectDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fulltime_choose_edit);
        // Guarded because getWindow() may return null; in that case the dialog keeps its default
        // position.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        findViewById(R.id.tv_edit_personal).setOnClickListener(v -> choose(0));
        findViewById(R.id.tv_edit_work).setOnClickListener(v -> choose(1));
        findViewById(R.id.tv_edit_education).setOnClickListener(v -> choose(2));
        findViewById(R.id.tv_edit_skills).setOnClickListener(v -> choose(3));
        findViewById(R.id.tv_edit_languages).setOnClickListener(v -> choose(4));
        findViewById(R.id.tv_edit_cancel).setOnClickListener(v -> dismiss());
    }

    private void choose(int which) {
        // Dismisses before dispatching, so the dialog closes even when no listener is set.
        dismiss();
        if (mListener == null) return;
        switch (which) {
            case 0: mListener.onEditPersonal(); break;
            case 1: mListener.onEditWork(); break;
            case 2: mListener.onEditEducation(); break;
            case 3: mListener.onEditSkills(); break;
            // Default covers code 4, languages; any other code would also land here.
            default: mListener.onEditLanguages(); break;
        }
    }

    public interface OnSelectDialogClickListener {
        void onEditEducation();

        void onEditLanguages();

        void onEditPersonal();

        void onEditSkills();

        void onEditWork();
    }
}
