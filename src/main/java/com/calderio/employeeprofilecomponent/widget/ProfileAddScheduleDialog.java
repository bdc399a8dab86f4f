/*
 * Builds and shows a schedule-entry dialog: an AlertDialog whose window is filled from a custom
 * layout with a title, a message, day, start-time and end-time fields, and positive and negative
 * buttons. Setters on the outer class store values and listeners in fields. The first show()
 * constructs a Builder, which creates and shows the AlertDialog, inflates the layout and applies
 * the stored values in a fixed order. Once that Builder exists, most setters also forward straight
 * to it, so the visible views update in place, while later show() calls only re-show the same
 * AlertDialog. A set of static accessors reads and writes the private fields from outside an
 * instance.
 */
package com.calderio.employeeprofilecomponent.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calderio.componentservice.R;

/**
 * Holds all configuration in plain fields until show(). The integer resource setters treat 0 as
 * unset, while the button ids and the background id use -1 as unset.
 */
public class ProfileAddScheduleDialog {

    /**
     * Assigned only by the Builder constructor or by setAlertDialog; it stays null before the
     * first show(), so dismiss() called earlier throws NullPointerException.
     */
    private AlertDialog mAlertDialog;
    private Drawable mBackgroundDrawable;
    /**
     * -1 marks no background resource; Builder applies the resource only when the value differs
     * from -1.
     */
    private int mBackgroundResId = -1;
    /**
     * Non-null only after the first show(); the setters test it to decide whether to push a change
     * to the live views at once.
     */
    private Builder mBuilder;
    /**
     * Builder always applies this value, so the default false means a touch outside the dialog
     * does not cancel it unless setCanceledOnTouchOutside(true) was called.
     */
    private boolean mCancel;
    /**
     * Root LinearLayout that Builder inflates from the add-schedule layout; getDecorView returns
     * it, null until show() has built it.
     */
    private LinearLayout mContentView;
    private Context mContext;
    private int mEndId;
    private OnClickListener mEndListener;
    private String mEndText;
    private LinearLayout.LayoutParams mLayoutParams;
    private String mMessage;
    /**
     * The content View and its layout resource are kept mutually exclusive by the two
     * setContentView overloads: each clears the other, so the last call wins.
     */
    private View mMessageContentView;
    private int mMessageContentViewResId;
    private int mMessageResId;
    private TextView mNegativeButton;
    private OnDismissListener mOnDismissListener;
    private TextView mPositiveButton;
    private int mStartId;
    private OnClickListener mStartListener;
    private String mStartText;
    private CharSequence mTitle;
    private int mTitleResId;
    private View mView;
    private int mWeekId;
    private OnClickListener mWeekListener;
    private String mWeekText;
    /**
     * Compared against -1 rather than 0, unlike the title, message, time and week resource fields.
     */
    private int negativeId = -1;
    View.OnClickListener nListener;
    private String nText;
    private int positiveId = -1;
    View.OnClickListener pListener;
    private String pText;
    /**
     * Switches show() from building the dialog to re-showing the existing one.
     */
    private boolean mHasShow = false;
    /**
     * Values in dip, converted through dip2px before Builder uses them as a bottom margin or
     * bottom padding on the buttons it adds.
     */
    private static final int BUTTON_TOP = 9;
    private static final int BUTTON_BOTTOM = 9;

    public ProfileAddScheduleDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Requires mAlertDialog, which exists only after show() or setAlertDialog.
     */
    public void dismiss() {
        this.mAlertDialog.dismiss();
    }

    public ViewGroup getDecorView() {
        return this.mContentView;
    }

    public TextView getNegativeButton() {
        return this.mNegativeButton;
    }

    public TextView getPositiveButton() {
        return this.mPositiveButton;
    }

    /**
     * Like the other forwarding setters, it stores the value so that the first show() applies it,
     * and if the dialog is already built it also updates the live view immediately.
     */
    public ProfileAddScheduleDialog setBackground(Drawable drawable) {
        this.mBackgroundDrawable = drawable;
        if (this.mBuilder != null) {
            this.mBuilder.setBackground(this.mBackgroundDrawable);
        }
        return this;
    }

    public ProfileAddScheduleDialog setBackgroundResource(int resId) {
        this.mBackgroundResId = resId;
        if (this.mBuilder != null) {
            this.mBuilder.setBackgroundResource(this.mBackgroundResId);
        }
        return this;
    }

    public ProfileAddScheduleDialog setCanceledOnTouchOutside(boolean b) {
        this.mCancel = b;
        if (this.mBuilder != null) {
            this.mBuilder.setCanceledOnTouchOutside(this.mCancel);
        }
        return this;
    }

