// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): the base of every popup. The
// popup is itself a full-screen FrameLayout: show() inflates the subclass's impl layout
// (getImplLayoutId) into a content box inside it once, calls initPopupContent() and onCreate(), then
// puts it into a full-screen transparent Dialog and calls onShow(). The area around the content is
// dimmed when hasShadowBg is set and dismisses the popup when touched (dismissOnTouchOutside); back
// dismisses it when dismissOnBackPressed is set. dismiss() closes the dialog and calls onDismiss().
// Subclasses place the content box: centred, at the bottom, full screen or next to an anchor view.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    protected static final int SHADOW_COLOR = 0x7F000000;
    private static final long ANIMATION_MS = 200;

    /** The options from XPopup.Builder (defaults when shown without a builder). */
    public PopupInfo popupInfo;
    private Context mBuilderContext;
    private final ContentBox mContentBox;
    private Dialog mDialog;
    private boolean mCreated;
    private boolean mShowing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        mContentBox = new ContentBox(context);
        // Taps on the content box itself must not count as outside touches.
        mContentBox.setClickable(true);
        addView(mContentBox, xpopupContentParams());
    }

    /** Called by XPopup.Builder with its options and context. */
    public void xpopupAttach(PopupInfo info, Context builderContext) {
        popupInfo = info;
        mBuilderContext = builderContext;
    }

    // ---- what subclasses override ----

    /** The layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once the content is inflated, before onCreate. */
    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Upper bound of the content width in px; 0 for none. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Upper bound of the content height in px; 0 for none. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Fixed content width in px; 0 to measure the content. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Fixed content height in px; 0 to measure the content. */
    protected int getPopupHeight() {
        return 0;
    }

    /** Content built in code, for popups without an impl layout. */
    protected View xpopupCreateImplView() {
        return null;
    }

    /** Where the content box sits in the full-screen popup. */
    protected FrameLayout.LayoutParams xpopupContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** The entrance used when the builder names none. */
    protected PopupAnimation xpopupDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    /** Moves the content box after layout (anchored popups); nothing by default. */
    protected void xpopupPlaceContent(View contentBox, int width, int height) {
    }

    /** The anchor view's bounds in this popup's coordinates, or null without an anchor. */
    protected Rect xpopupAnchorRect() {
        View anchor = popupInfo == null ? null : popupInfo.atView;
        if (anchor == null) {
            return null;
        }
        int[] anchorAt = new int[2];
        int[] popupAt = new int[2];
        anchor.getLocationOnScreen(anchorAt);
        getLocationOnScreen(popupAt);
        int left = anchorAt[0] - popupAt[0];
        int top = anchorAt[1] - popupAt[1];
        return new Rect(left, top, left + anchor.getWidth(), top + anchor.getHeight());
    }

    /** Paints the dimmed area; the whole popup by default. */
    protected void xpopupApplyShadow(boolean hasShadow) {
        setBackgroundColor(hasShadow ? SHADOW_COLOR : Color.TRANSPARENT);
    }

    // ---- showing and dismissing ----

    public BasePopupView show() {
        if (mShowing) {
            return this;
        }
        Activity activity = activityOf(getContext());
        if (activity == null) {
            activity = activityOf(mBuilderContext);
        }
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!mCreated) {
            View impl = getImplLayoutId() != 0
                    ? LayoutInflater.from(getContext()).inflate(getImplLayoutId(), mContentBox, false)
                    : xpopupCreateImplView();
            if (impl != null) {
                mContentBox.addView(impl);
                // Unless it says otherwise, the content sits in its box as the box sits in the popup
                // (centred in a centre popup's box).
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) impl.getLayoutParams();
                if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    params.gravity = xpopupContentParams().gravity;
                }
            }
            mCreated = true;
            initPopupContent();
            onCreate();
        }
        xpopupApplyShadow(popupInfo.hasShadowBg);

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> dismiss());
        // Closed by other means (e.g. its window went away): keep isShow() and onDismiss() right.
        dialog.setOnDismissListener(d -> {
            if (mDialog == d) {
                dismiss();
            }
        });
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setSoftInputMode(popupInfo.moveUpToKeyboard
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        mDialog = dialog;
        mShowing = true;
        dialog.show();
        animateIn();
        onShow();
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        return this;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        hideSoftInput();
        Dialog dialog = mDialog;
        mDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            // The next show() builds the content again.
            mContentBox.removeAllViews();
            mCreated = false;
        }
    }

    public boolean isShow() {
        return mShowing;
    }

    // ---- layout and touch ----

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        xpopupPlaceContent(mContentBox, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches outside the content box reach this view.
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo != null && popupInfo.dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    // ---- helpers ----

    private void animateIn() {
        PopupAnimation animation = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : xpopupDefaultAnimation();
        View box = mContentBox;
        box.animate().cancel();
        box.setAlpha(1f);
        box.setScaleX(1f);
        box.setScaleY(1f);
        box.setTranslationY(0f);
        if (animation == PopupAnimation.NoAnimation) {
            return;
        }
        int height = getResources().getDisplayMetrics().heightPixels;
        switch (animation) {
            case ScaleAlphaFromCenter:
            case ScaleAlphaFromLeftTop:
            case ScaleAlphaFromRightTop:
                box.setAlpha(0f);
                box.setScaleX(0.85f);
                box.setScaleY(0.85f);
                box.post(() -> {
                    box.setPivotX(animation == PopupAnimation.ScaleAlphaFromLeftTop ? 0
                            : animation == PopupAnimation.ScaleAlphaFromRightTop ? box.getWidth() : box.getWidth() / 2f);
                    box.setPivotY(animation == PopupAnimation.ScaleAlphaFromCenter ? box.getHeight() / 2f : 0);
                });
                box.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).start();
                break;
            case ScrollAlphaFromTop:
            case ScrollAlphaFromBottom:
                box.setAlpha(0f);
                box.setTranslationY(animation == PopupAnimation.ScrollAlphaFromTop ? -height / 20f : height / 20f);
                box.animate().alpha(1f).translationY(0f).setDuration(ANIMATION_MS).start();
                break;
            case TranslateFromBottom:
                box.setTranslationY(height);
                box.animate().translationY(0f).setDuration(ANIMATION_MS).start();
                break;
            default:
                break;
        }
    }

    private void openSoftInput() {
        EditText editText = popupInfo.autoFocusEditText ? firstEditText(mContentBox) : null;
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the impl view; keeps its size within getPopupWidth/Height and getMaxWidth/Height. */
    private final class ContentBox extends FrameLayout {
        ContentBox(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, getPopupWidth(), getMaxWidth()),
                    limit(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
        }

        private int limit(int spec, int fixed, int max) {
            int size = MeasureSpec.getSize(spec);
            int mode = MeasureSpec.getMode(spec);
            if (fixed > 0) {
                fixed = max > 0 ? Math.min(fixed, max) : fixed;
                return MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? fixed : Math.min(fixed, size),
                        MeasureSpec.EXACTLY);
            }
            if (max > 0) {
                if (mode == MeasureSpec.UNSPECIFIED) {
                    return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
                }
                return MeasureSpec.makeMeasureSpec(Math.min(max, size), mode);
            }
            return spec;
        }
    }
}
