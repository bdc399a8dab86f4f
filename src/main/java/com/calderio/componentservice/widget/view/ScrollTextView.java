/*
 * onDraw both paints and animates: it draws the text at mOffset, moves mOffset by mSpeed, wraps it
 * around once the text has left the view, and requests the next animation frame. The loop keeps
 * going only while the text is not empty, the view is not paused and the speed is not zero.
 * pauseScroll just sets a flag that stops the next draw from scheduling another frame, and
 * resumeScroll or setSpeed start it again with invalidate.
 */
package com.calderio.componentservice.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calderio.componentservice.R;

/**
 * A one-line ticker: the text moves speed pixels a frame (negative = to the left) and starts
 * again from the other side when it has gone out. pauseScroll/resumeScroll stop and restart it.
 */
public class ScrollTextView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    /**
     * X of the text's left edge; the paint's text alignment is not changed, so drawText starts the
     * text here.
     */
    private float mOffset;
    private int mSpeed = -2;
    private boolean mPaused;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(ContextCompat.getColor(context, R.color.scroll_text_color));
        mPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        // Restarts the text at the right edge; before layout getWidth() is 0, so the text then
        // starts at the left edge.
        mOffset = getWidth();
        invalidate();
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
        // A redraw is needed to restart the frame loop if it had stopped because the speed was 0.
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        invalidate();
    }

    public void pauseScroll() {
        // No invalidate needed: the loop stops at the next onDraw, which returns before scheduling
        // another frame.
        mPaused = true;
    }

    public void resumeScroll() {
        // Acts only when paused; the redraw then starts the frame loop again.
        if (mPaused) {
            mPaused = false;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // descent - ascent is the height of one line of glyphs, rounded up, plus vertical padding.
        int wanted = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText.isEmpty()) {
            return;
        }
        float textWidth = mPaint.measureText(mText);
        float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        canvas.drawText(mText, mOffset, y, mPaint);
        if (mPaused || mSpeed == 0) {
            return;
        }
        mOffset += mSpeed;
        // With speed -2, width 300 and text 120 wide, the offset falls from 300 until it is below
        // -120, when the text is fully gone on the left; it then starts again at 300. A positive
        // speed does the reverse, starting again just off the left edge.
        if (mSpeed < 0 && mOffset < -textWidth) {
            mOffset = getWidth();
        } else if (mSpeed > 0 && mOffset > getWidth()) {
            mOffset = -textWidth;
        }
        // Schedules the next frame; without this call the text stays still.
        postInvalidateOnAnimation();
    }
}
