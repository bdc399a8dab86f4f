/*
 * Extends NestedScrollView only to pass the new vertical offset to one optional listener after
 * every scroll change.
 */
package com.android.basiclib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports its scroll position.
 */
public class MyNestedListenerScrollView extends NestedScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null stops the reports.
     */
    private OnScrollListener mListener;

    public MyNestedListenerScrollView(Context context) {
        super(context);
    }

    public MyNestedListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after super, so the view's own scroll handling is done first. t is the new vertical
        // offset in pixels; the horizontal and old values are dropped.
        if (mListener != null) {
            mListener.onScroll(t);
        }
    }
}
