/*
 * assistActivity must run after the content view is set, because the constructor takes the content
 * frame's first child. If there is none, nothing is registered; otherwise a global layout listener
 * on that child is the only thing that keeps the instance. On each layout pass it reads the bottom
 * of the visible window area. When that bottom has changed, it gives the child that height if more
 * than a quarter of the screen is covered, and MATCH_PARENT otherwise.
 */
package com.calderio.componentservice.widget.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * adjustResize does not shrink a full-screen or translucent-status activity when the keyboard
 * opens. This watches the visible area and gives the content view exactly that height, so the
 * focused field stays above the keyboard.
 */
public class WindowSoftModeAdjustResizeExecutor {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new WindowSoftModeAdjustResizeExecutor(activity);
    }

    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = mChildOfContent == null ? null : (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom of the visible frame is used as the usable height, i.e. from the top of the
        // window down to the keyboard.
        int usableHeightNow = r.bottom;
        // Skipping unchanged heights stops the requestLayout below from setting off resize after
        // resize.
        if (usableHeightNow != mUsableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeightNow;
            // E.g. root 2000: a bottom of 1200 leaves 800 covered, more than 500, so the height
            // becomes 1200; a bottom of 1900 leaves only 100, so MATCH_PARENT is restored.
            if (keyboardHeight > fullHeight / 4) {
                mLayoutParams.height = usableHeightNow;
            } else {
                mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
