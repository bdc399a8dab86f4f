/*
 * Draws a banner's page indicator as one row of rounded bars, where each page is normal width and
 * colour and the current page takes the selected width and colour. onMeasure sizes the view to
 * that row, and onDraw walks the same widths and spacing from the left, so the two must stay in
 * step. With one page or none, both skip the custom work.
 */
package com.calderio.componentservice.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youth.banner.indicator.BaseIndicator;

/**
 * Banner page indicator: the other pages are small dots, the current page a wider rounded bar.
 */
public class BannerRectangleCircleIndicator extends BaseIndicator {
    /**
     * One rectangle is reused for every bar, so onDraw allocates nothing.
     */
    private final RectF mRect = new RectF();

    public BannerRectangleCircleIndicator(Context context) {
        this(context, null);
    }

    public BannerRectangleCircleIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRectangleCircleIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        // One page or none needs no indicator, so the base class's measurement stands.
        if (count <= 1) {
            return;
        }
        int dot = config.getNormalWidth();
        int selected = config.getSelectedWidth();
        int space = config.getIndicatorSpace();
        // With 4 pages, dot 10, selected 30 and space 8, the width is 10*3 + 30 + 8*3 = 84.
        int width = dot * (count - 1) + selected + space * (count - 1);
        // The height is the larger of the dot width and a third of the selected width, so max(10,
        // 30/3) gives 10.
        setMeasuredDimension(width, Math.max(config.getNormalWidth(), config.getSelectedWidth() / 3));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        float height = getMeasuredHeight();
        float left = 0;
        for (int i = 0; i < count; i++) {
            boolean current = i == config.getCurrentPosition();
            mPaint.setColor(current ? config.getSelectedColor() : config.getNormalColor());
            float width = current ? config.getSelectedWidth() : config.getNormalWidth();
            mRect.set(left, 0, left + width, height);
            // A corner radius of half the height rounds the ends, and a bar no wider than its
            // height becomes a circle.
            canvas.drawRoundRect(mRect, height / 2f, height / 2f, mPaint);
            // Spacing is added after every bar, including the last, which stays inside the
            // measured width.
            left += width + config.getIndicatorSpace();
        }
    }
}
