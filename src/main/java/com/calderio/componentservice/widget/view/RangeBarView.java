/*
 * Uses the same value-to-x mapping for both drawing and touch: the track runs from padding plus
 * thumb radius on the left to the same inset on the right. setDatas sets the bounds, the step and
 * the listener and puts the thumbs at both ends; setCircleMoveCoordinateByValue moves them without
 * notifying. A touch-down picks a thumb, and from then on each move and the final up turn x into a
 * stepped value; moveTo stores that value so that start never passes end and calls the listener
 * only when a value changes. Turning the value labels on makes the view taller, because onMeasure
 * reserves room for them.
 */
package com.calderio.componentservice.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calderio.componentservice.R;

/**
 * A range slider with two round thumbs between min and max, moving in steps of slice. Dragging a
 * thumb reports the new range to the listener (and, for RangeBarView, that the user moved it by
 * hand). With the value box on, each thumb shows its value above it while the range is shown.
 */
public class RangeBarView extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Thumb radius, 10dp; it is also the track's inset at each end, so a thumb at min or max is
     * drawn whole.
     */
    private final float mRadius;
    private int mMin = 0;
    private int mMax = 100;
    private int mSlice = 1;
    private int mStartValue = 0;
    private int mEndValue = 100;
    private boolean mRectDialogShowing;
    /**
     * Set on ACTION_DOWN and reset to 0 on up or cancel; moveTo does nothing while it is 0.
     */
    private int mDragging; // 0 none, 1 start thumb, 2 end thumb
    private OnMoveValueListener mListener;

    public interface OnMoveValueListener {
        void onMoveValue(int startValue, int endValue);

        void noCheckBox();
    }

    public RangeBarView(Context context) {
        this(context, null);
    }

    public RangeBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 10 * density;
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.range_bar_line));
        mLinePaint.setStrokeWidth(3 * density);
        mRangePaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        mRangePaint.setStrokeWidth(3 * density);
        mCirclePaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDatas(int min, int max, int slice, OnMoveValueListener listener) {
        mMin = min;
        // Max is kept at least min+1 so that mMax - mMin in valueToX is never zero, e.g.
        // setDatas(5, 5, ...) gives the range 5..6.
        mMax = Math.max(min + 1, max);
        // A slice of at least 1 keeps the step division in xToValue from dividing by zero.
        mSlice = Math.max(1, slice);
        // Each call moves the thumbs back to the full range without calling the listener.
        mStartValue = mMin;
        mEndValue = mMax;
        mListener = listener;
        invalidate();
    }

    public void setRectDialogShowing(boolean showing) {
        mRectDialogShowing = showing;
        // onMeasure's height depends on this flag, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Puts the thumbs on the given values (clamped to the range, start not after end) without
     * telling the listener.
     */
    public void setCircleMoveCoordinateByValue(int startValue, int endValue) {
        // Reversed arguments are put in order, e.g. (80, 20) gives start 20 and end 80; the values
        // are clamped but not snapped to the slice.
        mStartValue = clamp(Math.min(startValue, endValue));
        mEndValue = clamp(Math.max(startValue, endValue));
        invalidate();
    }

    public int getStartValue() {
        return mStartValue;
    }

    public int getEndValue() {
        return mEndValue;
    }

    private int clamp(int value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    private float left() {
        return getPaddingLeft() + mRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - mRadius;
    }

    private float valueToX(int value) {
        // Linear mapping, e.g. min 0, max 100, left 30, right 330: value 25 maps to 30 + 300 *
        // 0.25 = 105.
        return left() + (right() - left()) * (value - mMin) / (float) (mMax - mMin);
    }

    private int xToValue(float x) {
        // The floor of 1 keeps the division safe before layout, when the track width is zero or
        // negative; an x outside the track gives a fraction outside 0..1, which clamp deals with
        // later.
        float fraction = (x - left()) / Math.max(1f, right() - left());
        int raw = mMin + Math.round(fraction * (mMax - mMin));
        // Snaps to the nearest multiple of slice counted from mMin, e.g. min 3, slice 5, raw 10: 3
        // + round(1.4)*5 = 8. A step can land past max, e.g. max 98, slice 5, raw 98 gives 100, so
        // the result is clamped.
        int stepped = mMin + Math.round((raw - mMin) / (float) mSlice) * mSlice;
        return clamp(stepped);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Thumb diameter, plus two text heights when the value labels are shown, plus vertical
        // padding; resolveSize then follows the parent's height spec.
        int wanted = (int) (mRadius * 2 + (mRectDialogShowing ? mTextPaint.getTextSize() * 2 : 0)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track sits at the bottom, so any label space is left above the thumbs.
        float cy = getHeight() - getPaddingBottom() - mRadius;
        float startX = valueToX(mStartValue);
        float endX = valueToX(mEndValue);
        canvas.drawLine(left(), cy, right(), cy, mLinePaint);
        // Drawn after the grey base line so the selected stretch covers it.
        canvas.drawLine(startX, cy, endX, cy, mRangePaint);
        canvas.drawCircle(startX, cy, mRadius, mCirclePaint);
        canvas.drawCircle(endX, cy, mRadius, mCirclePaint);
        if (mRectDialogShowing) {
            // The labels' baseline sits half a text height above the top of the thumbs.
            float ty = cy - mRadius - mTextPaint.getTextSize() / 2f;
            canvas.drawText(String.valueOf(mStartValue), startX, ty, mTextPaint);
            canvas.drawText(String.valueOf(mEndValue), endX, ty, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag after it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer thumb is dragged; on a tie the start thumb wins.
                mDragging = Math.abs(x - valueToX(mStartValue)) <= Math.abs(x - valueToX(mEndValue)) ? 1 : 2;
                // When the thumbs overlap, the tie rule would always pick start, which moveTo caps
                // at end, so a drag to the right would be stuck; here a touch left of the thumbs
                // takes start and any other touch takes end.
                if (mStartValue == mEndValue) {
                    mDragging = x < valueToX(mStartValue) ? 1 : 2;
                }
                // A tap on the track jumps the chosen thumb straight to the finger.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(x);
                mDragging = 0;
                // Called at the end of each gesture, cancelled ones included.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Adds nothing to View's click handling; onTouchEvent reaches it through this override.
        return super.performClick();
    }

    private void moveTo(float x) {
        if (mDragging == 0) {
            return;
        }
        int value = xToValue(x);
        int oldStart = mStartValue;
        int oldEnd = mEndValue;
        if (mDragging == 1) {
            // Start is capped at end and end is kept at least at start, so the thumbs can meet but
            // never cross.
            mStartValue = Math.min(value, mEndValue);
        } else {
            mEndValue = Math.max(value, mStartValue);
        }
        // Moves that stay within the same step do not notify; when something does change,
        // noCheckBox always follows onMoveValue.
        if (oldStart != mStartValue || oldEnd != mEndValue) {
            invalidate();
            if (mListener != null) {
                mListener.onMoveValue(mStartValue, mEndValue);
                mListener.noCheckBox();
            }
        }
    }
}
