/*
 * The plain ScrollView counterpart of the nested version: it forwards each new vertical offset to
 * a single optional listener.
 */
package com.android.basiclib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * Replaced by each setOnScrollListener call; null turns the reporting off.
     */
    private OnScrollListener mListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the top scroll offset after the change. The horizontal and old offsets are not
        // passed on.
        if (mListener != null) {
            mListener.onScroll(t);
        }
    }
}
