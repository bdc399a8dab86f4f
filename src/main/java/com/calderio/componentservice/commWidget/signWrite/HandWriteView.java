/*
 * Records finger strokes into one Path and paints it with a round black stroke about 3dp wide.
 * Each touch starts a new subpath, moves add smoothed curves, and lifting the finger finishes the
 * stroke and sets isSign. getBitmap paints the same path onto a new white bitmap the size of the
 * view, and clear() empties the path and resets the flag.
 */
package com.calderio.componentservice.commWidget.signWrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A signature pad: the finger draws black strokes on a white page. getBitmap() returns what was
 * drawn; isSign tells whether anything was drawn since the last clear().
 */
public class HandWriteView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * The previous touch point, used as the control point of the next curve.
     */
    private float mLastX;
    private float mLastY;
    private SignListener mSignListener;
    /**
     * Public and also returned by isSign(); set on move and on lift, and set back to false by
     * clear().
     */
    public boolean isSign;

    public interface SignListener {
        void onBeginSign();
    }

    public HandWriteView(Context context) {
        this(context, null);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 3dp in pixels, for example 9 px at density 3.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * The method name starts with a capital S; callers must use it as written.
     */
    public void SetSignListener(SignListener listener) {
        mSignListener = listener;
    }

    public boolean isSign() {
        return isSign;
    }

    public void clear() {
        mPath.reset();
        isSign = false;
        invalidate();
    }

    /**
     * The signature on a white background, at the view's size.
     */
    public Bitmap getBitmap() {
        // Kept at least 1 × 1 because createBitmap rejects zero sizes, as happens before layout.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        // A new bitmap on each call, which the caller then owns.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled pad does not consume touches and leaves the path unchanged.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Starts a new subpath, so earlier strokes stay in the drawing.
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                if (mSignListener != null) {
                    // Called at the start of each stroke, before anything is drawn.
                    mSignListener.onBeginSign();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint of the last and current points, using the last point as
                // control, which smooths corners; for example last (10,10) and now (20,30) end the
                // curve at (15,20).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                isSign = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A straight line to the final point closes the gap the midpoint curve leaves. A
                // tap with no move also ends here, so a tap alone sets isSign.
                mPath.lineTo(x, y);
                isSign = true;
                invalidate();
                // Lets a click listener on the pad run once each stroke ends.
                performClick();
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