    /**
     * Setting a View zeroes the resource id, so Builder takes the View branch.
     */
    public ProfileAddScheduleDialog setContentView(View view) {
        this.mMessageContentView = view;
        this.mMessageContentViewResId = 0;
        if (this.mBuilder != null) {
            this.mBuilder.setContentView(this.mMessageContentView);
        }
        return this;
    }

    /**
     * A value of 0 hides the end-time field, both here through the Builder and when the dialog is
     * first built.
     */
    public ProfileAddScheduleDialog setEndTime(int text) {
        this.mEndId = text;
        if (this.mBuilder != null) {
            this.mBuilder.setEndTime(this.mEndId);
        }
        return this;
    }

    /**
     * The listener is attached only to the end-time view, not to the buttons; it survives the
     * field being hidden and shown again.
     */
    public ProfileAddScheduleDialog setEndTimeListener(OnClickListener listener) {
        this.mEndListener = listener;
        if (this.mBuilder != null) {
            this.mBuilder.setEndTimeListener(this.mEndListener);
        }
        return this;
    }

    public ProfileAddScheduleDialog setMessage(int text) {
        this.mMessageResId = text;
        if (this.mBuilder != null) {
            this.mBuilder.setMessage(this.mMessageResId);
        }
        return this;
    }

    /**
     * Only stored, never forwarded to an existing Builder, so it changes the button only if it is
     * called before the first show().
     */
    public ProfileAddScheduleDialog setNegativeButton(int text, OnClickListener listener) {
        this.negativeId = text;
        this.nListener = listener;
        return this;
    }

    /**
     * Only stored and applied by the Builder constructor, so it takes effect only if set before
     * the first show().
     */
    public ProfileAddScheduleDialog setOnDismissListener(OnDismissListener listener) {
        this.mOnDismissListener = listener;
        return this;
    }

    /**
     * Same storing-only rule as setNegativeButton: calls after the first show() leave the
     * displayed button unchanged.
     */
    public ProfileAddScheduleDialog setPositiveButton(int text, OnClickListener listener) {
        this.positiveId = text;
        this.pListener = listener;
        return this;
    }

    public ProfileAddScheduleDialog setStartTime(int text) {
        this.mStartId = text;
        if (this.mBuilder != null) {
            this.mBuilder.setStartTime(this.mStartId);
        }
        return this;
    }

    public ProfileAddScheduleDialog setStartTimeListener(OnClickListener listener) {
        this.mStartListener = listener;
        if (this.mBuilder != null) {
            this.mBuilder.setStartTimeListener(this.mStartListener);
        }
        return this;
    }

    public ProfileAddScheduleDialog setTitle(int text) {
        this.mTitleResId = text;
        if (this.mBuilder != null) {
            this.mBuilder.setTitle(this.mTitleResId);
        }
        return this;
    }

    public ProfileAddScheduleDialog setView(View view) {
        this.mView = view;
        if (this.mBuilder != null) {
            this.mBuilder.setView(this.mView);
        }
        return this;
    }

    public ProfileAddScheduleDialog setWeek(int text) {
        this.mWeekId = text;
        if (this.mBuilder != null) {
            this.mBuilder.setWeek(this.mWeekId);
        }
        return this;
    }

    public ProfileAddScheduleDialog setWeekListener(OnClickListener listener) {
        this.mWeekListener = listener;
        if (this.mBuilder != null) {
            this.mBuilder.setWeekListener(this.mWeekListener);
        }
        return this;
    }

    /**
     * The first call builds and shows the dialog through the Builder constructor. Later calls
     * re-show the same AlertDialog, so values given to the non-forwarding setters in between are
     * never applied.
     */
    public void show() {
        if (!this.mHasShow) {
            this.mBuilder = new Builder();
        } else {
            this.mAlertDialog.show();
        }
        this.mHasShow = true;
    }

    /**
     * String label. When both this and the resource id are set, Builder applies the id first and
     * then this text, so the text is what shows; an empty string counts as unset.
     */
    public ProfileAddScheduleDialog setNegativeButton(String text, OnClickListener listener) {
        this.nText = text;
        this.nListener = listener;
        return this;
    }

    public ProfileAddScheduleDialog setPositiveButton(String text, OnClickListener listener) {
        this.pText = text;
        this.pListener = listener;
        return this;
    }

    public ProfileAddScheduleDialog setEndTime(String text) {
        this.mEndText = text;
        if (this.mBuilder != null) {
            this.mBuilder.setEndTime(this.mEndText);
        }
        return this;
    }

    /**
     * Builder parses this text as HTML before displaying it.
     */
    public ProfileAddScheduleDialog setMessage(String text) {
        this.mMessage = text;
        if (this.mBuilder != null) {
            this.mBuilder.setMessage(this.mMessage);
        }
        return this;
    }

