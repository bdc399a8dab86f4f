/*
 * Builds a rounded, iOS-style alert dialog whose title, message, content, buttons, background and
 * cancel behaviour are set through chained setters before or after it is shown. Each setter stores
 * its value in a field and, once the inner Builder exists, also pushes the value into the live
 * window. The first show() creates the Builder, which creates and shows an AlertDialog, swaps in
 * the custom layout and applies every stored field. Later show() calls only re-show that same
 * AlertDialog. The static accessors let Builder read and write the outer fields.
 */
package com.calderio.componentservice.commWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/***
 * 自定义的Dialog
 */

public class CustomDialog {
    /**
     * 0 means no title resource; the Builder applies it before mTitle, so a non-null mTitle
     * replaces it.
     */
    private int mTitleResId;
    private int mMessageResId;
    private String mMessage;
    private CharSequence mTitle;
    /**
     * 0 means no layout resource; setting a content View resets this to 0, and setting a resource
     * clears mMessageContentView, so only one of the two is kept.
     */
    private int mMessageContentViewResId;
    private View mMessageContentView;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Null until the first show(), so dismiss() and the Builder-forwarding paths need show() to
     * have run first.
     */
    private AlertDialog mAlertDialog;
    /**
     * -1 marks no background resource; the constructor sets it, because 0 would not mark it as
     * unset.
     */
    private int mBackgroundResId;
    private Drawable mBackgroundDrawable;
    /**
     * Defaults to false, so a dialog built without setCanceledOnTouchOutside(true) is closed
     * neither by an outside tap nor by the back key.
     */
    private boolean mCancel;
    /**
     * Non-null once the dialog has been built; setters use this to decide whether to also update
     * the live views.
     */
    private Builder mBuilder;
    private boolean mHasShow = false;
    private Activity mContext;
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * -1 marks no string resource for the button; the Builder shows the button only when this id
     * or the matching text is set.
     */
    private int positiveButtonId = -1;
    private int negativeButtonId = -1;
    View.OnClickListener pListener;
    View.OnClickListener nListener;
    /**
     * Set by the Builder constructor from the inflated layout, so it stays null until the first
     * show().
     */
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    /**
     * Text given through the String setter; the Builder applies it after the resource id, so
     * non-empty text wins over the id.
     */
    private String pText;
    private String nText;
    private View mView;
    /**
     * Both padding values are in dp and are turned into pixels by convertDipToPx when used.
     */
    private static final int BUTTON_BOTTOM = 9;
    private static final int BUTTON_TOP = 9 ;

