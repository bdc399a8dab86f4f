/*
 * Reserves a gap below each list row except the last in getItemOffsets and paints that gap in
 * onDraw, across the list's width inside its padding. Both methods apply the same rule on adapter
 * positions, so the painted line fills the space that was reserved.
 */
package com.calderio.componentservice.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;

/**
 * A divider of the given height (dp) and colour under every row of a vertical list except the
 * last. Defaults: 0.5dp, light grey.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_COLOR = Color.parseColor("#EEEEEE");
    private final Paint mPaint = new Paint();
    private final int mHeight;

    public MyItemDecoration() {
        this(0.5f);
    }

    public MyItemDecoration(float heightDp) {
        this(heightDp, DEFAULT_COLOR);
    }

    public MyItemDecoration(float heightDp, int color) {
        // Height in pixels, kept at 1 or more so a tiny dp value that converts to 0 still shows a
        // line.
        mHeight = Math.max(1, CommUtils.dip2px(heightDp));
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A negative position marks a view with no adapter position, and such views get no gap;
        // with 5 items, positions 0 to 3 get one.
        if (adapter != null && position >= 0 && position < adapter.getItemCount() - 1) {
            outRect.bottom = mHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            // The line starts below the child's bottom margin, exactly where getItemOffsets left
            // room, and is mHeight tall.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