    public ProfileAddScheduleDialog setStartTime(String text) {
        this.mStartText = text;
        if (this.mBuilder != null) {
            this.mBuilder.setStartTime(this.mStartText);
        }
        return this;
    }

    public ProfileAddScheduleDialog setTitle(CharSequence title) {
        this.mTitle = title;
        if (this.mBuilder != null) {
            this.mBuilder.setTitle(this.mTitle);
        }
        return this;
    }

    public ProfileAddScheduleDialog setWeek(String text) {
        this.mWeekText = text;
        if (this.mBuilder != null) {
            this.mBuilder.setWeek(this.mWeekText);
        }
        return this;
    }

    /**
     * Setting a resource clears any stored View, so Builder takes the resource branch.
     */
    public ProfileAddScheduleDialog setContentView(int res) {
        this.mMessageContentViewResId = res;
        this.mMessageContentView = null;
        if (this.mBuilder != null) {
            this.mBuilder.setContentView(this.mMessageContentViewResId);
        }
        return this;
    }

    /**
     * Its constructor does all the building. Its public methods each update a single view and are
     * called both from the constructor and from the outer setters after the dialog exists. The
     * view references are looked up once from the window and then reused.
     */
    public class Builder {
        private Window mAlertDialogWindow;
        private TextView mTitleView;
        private TextView mMessageView;
        private TextView mWeekTv;
        private TextView mStartTimeTv;
        private TextView mEndTimeTv;
        private LinearLayout mButtonLayout;
        private ViewGroup mMessageContentRoot;