    /**
     * Only stores the activity; no dialog or view exists until show() is called.
     */
    public CustomDialog(Activity context) {
        mBackgroundResId = -1;
        mContext = context;
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    /**
     * Returns null before the first show(), because the button view is looked up while the Builder
     * builds the layout.
     */
    public TextView getNegativeButton() {
        return mNegativeButton;
    }

    public TextView getPositiveButton() {
        return mPositiveButton;
    }

    /**
     * False before the first show(), because mAlertDialog is still null then.
     */
    public boolean isShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    /**
     * A drawable and a resource can both be stored; when the dialog is built the resource is
     * applied first and the drawable then replaces it.
     */
    public CustomDialog setBackground(Drawable d) {
        mBackgroundDrawable = d;
        if (mBuilder != null) {
            mBuilder.setBackground(d);
        }
        return this;
    }

    /**
     * 设置背景图片
     *
     * @return CustomDialog
     */
    public CustomDialog setBackgroundResource(int id) {
        mBackgroundResId = id;
        if (mBuilder != null) {
            mBuilder.setBackgroundResource(id);
        }
        return this;
    }

    /**
     * 点击区域以外是否可以取消
     *
     * @return CustomDialog
     */
    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        // Before the first show this flag also sets cancelable for the back key; on a live dialog
        // it changes only outside-tap cancelling.
        mCancel = cancel;
        if (mBuilder != null) {
            mBuilder.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    /**
     * Resetting the resource id to 0 makes the Builder pick this View rather than a layout
     * resource.
     */
    public CustomDialog setContentView(View contentView) {
        mMessageContentView = contentView;
        mMessageContentViewResId = 0;
        if (mBuilder != null) {
            mBuilder.setContentView(contentView);
        }
        return this;
    }

    /**
     * 设置消息
     *
     * @return CustomDialog
     */
    public CustomDialog setMessage(int resId) {
        mMessageResId = resId;
        if (mBuilder != null) {
            mBuilder.setMessage(resId);
        }
        return this;
    }

    /**
     * 设置否按钮
     *
     * @return CustomDialog
     */
    public CustomDialog setNegativeButton(int nText, final View.OnClickListener listener) {
        // setOnDismissListener doesn't forward to a live Builder, so it takes effect only if called
        // before the first show(); the button setters update the shown buttons too.
        this.negativeButtonId = nText;
        this.nListener = listener;
        // On a live dialog only the text and click listener change; visibility and background stay
        // as they were set when the dialog was built.
        if (mBuilder != null) {
            mNegativeButton.setText(nText);
            mNegativeButton.setOnClickListener(listener);
        }
        return this;
    }

    public CustomDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /**
     * The int is a string resource id, applied with TextView.setText(int).
     */
    public CustomDialog setPositiveButton(int pText, final View.OnClickListener listener) {
        this.positiveButtonId = pText;
        this.pListener = listener;
        if (mBuilder != null) {
            mPositiveButton.setText(pText);
            mPositiveButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置标题
     *
     * @return CustomDialog
     */
    public CustomDialog setTitle(int titleId) {
        mTitleResId = titleId;
        if (mBuilder != null) {
            mBuilder.setTitle(titleId);
        }
        return this;
    }

    public CustomDialog setView(View view) {
        mView = view;
        if (mBuilder != null) {
            mBuilder.setView(view);
        }
        return this;
    }


    /**
     * The first call builds and shows the dialog through the Builder; later calls only re-show the
     * existing AlertDialog, keeping its views and stored settings.
     */
    public void show() {
        // A dead or finishing activity cannot host a new dialog window, so the call does nothing
        // in that case.
        if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
            return;
        }
        if (!mHasShow) {
            mBuilder = new Builder();
        } else {
            mAlertDialog.show();
        }
        mHasShow = true;
    }

    /**
     * Stores the text separately from the resource id; at build time non-empty text is applied
     * after the id, so it decides the label.
     */
    public CustomDialog setNegativeButton(String nText, final View.OnClickListener listener) {
        this.nText = nText;
        this.nListener = listener;
        if (mBuilder != null) {
            mNegativeButton.setText(nText);
            mNegativeButton.setOnClickListener(listener);
        }
        return this;
    }

    public CustomDialog setPositiveButton(String pText, final View.OnClickListener listener) {
        this.pText = pText;
        this.pListener = listener;
        if (mBuilder != null) {
            mPositiveButton.setText(pText);
            mPositiveButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置消息
     *
     * @return CustomDialog
     */
    public CustomDialog setMessage(String message) {
        // A message containing "<font" is later rendered as HTML by Builder.setMessage.
        mMessage = message;
        if (mBuilder != null) {
            mBuilder.setMessage(message);
        }
        return this;
    }

    /**
     * 设置标题
     *
     * @return CustomDialog
     */
    public CustomDialog setTitle(CharSequence title) {
        // At build time this title is applied after mTitleResId, so it takes precedence when both
        // are set.
        mTitle = title;
        if (mBuilder != null) {
            mBuilder.setTitle(title);
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @return CustomDialog
     */
    public CustomDialog setContentView(int resId) {
        // Clearing the View reference makes the Builder use this layout resource.
        mMessageContentViewResId = resId;
        mMessageContentView = null;
        if (mBuilder != null) {
            mBuilder.setContentView(resId);
        }
        return this;
    }

    /**
     * Turns the stored fields of the outer dialog into a shown window; its setters change the live
     * views and are called both from its constructor and from the outer setters.
     */
    public class Builder {
        private Window mAlertDialogWindow;
        private TextView mTitleView;
        private LinearLayout mButtonLayout;
        private TextView mMessageView;
        private ViewGroup mMessageContentRoot;

        private Builder() {
            // The AlertDialog is shown before its window is changed, so the window's decor already
            // exists when the custom content view replaces the default one.
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            mAlertDialog.show();
            // Clearing these flags lets the window take focus and the soft keyboard, so EditText
            // fields placed in the dialog can receive input.
            getAlertDialog(CustomDialog.this).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getAlertDialog(CustomDialog.this).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            mAlertDialogWindow = getAlertDialog(CustomDialog.this).getWindow();
            // Inflating with a null parent means the root's layout params come from the window
            // once it is set as the content view.
            LayoutInflater mLayoutInflater = LayoutInflater.from(getContext(CustomDialog.this));
            View view = mLayoutInflater.inflate(R.layout.layout_ios_dialog_custom, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            mAlertDialogWindow.setBackgroundDrawableResource(R.drawable.ios_dialog_window);
            mAlertDialogWindow.setContentView(view);
            mTitleView = mAlertDialogWindow.findViewById(R.id.title);
            mMessageView = mAlertDialogWindow.findViewById(R.id.tv_message);
            mMessageView.setGravity(Gravity.CENTER);
            mButtonLayout = mAlertDialogWindow.findViewById(R.id.buttonLayout);
            // The button views are stored in outer fields so getPositiveButton/getNegativeButton
            // and the outer setters can reach them.
            setPositiveButtonView(CustomDialog.this, (TextView) mButtonLayout.findViewById(R.id.btn_p));
            setNegativeButtonView(CustomDialog.this, (TextView) mButtonLayout.findViewById(R.id.btn_n));
            mMessageContentRoot = mAlertDialogWindow.findViewById(R.id.message_content_root);
            // A view given through setView goes into the contentView container, separate from the
            // message content set through setContentView.
            if (getView(CustomDialog.this) != null) {
                ViewGroup message_content_view = (LinearLayout) mAlertDialogWindow.findViewById(R.id.contentView);
                message_content_view.removeAllViews();
                message_content_view.addView(getView(CustomDialog.this));
            }
            // Resource title first, string title second, so a string set with
            // setTitle(CharSequence) overrides the resource; the title row is hidden only when
            // neither is set.
            if (getTitleResId(CustomDialog.this) != 0) {
                setTitle(getTitleResId(CustomDialog.this));
            }
            if (getTitle(CustomDialog.this) != null) {
                setTitle(getTitle(CustomDialog.this));
            }
            if (getTitle(CustomDialog.this) == null && getTitleResId(CustomDialog.this) == 0) {
                mTitleView.setVisibility(View.GONE);
            }

            // Same order as the title: a non-null string message overwrites a message resource.
            if (getMessageResId(CustomDialog.this) != 0) {
                setMessage(getMessageResId(CustomDialog.this));
            }
            if (getMessage(CustomDialog.this) != null) {
                setMessage(getMessage(CustomDialog.this));
            }
            // Resource-id labels are applied first; the text-based blocks below then overwrite the
            // label whenever non-empty text was also given.
            if (getPositiveButtonId(CustomDialog.this) != -1) {
                getPositiveButtonView(CustomDialog.this).setVisibility(View.VISIBLE);
                getPositiveButtonView(CustomDialog.this).setText(getPositiveButtonId(CustomDialog.this));
                getPositiveButtonView(CustomDialog.this).setOnClickListener(pListener);
                if (isLollipopSdk()) {
                    getPositiveButtonView(CustomDialog.this).setBackgroundResource(android.R.color.transparent);
                }
            }
            if (getNegativeButtonId(CustomDialog.this) != -1) {
                getNegativeButtonView(CustomDialog.this).setVisibility(View.VISIBLE);
                getNegativeButtonView(CustomDialog.this).setText(getNegativeButtonId(CustomDialog.this));
                getNegativeButtonView(CustomDialog.this).setOnClickListener(nListener);
                if (isLollipopSdk()) {
                    getNegativeButtonView(CustomDialog.this).setBackgroundResource(android.R.color.transparent);
                }
            }
            if (!isTextNullOrEmpty(CustomDialog.this,getPositiveText(CustomDialog.this))) {
                getPositiveButtonView(CustomDialog.this).setVisibility(View.VISIBLE);
                getPositiveButtonView(CustomDialog.this).setText(getPositiveText(CustomDialog.this));
                getPositiveButtonView(CustomDialog.this).setOnClickListener(pListener);
                if (isLollipopSdk()) {
                    getPositiveButtonView(CustomDialog.this).setBackgroundResource(android.R.color.transparent);
                }
            }
            if (!isTextNullOrEmpty(CustomDialog.this,getNegativeText(CustomDialog.this))) {
                getNegativeButtonView(CustomDialog.this).setVisibility(View.VISIBLE);
                getNegativeButtonView(CustomDialog.this).setText(getNegativeText(CustomDialog.this));
                getNegativeButtonView(CustomDialog.this).setOnClickListener(nListener);
                if (isLollipopSdk()) {
                    getNegativeButtonView(CustomDialog.this).setBackgroundResource(android.R.color.transparent);
                }
            }
            // A missing button is hidden and the remaining one gets a selector drawable meant for
            // a single button; with neither set, both are hidden.
            if (isTextNullOrEmpty(CustomDialog.this,getPositiveText(CustomDialog.this))&& getPositiveButtonId(CustomDialog.this) == -1) {
                getPositiveButtonView(CustomDialog.this).setVisibility(View.GONE);
                getNegativeButtonView(CustomDialog.this).setBackgroundResource(R.drawable.ios_dialog_custom_no_selector);
            }
            if (isTextNullOrEmpty(CustomDialog.this,getNegativeText(CustomDialog.this)) && getNegativeButtonId(CustomDialog.this) == -1) {
                getNegativeButtonView(CustomDialog.this).setVisibility(View.GONE);
                getPositiveButtonView(CustomDialog.this).setBackgroundResource(R.drawable.ios_dialog_custom_yes_selector);
            }
            // The resource is applied first so a stored drawable below replaces it.
            if (getBackgroundResId(CustomDialog.this) != -1) {
                LinearLayout dialog = (LinearLayout) mAlertDialogWindow.findViewById(R.id.material_background);
                dialog.setBackgroundResource(getBackgroundResId(CustomDialog.this));
            }
            if (getBackgroundDrawable(CustomDialog.this) != null) {
                LinearLayout dialog = (LinearLayout) mAlertDialogWindow.findViewById(R.id.material_background);
                dialog.setBackground(getBackgroundDrawable(CustomDialog.this));
            }
            // A content View wins over a layout resource; the outer setters also clear the other
            // value, so normally only one is set.
            if (getMessageContentView(CustomDialog.this) != null) {
                setContentView(getMessageContentView(CustomDialog.this));
            } else if (getMessageContentViewResId(CustomDialog.this) != 0) {
                setContentView(getMessageContentViewResId(CustomDialog.this));
            }
            // The same flag controls both outside-tap and back-key cancelling here.
            getAlertDialog(CustomDialog.this).setCanceledOnTouchOutside(getCancel(CustomDialog.this));
            getAlertDialog(CustomDialog.this).setCancelable(getCancel(CustomDialog.this));
            if (getOnDismissListener(CustomDialog.this) != null) {
                getAlertDialog(CustomDialog.this).setOnDismissListener(getOnDismissListener(CustomDialog.this));
            }

        }

        /**
         * Static accessor used by the focus listener in setView to reach this Builder's window.
         */
        public static Window getAlertDialogWindow(Builder builder) {
            return builder.mAlertDialogWindow;
        }

        /**
         * Both background setters change the material_background container, not the window's own
         * background.
         */
        public void setBackground(Drawable d) {
            LinearLayout dialog = (LinearLayout) mAlertDialogWindow.findViewById(R.id.material_background);
            dialog.setBackground(d);
        }

        /**
         * 设置背景图片
         */
        public void setBackgroundResource(int id) {
            LinearLayout dialog = (LinearLayout) mAlertDialogWindow.findViewById(R.id.material_background);
            dialog.setBackgroundResource(id);
        }

        /**
         * 点击区域以外是否可以取消
         */
        public void setCanceledOnTouchOutside(boolean cancel) {
            getAlertDialog(CustomDialog.this).setCanceledOnTouchOutside(cancel);
        }

        /**
         * Places the view in message_content_view, a different container from the one
         * setContentView(int) fills.
         */
        public void setContentView(View contentView) {
            // The layout params are set first so setListViewHeightBasedOnChildren finds non-null
            // params when it changes the height.
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A ListView is sized to the total height of its rows, so all items are laid out at
            // their full height inside the dialog.
            if (contentView instanceof ListView) {
                CustomDialog.setListViewHeightBasedOnChildren((ListView) contentView);
            }

            LinearLayout message_content_view = (LinearLayout) mAlertDialogWindow.findViewById(R.id.message_content_view);
            if (message_content_view != null) {
                message_content_view.removeAllViews();
                message_content_view.addView(contentView);
            }
            // Focus is requested only for AutoCompleteTextView children directly inside the
            // container; nested ones are not found.
            int itemCount = message_content_view!=null? message_content_view.getChildCount():0;
            for(int i=0;i<itemCount;i++){
                if(message_content_view.getChildAt(i) instanceof AutoCompleteTextView){
                    AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)message_content_view.getChildAt(i);
                    autoCompleteTextView.setFocusable(true);
                    autoCompleteTextView.requestFocus();
                    autoCompleteTextView.setFocusableInTouchMode(true);
                }
            }

        }

        /**
         * 设置消息
         */
        public void setMessage(int resId) {
            // The message view exists only after the constructor finds it, so the null check
            // covers calls made before that lookup.
            if (mMessageView != null) {
                mMessageView.setText(resId);
            }
        }

        /**
         * 设置否按钮
         */
        public void setNegativeButton(String text, final View.OnClickListener listener) {
            // Builds a new Button at runtime; margins 20 and 10 are raw pixels, while padding and
            // the bottom margin go through convertDipToPx.
            Button negationBtn = new Button(getContext(CustomDialog.this));
            LinearLayout.LayoutParams negationBtnLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            negationBtn.setLayoutParams(negationBtnLayout);
            negationBtn.setBackgroundResource(R.drawable.ios_dialog_card);
            negationBtn.setText(text);
            negationBtn.setTextColor(Color.argb(222, 0, 0, 0));
            negationBtn.setTextSize(14);
            negationBtn.setGravity(Gravity.CENTER);
            negationBtn.setPadding(0, 0, 0, CustomDialog.convertDipToPx(CustomDialog.this, 8));
            negationBtn.setOnClickListener(listener);
            // When the layout already holds a button, the new one is inserted at index 1, that is
            // after the first child.
            if (mButtonLayout.getChildCount() > 0) {
                negationBtnLayout.setMargins(20, 0, 10, CustomDialog.convertDipToPx(CustomDialog.this, BUTTON_TOP));
                negationBtn.setLayoutParams(negationBtnLayout);
                mButtonLayout.addView(negationBtn, 1);
            } else {
                negationBtn.setLayoutParams(negationBtnLayout);
                mButtonLayout.addView(negationBtn);
            }
        }

        /**
         * 设置肯定按钮
         */
        public void setPositiveButton(String text, final View.OnClickListener listener) {
            // Always appended to the end of the button layout; padding is 12dp left, 32dp right
            // and BUTTON_BOTTOM dp below, converted to pixels.
            Button affirmativeBtn = new Button(getContext(CustomDialog.this));
            LinearLayout.LayoutParams affirmativeBtnLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            affirmativeBtn.setLayoutParams(affirmativeBtnLayout);
            affirmativeBtn.setBackgroundResource(R.drawable.ios_dialog_card);
            int textColor = Color.argb(255, 35, 159, 242);
            affirmativeBtn.setTextColor(textColor);
            affirmativeBtn.setText(text);
            affirmativeBtn.setGravity(Gravity.CENTER);
            affirmativeBtn.setTextSize(14);
            affirmativeBtn.setPadding(CustomDialog.convertDipToPx(CustomDialog.this, 12), 0, CustomDialog.convertDipToPx(CustomDialog.this, 32), CustomDialog.convertDipToPx(CustomDialog.this, BUTTON_BOTTOM));
            affirmativeBtn.setOnClickListener(listener);
            mButtonLayout.addView(affirmativeBtn);
        }

        /**
         * 设置消息
         */
        public void setMessage(String message) {
            if (mMessageView != null) {
                // Only a message containing "<font" is parsed with Html.fromHtml; any other text
                // is shown literally, tags included.
                if (message.contains("<font")) {
                    mMessageView.setText(Html.fromHtml(message));
                } else {
                    mMessageView.setText(message);
                }
            }
        }

        /**
         * 设置标题
         */
        public void setTitle(CharSequence title) {
            // Null or empty text hides the title row; the text is set either way.
            if (TextUtils.isEmpty(title)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
            }
            mTitleView.setText(title);
        }

        /**
         * 设置标题
         */
        public void setTitle(int title) {
            // A 0 resource id hides the title row without changing its text.
            if (title == 0) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(title);
            }
        }

        /**
         * 设置内容
         */
        public void setContentView(int resId) {
            // Inflating with mMessageContentRoot as root attaches the new views to it, after the
            // old children have been removed.
            mMessageContentRoot.removeAllViews();
            LayoutInflater.from(mMessageContentRoot.getContext()).inflate(resId, mMessageContentRoot);

        }

        /**
         * Replaces any children of the contentView container with the given view, full width and
         * wrapping its height.
         */
        public void setView(View mView) {
            LinearLayout contentView = (LinearLayout) mAlertDialogWindow.findViewById(R.id.contentView);
            contentView.removeAllViews();
            mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Any focus change of the view, gained or lost, puts the window in always-visible
            // keyboard mode and toggles the soft keyboard.
            mView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    getAlertDialogWindow(Builder.this).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    ((InputMethodManager) getContext(CustomDialog.this).getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
            contentView.addView(mView);
            //判断Edittext是否切换焦点
            if(mView instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup)mView;
                for (int i = 0;i<vp.getChildCount();i++){
                    if(vp.getChildAt(i) instanceof EditText){
                        EditText et = (EditText) vp.getChildAt(i);
                        et.setFocusable(true);
                        et.requestFocus();
                        et.setFocusableInTouchMode(true);
                    }
                }
                // AutoCompleteTextView is a subclass of EditText, so these children were already
                // handled above; this pass requests focus for them again, leaving the last one
                // with focus.
                int itemCount = vp.getChildCount();
                for(int i=0;i<itemCount;i++){
                    if(vp.getChildAt(i) instanceof AutoCompleteTextView){
                        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)vp.getChildAt(i);
                        autoCompleteTextView.setFocusable(true);
                        autoCompleteTextView.requestFocus();
                        autoCompleteTextView.setFocusableInTouchMode(true);
                    }
                }
            }

        }


    }

    /**
     * The static accessors below expose the outer fields to the Builder, which reads them through
     * CustomDialog.this.
     */
    public static AlertDialog getAlertDialog(CustomDialog dialog) {
        return dialog.mAlertDialog;
    }

    public static Drawable getBackgroundDrawable(CustomDialog dialog) {
        return dialog.mBackgroundDrawable;
    }

    public static int getBackgroundResId(CustomDialog dialog) {
        return dialog.mBackgroundResId;
    }

    public static boolean getCancel(CustomDialog dialog) {
        return dialog.mCancel;
    }

    public static Activity getContext(CustomDialog dialog) {
        return dialog.mContext;
    }

    public static String getMessage(CustomDialog dialog) {
        return dialog.mMessage;
    }

    public static View getMessageContentView(CustomDialog dialog) {
        return dialog.mMessageContentView;
    }

    public static int getMessageContentViewResId(CustomDialog dialog) {
        return dialog.mMessageContentViewResId;
    }

    public static int getMessageResId(CustomDialog dialog) {
        return dialog.mMessageResId;
    }

    /**
     * Returns null until the Builder has stored the button view.
     */
    public static TextView getNegativeButtonView(CustomDialog dialog) {
        return dialog.mNegativeButton;
    }

    public static DialogInterface.OnDismissListener getOnDismissListener(CustomDialog dialog) {
        return dialog.mOnDismissListener;
    }

    public static TextView getPositiveButtonView(CustomDialog dialog) {
        return dialog.mPositiveButton;
    }

    public static CharSequence getTitle(CustomDialog dialog) {
        return dialog.mTitle;
    }

    public static int getTitleResId(CustomDialog dialog) {
        return dialog.mTitleResId;
    }

    public static View getView(CustomDialog dialog) {
        return dialog.mView;
    }

    public static int getNegativeButtonId(CustomDialog dialog) {
        return dialog.negativeButtonId;
    }

    public static String getNegativeText(CustomDialog dialog) {
        return dialog.nText;
    }

    public static int getPositiveButtonId(CustomDialog dialog) {
        return dialog.positiveButtonId;
    }

    public static String getPositiveText(CustomDialog dialog) {
        return dialog.pText;
    }

    /**
     * Replaces the dialog instance that dismiss(), isShowing() and a repeated show() work on.
     */
    public static void setAlertDialog(CustomDialog dialog, AlertDialog alertDialog) {
        dialog.mAlertDialog = alertDialog;
    }

    public static void setNegativeButtonView(CustomDialog dialog, TextView negativeButton) {
        dialog.mNegativeButton = negativeButton;
    }

    public static void setPositiveButtonView(CustomDialog dialog, TextView positiveButton) {
        dialog.mPositiveButton = positiveButton;
    }

    /**
     * True for null or "" only; a string of spaces counts as text.
     */
    public static boolean isTextNullOrEmpty(CustomDialog dialog, String text) {
        return dialog.isNullOrEmpty(text);
    }

    public static boolean isLollipopSdk() {
        return isLollipop();
    }

    private static boolean isLollipop() {
        return false;
    }

    /**
     * Needs a non-null activity, because the screen density is read from its resources.
     */
    public static int convertDipToPx(CustomDialog customDialog, float value) {
        return customDialog.dip2px(value);
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 8dp at density 1.5 gives 12.0
        // + 0.5 = 12.5, cut to 12; 9dp gives 13.5 + 0.5 = 14.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Does nothing when the list has no adapter; otherwise sets a fixed height equal to all rows
     * plus the dividers between them.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Measuring with 0, 0 passes UNSPECIFIED specs, so each row reports its natural
            // height; a new view is created for each row.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows: three rows of 50 px with a 2 px divider give 150 + 2 × 2
        // = 154 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
