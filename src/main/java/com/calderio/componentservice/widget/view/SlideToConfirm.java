/*
 * The knob is a circle whose diameter equals the view's height, and mKnobOffset is its left x,
 * from 0 to maxOffset. A press must land on the knob or on the filled part to its left; it records
 * where the finger is inside the knob, moves then follow the finger and report a fraction, and the
 * release either completes or springs back. Once complete, mDone turns away every touch until
 * reset() is called; setEnabled(false) also calls reset() and dims the view.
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
 * "Slide to pay": a track with a label and a knob. Dragging the knob to the end confirms; letting
 * go earlier springs it back. While disabled it is greyed out and ignores touches.
 */
public class SlideToConfirm extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private String mEngageText = "";
    /**
     * Left edge of the knob in pixels, kept between 0 and maxOffset() while dragging.
     */
    private float mKnobOffset;
    /**
     * The finger's distance from the knob's left edge at touch-down, so the knob does not jump
     * under the finger.
     */
    private float mDownX;
    private boolean mSliding;
    /**
     * While true, onTouchEvent returns false at once, until reset().
     */
    private boolean mDone;
    private ISlideListener mListener;

    public interface ISlideListener {
        void onSlideStart();

        void onSlideCancel();

        void onSlideMove(float percent);

        void onSlideDone();
    }

    public SlideToConfirm(Context context) {
        this(context, null);
    }

    public SlideToConfirm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideToConfirm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.slide_track));
        mDonePaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        mKnobPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setEngageText(String text) {
        mEngageText = text == null ? "" : text;
        invalidate();
    }

    public void setSlideListener(ISlideListener listener) {
        mListener = listener;
    }

    /**
     * Back to the start, ready to slide again.
     */
    public void reset() {
        mKnobOffset = 0;
        mDone = false;
        mSliding = false;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The whole view, label and knob included, is drawn at half opacity while disabled.
        setAlpha(enabled ? 1f : 0.5f);
        if (!enabled) {
            reset();
        }
    }

    private float knobSize() {
        // The knob's diameter follows the view's height, so the knob fills the track's height.
        return getHeight();
    }

    private float maxOffset() {
        // Floored at 0 for a view narrower than it is tall; a slide can then never complete, since
        // completion needs maxOffset() > 0.
        return Math.max(0, getWidth() - knobSize());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48dp of height, in pixels; resolveSize follows the parent's height spec.
        int wanted = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives the track round ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // The blue fill runs from the left edge to the knob's right edge, so at offset 0 it lies
        // only under the knob.
        mRect.set(0, 0, mKnobOffset + knobSize(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mDonePaint);
        // The label is drawn over the fill and under the knob, centred both ways.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mEngageText, getWidth() / 2f, y, mTextPaint);
        float inset = getHeight() * 0.1f;
        // The knob is inset by a tenth of the height, e.g. height 100: radius 50, knob radius 40,
        // centre at offset + 50.
        canvas.drawCircle(mKnobOffset + radius, radius, radius - inset, mKnobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mDone) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press to the right of the knob is refused; returning false means the rest of
                // that gesture is not delivered here.
                if (event.getX() > mKnobOffset + knobSize()) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mSliding = true;
                // E.g. offset 0 and a press at x 30 store 30; moving the finger to x 130 then puts
                // the knob at 100.
                mDownX = event.getX() - mKnobOffset;
                if (mListener != null) mListener.onSlideStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mSliding) return false;
                // Keeps the knob inside the track whichever way the finger goes.
                mKnobOffset = Math.max(0, Math.min(maxOffset(), event.getX() - mDownX));
                invalidate();
                // The guard avoids dividing by zero; the reported fraction is between 0 and 1.
                if (mListener != null && maxOffset() > 0) mListener.onSlideMove(mKnobOffset / maxOffset());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mSliding) return false;
                mSliding = false;
                // Only a lift can complete, never a cancel, and only within the last 5%, e.g.
                // width 500, height 100: maxOffset 400, so an offset of at least 380 completes and
                // snaps to 400.
                if (event.getAction() == MotionEvent.ACTION_UP && maxOffset() > 0 && mKnobOffset >= maxOffset() * 0.95f) {
                    mKnobOffset = maxOffset();
                    mDone = true;
                    invalidate();
                    // Runs before onSlideDone, so click listeners see the completion first.
                    performClick();
                    if (mListener != null) mListener.onSlideDone();
                } else {
                    // Goes back to the start at once, with no animation.
                    mKnobOffset = 0;
                    invalidate();
                    if (mListener != null) mListener.onSlideCancel();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
