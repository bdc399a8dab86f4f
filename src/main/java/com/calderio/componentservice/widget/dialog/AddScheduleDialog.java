/*
 * Keeps every setter's value in fields and pushes them to the views through apply. The views exist
 * only after the first show() inflates the layout and builds the AlertDialog, so setters called
 * earlier just store their value and show() applies them all at once; later setters update the
 * visible dialog directly. The String and resource overloads end in the same field.
 */
package com.calderio.componentservice.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calderio.componentservice.R;

/**
 * The date-range dialog of the job filters: a title, a start-date and an end-date field (each opens
 * the caller's picker) and two buttons. The setters can be called before and after show(); the
 * dialog is built once and reused.
 */
public class AddScheduleDialog {
    private final Context mContext;
    /**
     * Null until the first show(); apply and dismiss check it.
     */
    private AlertDialog mAlertDialog;
    private TextView mTitleView;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    /**
     * 0 means no title.
     */
    private int mTitleResId;
    private CharSequence mStartText;
    private CharSequence mEndText;
    private View.OnClickListener mStartListener;
    private View.OnClickListener mEndListener;
    /**
     * -1 means the button stays hidden; any other value is the string resource for its text.
     */
    private int mPositiveResId = -1;
    private View.OnClickListener mPositiveListener;
    private int mNegativeResId = -1;
    private View.OnClickListener mNegativeListener;

    public AddScheduleDialog(Context context) {
        mContext = context;
    }

    /**
     * Like every setter here, returns this so calls can be chained.
     */
    public AddScheduleDialog setTitle(int titleResId) {
        mTitleResId = titleResId;
        apply();
        return this;
    }

    public AddScheduleDialog setStartTime(int textResId) {
        // The resource is resolved to text with the dialog's context at call time.
        return setStartTime(mContext.getString(textResId));
    }

    public AddScheduleDialog setStartTime(String text) {
        mStartText = text;
        apply();
        return this;
    }

    public AddScheduleDialog setEndTime(int textResId) {
        return setEndTime(mContext.getString(textResId));
    }

    public AddScheduleDialog setEndTime(String text) {
        mEndText = text;
        apply();
        return this;
    }

    public AddScheduleDialog setStartTimeListener(View.OnClickListener listener) {
        mStartListener = listener;
        apply();
        return this;
    }

    public AddScheduleDialog setEndTimeListener(View.OnClickListener listener) {
        mEndListener = listener;
        apply();
        return this;
    }

    public AddScheduleDialog setPositiveButton(int textResId, View.OnClickListener listener) {
        mPositiveResId = textResId;
        mPositiveListener = listener;
        apply();
        return this;
    }

    public AddScheduleDialog setNegativeButton(int textResId, View.OnClickListener listener) {
        mNegativeResId = textResId;
        mNegativeListener = listener;
        apply();
        return this;
    }

    public void show() {
        if (mAlertDialog == null) {
            // Inflated without a parent because the AlertDialog becomes its host through setView.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_ios_dialog_add_schedule, null);
            mTitleView = contentView.findViewById(R.id.title);
            mStartTimeTv = contentView.findViewById(R.id.button_start_time);
            mEndTimeTv = contentView.findViewById(R.id.button_end_time);
            mPositiveButton = contentView.findViewById(R.id.btn_p);
            mNegativeButton = contentView.findViewById(R.id.btn_n);
            mAlertDialog = new AlertDialog.Builder(mContext).setView(contentView).create();
            if (mAlertDialog.getWindow() != null) {
                // Replaces the default window background with the app's drawable behind the custom
                // layout.
                mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.ios_dialog_window);
            }
            // Pushes everything set before this first show() onto the new views.
            apply();
        }
        // Later calls show the same dialog with its current values.
        mAlertDialog.show();
    }

    /**
     * Safe before the first show(): the dialog does not exist yet, so there is nothing to close.
     */
    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    private void apply() {
        if (mAlertDialog == null) {
            return;
        }
        // A title of 0 hides the title view so it takes no space.
        if (mTitleResId != 0) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleResId);
        } else {
            mTitleView.setVisibility(View.GONE);
        }
        // A null text or listener clears the one set before.
        mStartTimeTv.setText(mStartText);
        mStartTimeTv.setOnClickListener(mStartListener);
        mEndTimeTv.setText(mEndText);
        mEndTimeTv.setOnClickListener(mEndListener);
        applyButton(mPositiveButton, mPositiveResId, mPositiveListener);
        applyButton(mNegativeButton, mNegativeResId, mNegativeListener);
    }

    private static void applyButton(TextView button, int textResId, View.OnClickListener listener) {
        // -1 hides the button; otherwise its text and listener are set and it is made visible
        // again if it was hidden.
        if (textResId == -1) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(textResId);
            button.setOnClickListener(listener);
        }
    }
}
