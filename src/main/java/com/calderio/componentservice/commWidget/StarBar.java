/*
 * Draws five stars in equal cells across the padded width, filling each from the left by the part
 * of the mark that reaches it. setStarMark clamps the mark to 0 to 5 and, when integer marks are
 * on, rounds it up. onTouchEvent turns the touch position into a mark, stores it through
 * setStarMark and then passes the stored value to the listener. setIntegerMark affects only later
 * marks, so call it before setStarMark.
 */
package com.calderio.componentservice.commWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calderio.componentservice.R;

/**
 * A row of five stars showing a mark from 0 to 5. When clickable, touching or dragging sets the
 * mark (whole stars only when integer marks are on) and reports it to the listener.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    /**
     * Starts at 0 and, once set through setStarMark, stays between 0 and 5.
     */
    private float mStarMark;
    private boolean mCanClick = true;
    private boolean mIntegerMark = true;
    private OnStarChangeListener mListener;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFillPaint.setColor(ContextCompat.getColor(context, R.color.star_fill));
        mEmptyPaint.setColor(ContextCompat.getColor(context, R.color.star_empty));
    }

    public void setStarMark(float mark) {
        // Clamps first, so -1 becomes 0 and 7 becomes 5.
        float value = Math.max(0, Math.min(STAR_COUNT, mark));
        // Ceil counts any part of a star as a whole star: 3.2 becomes 4 with integer marks on and
        // stays 3.2 with them off.
        mStarMark = mIntegerMark ? (float) Math.ceil(value) : value;
        invalidate();
    }

    public float getStarMark() {
        return mStarMark;
    }

    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    public void setIntegerMark(boolean integerMark) {
        // Does not redraw the view or round the current mark again.
        mIntegerMark = integerMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default star height is 24dp, for example 72 px at density 3.
        int defaultStar = (int) (24 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultStar, heightMeasureSpec);
        // Asks for five square cells plus padding, for example 72 × 5 = 360 px plus padding.
        int width = resolveSize(height * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Splits the width inside the padding into five equal cells, one per star.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        // Each star fits the smaller of cell width and view height, at 90% so neighbouring stars
        // keep a gap.
        float size = Math.min(cell, getHeight()) * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            buildStar(cx, cy, size / 2f);
            // Draws the empty star first, so the filled part is painted over it.
            canvas.drawPath(mStarPath, mEmptyPaint);
            // The part of star i that is covered: with mark 3.5, stars 0 to 2 get 1, star 3 gets
            // 0.5 and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, mStarMark - i));
            if (fill > 0) {
                // Save and restore keep this star's clip from cutting off the stars drawn after
                // it.
                canvas.save();
                // Clips to the left fill fraction of the star's box, so a half mark paints the
                // left half in the fill colour.
                canvas.clipRect(cx - size / 2f, 0, cx - size / 2f + size * fill, getHeight());
                canvas.drawPath(mStarPath, mFillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        mStarPath.reset();
        // The inner radius is 45% of the outer one, which sets how deep the notches between the
        // tips are.
        float inner = radius * 0.45f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36° apart, starting straight up; even i are tips on the outer radius and
            // odd i are inner corners.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? radius : inner;
            float x = (float) (cx + r * Math.cos(angle));
            // Subtracts because canvas y grows downward, so the first tip points up.
            float y = (float) (cy - r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanClick) {
            // When clicks are off, touches get default View handling and the mark does not change.
            return super.onTouchEvent(event);
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            // Before layout, or when padding takes the whole width, there is no width to map the
            // touch onto.
            return false;
        }
        // Clamps so that a drag past either edge gives a mark of 0 or 5.
        float x = Math.max(0, Math.min(width, event.getX() - getPaddingLeft()));
        // Example: usable width 300 and a touch at 130 give 130 / 300 × 5 ≈ 2.17, stored as 3 with
        // integer marks.
        float mark = x / width * STAR_COUNT;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // With integer marks the floor is one star, so a touch at the far left still gives
                // 1; without them 0 is allowed.
                setStarMark(Math.max(mIntegerMark ? 1 : 0, mark));
                if (mListener != null) {
                    // The listener gets the stored, rounded mark on each down, move and up.
                    mListener.onStarChange(mStarMark);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The click fires once per gesture, when the finger lifts.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Runs the standard click handling, so a click listener set on this view runs when a touch
        // ends.
        return super.performClick();
    }
}
