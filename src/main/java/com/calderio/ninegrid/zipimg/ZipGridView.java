/*
 * Packs up to four pictures into a square. setImages rebuilds the children, one ImageView per url,
 * loaded through GlideImageEngine. onMeasure picks the square's side and gives each child a full
 * or half size by count and index. onLayout places the children by the same count rules, with
 * half-sized cells offset by half the side plus the gap. URLs past the fourth are ignored.
 */
package com.calderio.ninegrid.zipimg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;

import java.util.List;

/**
 * Up to four pictures packed into one square thumbnail: one fills it, two share it side by side,
 * three put one on the left and two stacked on the right, four make a 2x2 grid.
 */
public class ZipGridView extends ViewGroup {

    private final int mGap;

    public ZipGridView(Context context) {
        this(context, null);
    }

    public ZipGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 2dp, truncated to whole pixels.
        mGap = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setImages(List<String> urls) {
        removeAllViews();
        if (urls == null) return;
        for (int i = 0; i < urls.size() && i < 4; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            GlideImageEngine.get().imageLoad(imageView, urls.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Only an exact height can shrink the square; otherwise the height follows the width.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        // Example: with a side of 200 and a gap of 4, half is 98.
        int half = (size - mGap) / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int w = count == 1 ? size : half;
            // One child fills the square; two children are full height at half width; with three,
            // the first is full height on the left.
            int h = (count == 1 || count == 2 || (count == 3 && i == 0)) ? size : half;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int size = getMeasuredWidth();
        // With the example sizes, offset is (200 + 4) / 2 = 102, so the right column spans 102 to
        // 200, leaving the 4px gap after 98.
        int offset = (size + mGap) / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left;
            int top;
            // With three children, the first takes the left side, the second the top right and the
            // third the bottom right.
            if (count == 3) {
                left = i == 0 ? 0 : offset;
                top = i == 2 ? offset : 0;
            } else {
                // With one, two or four children, i % 2 picks the column and i / 2 the row, so two
                // children both sit at the top.
                left = (i % 2) * offset;
                top = (i / 2) * offset;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
