/*
 * Image view that pinch-zooms by setting its own scaleX and scaleY around the pinch focus, with
 * the scale clamped between 1x and 4x. Every touch goes to the ScaleGestureDetector first. The
 * view then claims the event while zoomed in, or on ACTION_DOWN, so a pinch can begin.
 */
package com.sollerex.component_resume.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image (the rendered resume) that can be pinched to zoom in, from 1x to 4x.
 */
public class ZoomImageView extends AppCompatImageView {

    private final ScaleGestureDetector mScaleDetector;
    /**
     * Running scale, multiplied by each pinch step and always kept within [1, 4].
     */
    private float mScale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view's bounds follow the image's aspect ratio.
        setAdjustViewBounds(true);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies and then clamps. At 3.5 with a step factor of 1.5 the product 5.25
                // becomes 4; at 1 with 0.8 the product becomes 1, so it never shrinks below full
                // size.
                mScale = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
                // The pivot moves to the fingers' midpoint, so zooming centres on where the user
                // pinches.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // While zoomed the view keeps the gesture. Returning true on ACTION_DOWN keeps later
        // pointer events coming, so the detector sees the second finger.
        return mScale > 1f || super.onTouchEvent(event)
                || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