        private Builder() {

            // AlertDialog installs its own layout when it is first shown, so the dialog is shown
            // before its window content is replaced; setting the content first would leave it
            // overwritten.
            ProfileAddScheduleDialog.this.mAlertDialog = new AlertDialog.Builder(ProfileAddScheduleDialog.this.mContext)
                    .create();
            ProfileAddScheduleDialog.this.mAlertDialog.show();
            // clear FLAG_NOT_FOCUSABLE | FLAG_ALT_FOCUSABLE_IM so the soft keyboard can appear
            ProfileAddScheduleDialog.this.mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            ProfileAddScheduleDialog.this.mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            this.mAlertDialogWindow = ProfileAddScheduleDialog.this.mAlertDialog.getWindow();

            ProfileAddScheduleDialog.this.mContentView = (LinearLayout) LayoutInflater.from(ProfileAddScheduleDialog.this.mContext)
                    .inflate(R.layout.layout_ios_dialog_add_schedule, null);
            // Making the root focusable lets the window hold input focus for the fields inside it.
            ProfileAddScheduleDialog.this.mContentView.setFocusable(true);
            ProfileAddScheduleDialog.this.mContentView.setFocusableInTouchMode(true);
            this.mAlertDialogWindow.setBackgroundDrawableResource(R.drawable.ios_dialog_window);

            this.mAlertDialogWindow.setContentView(ProfileAddScheduleDialog.this.mContentView);
            // These lookups run once, and every Builder method afterwards uses the stored
            // references; only mMessageView is null-checked before use.
            this.mTitleView = (TextView) this.mAlertDialogWindow.findViewById(R.id.title);
            this.mMessageView = (TextView) this.mAlertDialogWindow.findViewById(R.id.tv_message);
            this.mMessageView.setGravity(Gravity.CENTER);
            this.mWeekTv = (TextView) this.mAlertDialogWindow.findViewById(R.id.spinner_schedule_day);
            this.mStartTimeTv = (TextView) this.mAlertDialogWindow.findViewById(R.id.button_start_time);
            this.mEndTimeTv = (TextView) this.mAlertDialogWindow.findViewById(R.id.button_end_time);
            this.mButtonLayout = (LinearLayout) this.mAlertDialogWindow.findViewById(R.id.buttonLayout);
            ProfileAddScheduleDialog.this.mPositiveButton = (TextView) this.mButtonLayout.findViewById(R.id.btn_p);
            ProfileAddScheduleDialog.this.mNegativeButton = (TextView) this.mButtonLayout.findViewById(R.id.btn_n);
            this.mMessageContentRoot = (ViewGroup) this.mAlertDialogWindow.findViewById(R.id.message_content_root);

            // A custom View replaces every child of the contentView container. Unlike setView,
            // this path adds no focus or keyboard handling.
            if (ProfileAddScheduleDialog.this.mView != null) {
                LinearLayout contentView = (LinearLayout) this.mAlertDialogWindow.findViewById(R.id.contentView);
                contentView.removeAllViews();
                contentView.addView(ProfileAddScheduleDialog.this.mView);
            }
            // The resource is applied first and the text second, so the text overwrites the
            // resource when both are set. The title is hidden only when neither is set; for
            // example, mTitleResId 0 and mTitle null gives GONE.
            if (ProfileAddScheduleDialog.this.mTitleResId != 0) {
                setTitle(ProfileAddScheduleDialog.this.mTitleResId);
            }
            if (ProfileAddScheduleDialog.this.mTitle != null) {
                setTitle(ProfileAddScheduleDialog.this.mTitle);
            }
            if (ProfileAddScheduleDialog.this.mTitle == null && ProfileAddScheduleDialog.this.mTitleResId == 0) {
                this.mTitleView.setVisibility(View.GONE);
            }
            // The message has no hide branch: with neither form set, the view keeps whatever text
            // the layout gives it.
            if (ProfileAddScheduleDialog.this.mMessageResId != 0) {
                setMessage(ProfileAddScheduleDialog.this.mMessageResId);
            }
            if (ProfileAddScheduleDialog.this.mMessage != null) {
                setMessage(ProfileAddScheduleDialog.this.mMessage);
            }
            // The start time, end time and week fields below follow the same rule as the title:
            // resource first, text second, hidden only when both are unset.
            if (ProfileAddScheduleDialog.this.mStartId != 0) {
                setStartTime(ProfileAddScheduleDialog.this.mStartId);
            }
            if (ProfileAddScheduleDialog.this.mStartText != null) {
                setStartTime(ProfileAddScheduleDialog.this.mStartText);
            }
            if (ProfileAddScheduleDialog.this.mStartText == null && ProfileAddScheduleDialog.this.mStartId == 0) {
                this.mStartTimeTv.setVisibility(View.GONE);
            }
            if (ProfileAddScheduleDialog.this.mEndId != 0) {
                setEndTime(ProfileAddScheduleDialog.this.mEndId);
            }
            if (ProfileAddScheduleDialog.this.mEndText != null) {
                setEndTime(ProfileAddScheduleDialog.this.mEndText);
            }
            if (ProfileAddScheduleDialog.this.mEndText == null && ProfileAddScheduleDialog.this.mEndId == 0) {
                this.mEndTimeTv.setVisibility(View.GONE);
            }
            if (ProfileAddScheduleDialog.this.mWeekId != 0) {
                setWeek(ProfileAddScheduleDialog.this.mWeekId);
            }
            if (ProfileAddScheduleDialog.this.mWeekText != null) {
                setWeek(ProfileAddScheduleDialog.this.mWeekText);
            }
            if (ProfileAddScheduleDialog.this.mWeekText == null && ProfileAddScheduleDialog.this.mWeekId == 0) {
                this.mWeekTv.setVisibility(View.GONE);
            }
            // The resource label is applied before the string label, so a non-empty string wins.
            // The same listener is attached in either case, and the transparent background is used
            // only when isAndroidLollipop() returns true.
            if (ProfileAddScheduleDialog.this.positiveId != -1) {
                ProfileAddScheduleDialog.this.mPositiveButton.setVisibility(View.VISIBLE);
                ProfileAddScheduleDialog.this.mPositiveButton.setText(ProfileAddScheduleDialog.this.positiveId);
                ProfileAddScheduleDialog.this.mPositiveButton.setOnClickListener(ProfileAddScheduleDialog.this.pListener);
                if (ProfileAddScheduleDialog.isAndroidLollipop()) {
                    ProfileAddScheduleDialog.this.mPositiveButton.setBackgroundResource(android.R.color.transparent);
                }
            }
            if (ProfileAddScheduleDialog.this.negativeId != -1) {
                ProfileAddScheduleDialog.this.mNegativeButton.setVisibility(View.VISIBLE);
                ProfileAddScheduleDialog.this.mNegativeButton.setText(ProfileAddScheduleDialog.this.negativeId);
                ProfileAddScheduleDialog.this.mNegativeButton.setOnClickListener(ProfileAddScheduleDialog.this.nListener);
                if (ProfileAddScheduleDialog.isAndroidLollipop()) {
                    ProfileAddScheduleDialog.this.mNegativeButton.setBackgroundResource(android.R.color.transparent);
                }
            }
            if (!ProfileAddScheduleDialog.this.isNullOrEmpty(ProfileAddScheduleDialog.this.pText)) {
                ProfileAddScheduleDialog.this.mPositiveButton.setVisibility(View.VISIBLE);
                ProfileAddScheduleDialog.this.mPositiveButton.setText(ProfileAddScheduleDialog.this.pText);
                ProfileAddScheduleDialog.this.mPositiveButton.setOnClickListener(ProfileAddScheduleDialog.this.pListener);
                if (ProfileAddScheduleDialog.isAndroidLollipop()) {
                    ProfileAddScheduleDialog.this.mPositiveButton.setBackgroundResource(android.R.color.transparent);
                }
            }
            if (!ProfileAddScheduleDialog.this.isNullOrEmpty(ProfileAddScheduleDialog.this.nText)) {
                ProfileAddScheduleDialog.this.mNegativeButton.setVisibility(View.VISIBLE);
                ProfileAddScheduleDialog.this.mNegativeButton.setText(ProfileAddScheduleDialog.this.nText);
                ProfileAddScheduleDialog.this.mNegativeButton.setOnClickListener(ProfileAddScheduleDialog.this.nListener);
                if (ProfileAddScheduleDialog.isAndroidLollipop()) {
                    ProfileAddScheduleDialog.this.mNegativeButton.setBackgroundResource(android.R.color.transparent);
                }
            }
            // With no positive label of either kind, the positive button is removed and the
            // negative one takes the single-button no selector; the next block mirrors this. When
            // neither button has a label, both blocks run and both buttons end up GONE.
            if (ProfileAddScheduleDialog.this.isNullOrEmpty(ProfileAddScheduleDialog.this.pText) && ProfileAddScheduleDialog.this.positiveId == -1) {
                ProfileAddScheduleDialog.this.mPositiveButton.setVisibility(View.GONE);
                ProfileAddScheduleDialog.this.mNegativeButton.setBackgroundResource(R.drawable.ios_dialog_custom_no_selector);
            }
            if (ProfileAddScheduleDialog.this.isNullOrEmpty(ProfileAddScheduleDialog.this.nText) && ProfileAddScheduleDialog.this.negativeId == -1) {
                ProfileAddScheduleDialog.this.mNegativeButton.setVisibility(View.GONE);
                ProfileAddScheduleDialog.this.mPositiveButton.setBackgroundResource(R.drawable.ios_dialog_custom_yes_selector);
            }
            // The resource is applied before the drawable, so a drawable set alongside a resource
            // is what shows.
            if (ProfileAddScheduleDialog.this.mBackgroundResId != -1) {
                ((LinearLayout) this.mAlertDialogWindow.findViewById(R.id.material_background)).setBackgroundResource(ProfileAddScheduleDialog.this.mBackgroundResId);
            }
            if (ProfileAddScheduleDialog.this.mBackgroundDrawable != null) {
                ((LinearLayout) this.mAlertDialogWindow.findViewById(R.id.material_background)).setBackground(ProfileAddScheduleDialog.this.mBackgroundDrawable);
            }
            // A View takes precedence over a layout resource, though the outer setters normally
            // leave only one of them set.
            if (ProfileAddScheduleDialog.this.mMessageContentView != null) {
                setContentView(ProfileAddScheduleDialog.this.mMessageContentView);
            } else if (ProfileAddScheduleDialog.this.mMessageContentViewResId != 0) {
                setContentView(ProfileAddScheduleDialog.this.mMessageContentViewResId);
            }
            ProfileAddScheduleDialog.this.mAlertDialog.setCanceledOnTouchOutside(ProfileAddScheduleDialog.this.mCancel);
            if (ProfileAddScheduleDialog.this.mOnDismissListener != null) {
                ProfileAddScheduleDialog.this.mAlertDialog.setOnDismissListener(ProfileAddScheduleDialog.this.mOnDismissListener);
            }
            // Listeners are attached after visibility is decided; a hidden field still keeps its
            // listener and uses it again if it is later made visible.
            if (ProfileAddScheduleDialog.this.mStartListener != null) {
                this.mStartTimeTv.setOnClickListener(ProfileAddScheduleDialog.this.mStartListener);
            }
            if (ProfileAddScheduleDialog.this.mEndListener != null) {
                this.mEndTimeTv.setOnClickListener(ProfileAddScheduleDialog.this.mEndListener);
            }
            if (ProfileAddScheduleDialog.this.mWeekListener != null) {
                this.mWeekTv.setOnClickListener(ProfileAddScheduleDialog.this.mWeekListener);
            }
        }

