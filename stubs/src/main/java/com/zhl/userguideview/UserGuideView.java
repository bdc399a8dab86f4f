// Stand-in for the userguideview library (not served by Maven Central): a guide overlay placed in a layout. It
// dims what lies below it (leaving the status bar area clear) and takes the touches. When touch-outside dismiss
// is on, a tap hides it and tells the dismiss listener; otherwise the screen that shows it hides it.
package com.zhl.userguideview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class UserGuideView extends View {

    public interface OnDismissListener {
        void onDismiss(UserGuideView userGuideView);
    }

    private OnDismissListener mOnDismissListener;
    private boolean mTouchOutsideDismiss = true;
    private int mStatusBarHeight;

    public UserGuideView(Context context) {
        this(context, null);
    }

    public UserGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        mTouchOutsideDismiss = touchOutsideDismiss;
    }

    /** The overlay has no highlighted target here, so there is nothing for an arrow to point at. */
    public void setShowArrow(boolean showArrow) {
    }

    public void setStatusBarHeight(int statusBarHeight) {
        mStatusBarHeight = statusBarHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipRect(0, mStatusBarHeight, getWidth(), getHeight());
        canvas.drawColor(Color.argb(0x99, 0, 0, 0));
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mTouchOutsideDismiss) {
            setVisibility(GONE);
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(this);
            }
        }
        return true;
    }
}
