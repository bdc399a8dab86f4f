/*
 * Draws the image clipped to a circle centred in the view, optionally over a filled disc and under
 * a ring. The constructor reads the attributes once into the paints and border fields. onDraw then
 * paints the fill, the clipped image and the border in that order, taking the radius from the
 * smaller side.
 */
package com.android.basiclib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.basiclib.R;

/**
 * An image shown in a circle, with an optional border (civ_border_width, civ_border_color) and a
 * fill behind it (civ_circle_background_color or civ_fill_color).
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private int mBorderWidth;
    private boolean mBorderOverlay;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        // civ_circle_background_color wins, and civ_fill_color is only the fallback. Transparent
        // means no fill is drawn.
        int fill = a.getColor(R.styleable.CircleImageView_civ_circle_background_color,
                a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mFillPaint.setColor(fill);
        a.recycle();
        // Set after super, so any scaleType given in the layout is replaced by CENTER_CROP.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // For a 100 by 80 view with a 4 px border, radius is 40 and inner is 36. With overlay on,
        // inner stays 40 and the image runs under the border.
        float inner = mBorderOverlay ? radius : radius - mBorderWidth;
        if (mFillPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawCircle(cx, cy, inner, mFillPaint);
        }
        mClip.reset();
        // Clamped at 0 so a border wider than the radius cannot give a negative circle.
        mClip.addCircle(cx, cy, Math.max(0, inner), Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        // Restoring before the border keeps the ring from being clipped away.
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so 40 minus half of 4 puts it at 38, covering 36 to
            // 40.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