        /**
         * Looks up the background container on each call instead of caching it.
         */
        public void setBackground(Drawable drawable) {
            ((LinearLayout) this.mAlertDialogWindow.findViewById(R.id.material_background)).setBackground(drawable);
        }

        public void setBackgroundResource(int resId) {
            ((LinearLayout) this.mAlertDialogWindow.findViewById(R.id.material_background)).setBackgroundResource(resId);
        }

        public void setCanceledOnTouchOutside(boolean b) {
            ProfileAddScheduleDialog.this.mAlertDialog.setCanceledOnTouchOutside(b);
        }

        /**
         * Places the view in message_content_view, whereas setContentView(int) inflates into
         * message_content_root. A ListView is first sized to the total height of its rows through
         * setListViewHeightBasedOnChildren.
         */
        public void setContentView(View view) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (view instanceof ListView) {
                ProfileAddScheduleDialog.setListViewHeightBasedOnChildren((ListView) view);
            }
            LinearLayout parent = (LinearLayout) this.mAlertDialogWindow.findViewById(R.id.message_content_view);
            if (parent != null) {
                parent.removeAllViews();
                parent.addView(view);
            }
            // The loop bound is 0 when the container is missing, so the casts inside never see a
            // null parent. After the replacement the container holds only the new view, so at most
            // that one view is given focus here.
            for (int i = 0; i < (parent != null ? parent.getChildCount() : 0); i++) {
                if (parent.getChildAt(i) instanceof AutoCompleteTextView) {
                    AutoCompleteTextView editText = (AutoCompleteTextView) parent.getChildAt(i);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    editText.setFocusableInTouchMode(true);
                }
            }
        }

