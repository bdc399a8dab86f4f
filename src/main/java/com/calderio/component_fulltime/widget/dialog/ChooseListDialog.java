/*
 * Base for list-style pickers: subclasses supply a title, an option array and a callback, and this
 * class builds a bottom sheet of rows from them. onCreateView styles the window and inflates the
 * shell. onViewCreated then fills it, calling getTitle and getOptions once per view creation.
 */
package com.calderio.component_fulltime.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.R;

/**
 * The bottom list the full-time choose dialogs share: a title, one row per option and Cancel.
 * Tapping a row dismisses and hands its index to {@link #onOptionChosen}.
 */
public abstract class ChooseListDialog extends DialogFragment {

    /**
     * Read once each time the view is built, in onViewCreated.
     */
    protected abstract String getTitle();

    protected abstract String[] getOptions();

    /**
     * Called after dismiss, with the row's position in the getOptions array and its text.
     */
    protected abstract void onOptionChosen(int index, String text);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background lets the layout's own shape show, and the gravity
            // pins the sheet to the bottom.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
        return inflater.inflate(R.layout.dialog_fulltime_choose_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(getTitle());
        LinearLayout options = view.findViewById(R.id.ll_dialog_options);
        // Fetched once and captured by every click lambda, so each row reports the text it shows.
        // An empty array leaves only the title and Cancel.
        String[] items = getOptions();
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local because the lambda cannot capture the loop variable.
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(items[i]);
            // Size is in sp, the TextView default unit; the minimum height is 48dp converted to
            // pixels.
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setMinHeight(CommUtils.dip2px(48));
            row.setOnClickListener(v -> {
                dismiss();
                onOptionChosen(index, items[index]);
            });
            options.addView(row);
        }
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
