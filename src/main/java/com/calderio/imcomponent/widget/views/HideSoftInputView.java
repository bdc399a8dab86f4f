package com.calderio.imcomponent.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the message list: a touch on it tells the listener (to close the input panels), and the
 * list still gets the touch.
 */
public class HideSoftInputView extends FrameLayout {

    private OnTouchOutsideListener listener;

    public HideSoftInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchListener(OnTouchOutsideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouchOutside();
        }
        return false;
    }

    public interface OnTouchOutsideListener {
        void onTouchOutside();
    }
}