        /**
         * 0 hides the field and leaves its old text; any other value is used as a string resource
         * id.
         */
        public void setEndTime(int text) {
            if (text == 0) {
                this.mEndTimeTv.setVisibility(View.GONE);
            } else {
                this.mEndTimeTv.setVisibility(View.VISIBLE);
                this.mEndTimeTv.setText(text);
            }
        }

        public void setEndTimeListener(OnClickListener listener) {
            this.mEndTimeTv.setOnClickListener(listener);
        }

        public void setMessage(int text) {
            if (this.mMessageView != null) {
                this.mMessageView.setText(text);
            }
        }

        /**
         * Adds a new Button to the button row instead of reusing btn_n. When the row already has
         * children, the button is inserted at index 1, after the first child, with raw-pixel side
         * margins of 20 and 10 and a bottom margin of BUTTON_TOP dip; in an empty row it is
         * appended with no margins.
         */
        public void setNegativeButton(String text, OnClickListener listener) {
            Button mButton = new Button(ProfileAddScheduleDialog.this.mContext);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mButton.setLayoutParams(linearParams);
            mButton.setBackgroundResource(R.drawable.ios_dialog_card);
            mButton.setText(text);
            mButton.setTextColor(Color.argb(222, 0, 0, 0));
            mButton.setTextSize(14.0f);
            mButton.setGravity(Gravity.CENTER);
            mButton.setPadding(0, 0, 0, ProfileAddScheduleDialog.this.dip2px(8.0f));
            mButton.setOnClickListener(listener);
            if (this.mButtonLayout.getChildCount() > 0) {
                linearParams.setMargins(20, 0, 10, ProfileAddScheduleDialog.this.dip2px(BUTTON_TOP));
                mButton.setLayoutParams(linearParams);
                this.mButtonLayout.addView(mButton, 1);
                return;
            }
            mButton.setLayoutParams(linearParams);
            this.mButtonLayout.addView(mButton);
        }

        /**
         * Always appended at the end of the row, with padding but no margins.
         */
        public void setPositiveButton(String text, OnClickListener listener) {
            Button mButton = new Button(ProfileAddScheduleDialog.this.mContext);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mButton.setLayoutParams(linearParams);
            mButton.setBackgroundResource(R.drawable.ios_dialog_card);
            mButton.setTextColor(Color.argb(255, 35, 159, 242));
            mButton.setText(text);
            mButton.setGravity(Gravity.CENTER);
            mButton.setTextSize(14.0f);
            // For example, at density 2.0 the padding is left 24 px (24.5 truncated), right 64 px
            // and bottom 18 px.
            mButton.setPadding(ProfileAddScheduleDialog.this.dip2px(12), 0, ProfileAddScheduleDialog.this.dip2px(32), ProfileAddScheduleDialog.this.dip2px(BUTTON_BOTTOM));
            mButton.setOnClickListener(listener);
            this.mButtonLayout.addView(mButton);
        }

        public void setStartTime(int text) {
            if (text == 0) {
                this.mStartTimeTv.setVisibility(View.GONE);
            } else {
                this.mStartTimeTv.setVisibility(View.VISIBLE);
                this.mStartTimeTv.setText(text);
            }
        }

        public void setStartTimeListener(OnClickListener listener) {
            this.mStartTimeTv.setOnClickListener(listener);
        }

        public void setTitle(int text) {
            if (text == 0) {
                this.mTitleView.setVisibility(View.GONE);
            } else {
                this.mTitleView.setVisibility(View.VISIBLE);
                this.mTitleView.setText(text);
            }
        }

