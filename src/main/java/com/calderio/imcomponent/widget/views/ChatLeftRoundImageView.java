/*
 * An image view that clips its drawing to a rounded rectangle. The top-left corner has a 19 dp
 * radius and the other three corners have 7 dp. onLayout stores the view's size in width and
 * height, and onDraw uses those values to build the clip path before the normal image drawing.
 * Until the first layout the size is zero, so nothing is clipped. Views too small to fit the
 * corners are also drawn unclipped.
 */
package com.calderio.imcomponent.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.basiclib.uitls.CommUtils;

public class ChatLeftRoundImageView extends AppCompatImageView {
    private int defaultRadius = 0;
    private int leftTopRadius = CommUtils.dip2px(19.0F);
    private int leftBottomRadius = CommUtils.dip2px(7.0F);
    private int rightTopRadius = CommUtils.dip2px(7.0F);
    private int rightBottomRadius = CommUtils.dip2px(7.0F);
    /**
     * Public and refreshed on every layout. Both stay 0 before the first layout, which makes
     * onDraw skip clipping.
     */
    public float width, height;

    /**
     * Chains through the two-argument and three-argument constructors, so init runs more than
     * once. init only sets the layer type, so repeating it changes nothing further.
     */
    public ChatLeftRoundImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public ChatLeftRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public ChatLeftRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Forces a software layer on versions before API 18, so the clipPath call in onDraw is
        // drawn in software there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // At a density of 2, the radii are 38 and 14 px, giving maxWidth = 38+14 = 52 and
        // maxHeight = 38+14 = 52. The view must then be at least 52 px wide and more than 52 px
        // tall to be clipped.
        int maxWidth = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int maxHeight = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        if (width >= maxWidth && height > maxHeight) {
            Path path = new Path();
            // The path traces the outline clockwise from the end of the top-left curve. Each
            // corner is a quadratic curve whose control point is the rectangle's own corner.
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Stored after super.onLayout so that onDraw uses the size from the latest layout.
        width = getWidth();
        height = getHeight();
    }
}
