/*
 * Adds a setDatas overload that takes a one-method listener and wraps it in the base class's
 * two-method listener. The wrapper passes the range on and ignores noCheckBox; everything else is
 * inherited.
 */
package com.calderio.componentservice.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The range slider of the job filters: the same slider as RangeBarView, whose listener only
 * wants the new range.
 */
public class RangeBarView2 extends RangeBarView {

    public interface OnMoveValueListener {
        void onMoveValue(int startValue, int endValue);
    }

    public RangeBarView2(Context context) {
        super(context);
    }

    public RangeBarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeBarView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overload rather than an override, since the listener type differs; which one a caller
     * gets depends on the listener type it passes. A null listener still registers the wrapper,
     * which checks for null on each call.
     */
    public void setDatas(int min, int max, int slice, OnMoveValueListener listener) {
        super.setDatas(min, max, slice, new RangeBarView.OnMoveValueListener() {
            @Override
            public void onMoveValue(int startValue, int endValue) {
                if (listener != null) {
                    listener.onMoveValue(startValue, endValue);
                }
            }

            @Override
            public void noCheckBox() {
            }
        });
    }
}
