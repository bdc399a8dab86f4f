/*
 * Keeps a value and a maximum, set together through setValue, which clamps both and asks for a
 * redraw; onDraw reads them to draw the ring. Each draw fits the largest square into the view,
 * centres it and pulls it in by half the stroke width. It then draws the full grey ring, the blue
 * arc over it, and the rounded percentage in the middle.
 */
package com.calderio.componentservice.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calderio.componentservice.R;

/**
 * A ring that fills clockwise from the top to value/max, with the percentage written in its
 * middle (used for the turn-up rate).
 */
public class MyCircleProgressView extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mValue;
    /**
     * Stays 100 until setValue is called, and setValue never makes it zero or negative, so the
     * divisions in onDraw are always by a positive number.
     */
    private int mMax = 100;

    public MyCircleProgressView(Context context) {
        this(context, null);
    }

    public MyCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Strokes are 4dp and turned into pixels with density; the text size uses scaledDensity,
        // so it follows the user's font scale.
        float density = getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(4 * density);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.circle_progress_bg));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValue(float value, int max) {
        // A max of zero or less falls back to 100, e.g. setValue(30, 0) gives 30 of 100.
        mMax = max <= 0 ? 100 : max;
        // Clamps into 0..max, e.g. setValue(150, 120) stores 120 (full ring, 100%) and
        // setValue(-5, 100) stores 0.
        mValue = Math.max(0, Math.min(mMax, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mBgPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // A stroke is centred on its path, so an oval inset by half the stroke keeps the whole
        // ring inside the view; e.g. 200x120 with an 8px stroke gives size 120, left 40+4=44, top
        // 0+4=4, oval 44..156 by 4..116.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        // -90 degrees is twelve o'clock and a positive sweep runs clockwise; value 25 of max 100
        // sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(mOval, -90, 360f * mValue / mMax, false, mProgressPaint);
        // Rounded to the nearest whole percent, e.g. 2 of 3 is 66.67, shown as "67%".
        String text = Math.round(mValue * 100f / mMax) + "%";
        // Ascent is negative and descent positive, so subtracting their average from the middle
        // puts the text's glyph box at the vertical centre.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, mTextPaint);
    }
}