        /**
         * Replaces all children of contentView with the view, sized to full width and its own
         * height. Focus is then requested on each direct EditText child and afterwards on each
         * AutoCompleteTextView child. AutoCompleteTextView extends EditText, so it matches both
         * loops, and the last request wins: focus ends on the last AutoCompleteTextView if there
         * is one, otherwise on the last EditText. Nested fields are not searched.
         */
        public void setView(View view) {
            LinearLayout rootLin = (LinearLayout) this.mAlertDialogWindow.findViewById(R.id.contentView);
            rootLin.removeAllViews();
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Runs on every focus change, gain or loss alike: it sets the window to keep the soft
            // keyboard visible and toggles the keyboard through the input method service.
            view.setOnFocusChangeListener(new OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasfocus) {
                    Builder.this.mAlertDialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    ((InputMethodManager) ProfileAddScheduleDialog.this.mContext.getSystemService("input_method")).toggleSoftInput(2, 1);
                }
            });
            rootLin.addView(view);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof EditText) {
                        EditText editText = (EditText) viewGroup.getChildAt(i);
                        editText.setFocusable(true);
                        editText.requestFocus();
                        editText.setFocusableInTouchMode(true);
                    }
                }
                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    if (viewGroup.getChildAt(j) instanceof AutoCompleteTextView) {
                        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) viewGroup.getChildAt(j);
                        autoCompleteTextView.setFocusable(true);
                        autoCompleteTextView.requestFocus();
                        autoCompleteTextView.setFocusableInTouchMode(true);
                    }
                }
            }
        }

        public void setWeek(int text) {
            if (text == 0) {
                this.mWeekTv.setVisibility(View.GONE);
            } else {
                this.mWeekTv.setVisibility(View.VISIBLE);
                this.mWeekTv.setText(text);
            }
        }

        public void setWeekListener(OnClickListener listener) {
            this.mWeekTv.setOnClickListener(listener);
        }

        /**
         * Html.fromHtml renders markup such as tags instead of showing it literally.
         */
        public void setMessage(String text) {
            if (this.mMessageView != null) {
                this.mMessageView.setText(Html.fromHtml(text));
            }
        }

        /**
         * Empty or null text hides the field, but setText still runs, so the old text is cleared
         * rather than kept.
         */
        public void setEndTime(String text) {
            if (TextUtils.isEmpty(text)) {
                this.mEndTimeTv.setVisibility(View.GONE);
            } else {
                this.mEndTimeTv.setVisibility(View.VISIBLE);
            }
            this.mEndTimeTv.setText(text);
        }

        public void setStartTime(String text) {
            if (TextUtils.isEmpty(text)) {
                this.mStartTimeTv.setVisibility(View.GONE);
            } else {
                this.mStartTimeTv.setVisibility(View.VISIBLE);
            }
            this.mStartTimeTv.setText(text);
        }

        /**
         * Same empty rule as the other string setters, applied to a CharSequence title.
         */
        public void setTitle(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                this.mTitleView.setVisibility(View.GONE);
            } else {
                this.mTitleView.setVisibility(View.VISIBLE);
            }
            this.mTitleView.setText(text);
        }

        public void setWeek(String text) {
            if (TextUtils.isEmpty(text)) {
                this.mWeekTv.setVisibility(View.GONE);
            } else {
                this.mWeekTv.setVisibility(View.VISIBLE);
            }
            this.mWeekTv.setText(text);
        }

        /**
         * Removes the previous children and inflates the resource directly into
         * message_content_root, so the inflated views take layout params from that root.
         */
        public void setContentView(int res) {
            this.mMessageContentRoot.removeAllViews();
            LayoutInflater.from(this.mMessageContentRoot.getContext()).inflate(res, this.mMessageContentRoot);
        }
    }

    /**
     * Returns a constant false, which isAndroidLollipop passes on to Builder.
     */
    private static boolean isLollipop() {
        return false;
    }

    /**
     * Static bridge to the private dip2px, using the given dialog's context for the density.
     */
    public static int dipToPx(ProfileAddScheduleDialog dialog, float dip) {
        return dialog.dip2px(dip);
    }

    /**
     * The static accessors from here on read or write private fields with no checks. The writers
     * replace references that Builder assigned; for example, setAlertDialog changes which dialog
     * dismiss() and a repeat show() act on.
     */
    public static int getNegativeId(ProfileAddScheduleDialog dialog) {
        return dialog.negativeId;
    }

    public static int getPositiveId(ProfileAddScheduleDialog dialog) {
        return dialog.positiveId;
    }

    public static boolean isTextEmpty(ProfileAddScheduleDialog dialog, String str) {
        return dialog.isNullOrEmpty(str);
    }

    public static String getNegativeText(ProfileAddScheduleDialog dialog) {
        return dialog.nText;
    }

    public static String getPositiveText(ProfileAddScheduleDialog dialog) {
        return dialog.pText;
    }

    /**
     * Replacing the dialog does not reset mHasShow, so before the first show() a new Builder still
     * overwrites this value.
     */
    public static void setAlertDialog(ProfileAddScheduleDialog dialog, AlertDialog alertDialog) {
        dialog.mAlertDialog = alertDialog;
    }

    public static void setContentLayout(ProfileAddScheduleDialog dialog, LinearLayout linearLayout) {
        dialog.mContentView = linearLayout;
    }

    public static void setNegativeButtonView(ProfileAddScheduleDialog dialog, TextView view) {
        dialog.mNegativeButton = view;
    }

    public static void setPositiveButtonView(ProfileAddScheduleDialog dialog, TextView view) {
        dialog.mPositiveButton = view;
    }

    public static boolean isAndroidLollipop() {
        return isLollipop();
    }

    public static AlertDialog getAlertDialog(ProfileAddScheduleDialog dialog) {
        return dialog.mAlertDialog;
    }

    public static Drawable getBackgroundDrawable(ProfileAddScheduleDialog dialog) {
        return dialog.mBackgroundDrawable;
    }

    public static int getBackgroundResId(ProfileAddScheduleDialog dialog) {
        return dialog.mBackgroundResId;
    }

    public static boolean isCancel(ProfileAddScheduleDialog dialog) {
        return dialog.mCancel;
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel for positive input. For example, 9 dip at density 2.625 gives 23.625 + 0.5 = 24.125,
     * so 24.
     */
    private int dip2px(float dip) {
        return (int) ((dip * this.mContext.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static LinearLayout getContentLayout(ProfileAddScheduleDialog dialog) {
        return dialog.mContentView;
    }

    public static Context getContext(ProfileAddScheduleDialog dialog) {
        return dialog.mContext;
    }

    public static int getEndId(ProfileAddScheduleDialog dialog) {
        return dialog.mEndId;
    }

    public static OnClickListener getEndListener(ProfileAddScheduleDialog dialog) {
        return dialog.mEndListener;
    }

    public static String getEndText(ProfileAddScheduleDialog dialog) {
        return dialog.mEndText;
    }

    /**
     * Null-safe emptiness test used only for the string button labels.
     */
    private boolean isNullOrEmpty(String data) {
        return data == null || data.isEmpty();
    }

    public static String getMessage(ProfileAddScheduleDialog dialog) {
        return dialog.mMessage;
    }

    public static View getMessageContentView(ProfileAddScheduleDialog dialog) {
        return dialog.mMessageContentView;
    }

    public static int getMessageContentViewResId(ProfileAddScheduleDialog dialog) {
        return dialog.mMessageContentViewResId;
    }

    public static int getMessageResId(ProfileAddScheduleDialog dialog) {
        return dialog.mMessageResId;
    }

    public static TextView getNegativeButtonView(ProfileAddScheduleDialog dialog) {
        return dialog.mNegativeButton;
    }

    /**
     * Returns only the stored listener; the AlertDialog receives it once, when Builder is
     * constructed.
     */
    public static OnDismissListener getOnDismissListener(ProfileAddScheduleDialog dialog) {
        return dialog.mOnDismissListener;
    }

    public static TextView getPositiveButtonView(ProfileAddScheduleDialog dialog) {
        return dialog.mPositiveButton;
    }

    public static int getStartId(ProfileAddScheduleDialog dialog) {
        return dialog.mStartId;
    }

    public static OnClickListener getStartListener(ProfileAddScheduleDialog dialog) {
        return dialog.mStartListener;
    }

    public static String getStartText(ProfileAddScheduleDialog dialog) {
        return dialog.mStartText;
    }

    /**
     * Sums the measured height of every adapter row plus the dividers between them and fixes the
     * list to that height. For example, 3 rows of 48 px with a 2 px divider give 144 + 2 × 2 =
     * 148. It does nothing when no adapter is set, and it needs existing layout params, which
     * Builder.setContentView assigns beforehand.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Each row is created fresh, with no recycled view, and measured with unspecified
                // specs (0), so it reports its natural height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            LayoutParams params = listView.getLayoutParams();
            params.height = (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + totalHeight;
            listView.setLayoutParams(params);
        }
    }

    /**
     * Returns only the CharSequence title; a title given as a resource id is read through
     * getTitleResId.
     */
    public static CharSequence getTitle(ProfileAddScheduleDialog dialog) {
        return dialog.mTitle;
    }

    public static int getTitleResId(ProfileAddScheduleDialog dialog) {
        return dialog.mTitleResId;
    }

    public static View getView(ProfileAddScheduleDialog dialog) {
        return dialog.mView;
    }

    public static int getWeekId(ProfileAddScheduleDialog dialog) {
        return dialog.mWeekId;
    }

    public static OnClickListener getWeekListener(ProfileAddScheduleDialog dialog) {
        return dialog.mWeekListener;
    }

    public static String getWeekText(ProfileAddScheduleDialog dialog) {
        return dialog.mWeekText;
    }
}
