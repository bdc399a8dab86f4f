// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview / com.contrarywind, not served by Maven Central): a vertical wheel of text items with the selected one
// in the middle between two divider lines. It is turned by dragging or flinging, a tap on an item above or below
// turns it there, and it always settles on an item; the listener hears the index it settled on. A cyclic wheel
// wraps around; an optional label follows the middle item (or every item when centerLabel is off).
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint mPaintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic = true;
    private float mLineSpacingMultiplier = 1.6f;
    private String mLabel;
    private boolean mCenterLabel = true;

    /** Selected index, and the scroll position in items (equal to it when the wheel is at rest). */
    private int mSelected;
    private float mPosition;
    private ValueAnimator mAnimator;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mDragged;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes only reach the base View here, unlike the library's WheelView, which also
     * reads its own styled attributes (text colours, divider colour, text size, line spacing) from
     * the XML.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaintOut.setColor(0xFFA8A8A8);
        mPaintCenter.setColor(0xFF2A2A2A);
        mPaintDivider.setColor(0xFFD5D5D5);
        mPaintDivider.setStrokeWidth(Math.max(1f, mDensity));
        setTextSize(18f);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        stopAnimation();
        mSelected = clampIndex(mSelected);
        mPosition = mSelected;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int index) {
        stopAnimation();
        mSelected = clampIndex(index);
        mPosition = mSelected;
        invalidate();
    }

    public int getCurrentItem() {
        return count() == 0 ? 0 : normalize(mSelected);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        if (size > 0) {
            mPaintOut.setTextSize(size * mDensity);
            mPaintCenter.setTextSize(size * mDensity);
            requestLayout();
            invalidate();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Any positive multiplier is kept exactly as given, unlike the library's WheelView, which
     * clamps it to a fixed range.
     */
    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            mLineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setTextColorCenter(int color) {
        mPaintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        mPaintOut.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mPaintDivider.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        mPaintOut.setTypeface(typeface);
        mPaintCenter.setTypeface(typeface);
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        mCenterLabel = centerLabel;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int normalize(int index) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        return mCyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
    }

    private int clampIndex(int index) {
        int n = count();
        return n == 0 ? 0 : Math.max(0, Math.min(index, n - 1));
    }

    /** The height of one item (its row between the divider lines), in px. */
    public float getItemHeight() {
        return itemHeight();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = mPaintCenter.getFontMetrics();
        float textHeight = Math.max(fm.descent - fm.ascent, mPaintCenter.getTextSize());
        return textHeight * mLineSpacingMultiplier;
    }

    private String textAt(int index) {
        Object item = mAdapter.getItem(index);
        String text = item == null ? "" : String.valueOf(item);
        if (!mCenterLabel && mLabel != null) {
            text += mLabel;
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        int n = Math.min(count(), 100);
        for (int i = 0; i < n; i++) {
            widest = Math.max(widest, mPaintCenter.measureText(textAt(i)));
        }
        if (mCenterLabel && mLabel != null) {
            widest += mPaintCenter.measureText(mLabel) * 2;
        }
        int width = (int) (widest + 16 * mDensity) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat and evenly spaced, with only the middle row in the centre paint, unlike
     * the library's WheelView, which draws the items as a curved drum whose rows shrink toward the
     * top and bottom edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - ih / 2, getWidth(), centerY - ih / 2, mPaintDivider);
        canvas.drawLine(0, centerY + ih / 2, getWidth(), centerY + ih / 2, mPaintDivider);
        int n = count();
        if (n == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        int base = (int) Math.floor(mPosition);
        for (int i = base - half; i <= base + half; i++) {
            if (!mCyclic && (i < 0 || i >= n)) {
                continue;
            }
            float y = centerY + (i - mPosition) * ih;
            boolean center = Math.abs(i - mPosition) < 0.5f;
            Paint paint = center ? mPaintCenter : mPaintOut;
            String text = textAt(normalize(i));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2;
            float textWidth = paint.measureText(text);
            canvas.drawText(text, centerX - textWidth / 2, baseline, paint);
            if (center && mCenterLabel && mLabel != null) {
                canvas.drawText(mLabel, centerX + textWidth / 2 + 4 * mDensity, baseline, mPaintCenter);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                mDownY = mLastY = event.getY();
                mDragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragged && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    // the wheel follows the finger from where it came down
                    mDragged = true;
                    mLastY = mDownY;
                }
                if (mDragged) {
                    mPosition = clampPosition(mPosition + (mLastY - event.getY()) / ih);
                    invalidate();
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (mDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float flingItems = -mVelocityTracker.getYVelocity() * 0.25f / ih;
                    target = Math.round(clampPosition(mPosition + flingItems));
                } else {
                    target = Math.round(clampPosition(mPosition + (event.getY() - getHeight() / 2f) / ih));
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                settleTo((int) target);
                break;
            default:
                break;
        }
        return true;
    }

    private float clampPosition(float position) {
        return mCyclic ? position : Math.max(0, Math.min(position, count() - 1));
    }

    private void settleTo(int target) {
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(mPosition, target);
        mAnimator.setDuration(Math.min(600, 120 + (long) (Math.abs(target - mPosition) * 60)));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(a -> {
            mPosition = (float) a.getAnimatedValue();
            invalidate();
            if (a.getAnimatedFraction() >= 1f) {
                onSettled(target);
            }
        });
        mAnimator.start();
    }

    private void onSettled(int target) {
        int before = normalize(mSelected);
        mSelected = normalize(target);
        mPosition = mSelected;
        invalidate();
        if (mListener != null && mSelected != before) {
            mListener.onItemSelected(mSelected);
        }
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
