/*
 * Draws an image option that can be marked as chosen. setRightRadioIcon and clearRightRadioIcon
 * flip a flag and invalidate the view. onDraw draws the image and then, when the flag is set, a
 * filled blue circle with a white two-stroke tick near the top right corner.
 */
package com.calderio.newsfeedcomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture option of a poll; the chosen one shows a round check mark at its top right.
 */
public class MyOptionImageView extends AppCompatImageView {

    /**
     * A single Paint is reused on every draw; its style, colour and stroke width are reset each
     * time before use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;

    public MyOptionImageView(Context context) {
        this(context, null);
    }

    public MyOptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightRadioIcon() {
        mChecked = true;
        // invalidate is required so that onDraw runs again and the mark appears without waiting
        // for some other redraw.
        invalidate();
    }

    public void clearRightRadioIcon() {
        mChecked = false;
        invalidate();
    }

    public boolean isRightRadioChecked() {
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mChecked) return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 9 * density;
        // All sizes scale with density. At density 2 the radius is 18px, and the centre sits 26px
        // in from the right edge and 26px down from the top.
        float cx = getWidth() - radius - 4 * density;
        float cy = radius + 4 * density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#2F80ED"));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(Color.WHITE);
        // The tick is two joined lines: from the left of the centre down to a low point just left
        // of the centre, then up to the upper right.
        canvas.drawLine(cx - radius / 2, cy, cx - radius / 8, cy + radius / 2.5f, mPaint);
        canvas.drawLine(cx - radius / 8, cy + radius / 2.5f, cx + radius / 2, cy - radius / 3, mPaint);
    }
}
