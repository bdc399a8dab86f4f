/*
 * An ImageView that clips its drawing to a rectangle with rounded corners, each corner defaulting
 * to 6 dp converted to pixels. onLayout records the view's size, and onDraw uses that size to
 * build the clip path before the image is drawn. Clipping is skipped when the view is too small to
 * hold two corners along an edge.
 */
package com.sollerex.yyrewards.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.basiclib.uitls.CommUtils;

/**
 * @discription 圆角ImageView
 */
public class RewardsRoundImageView extends AppCompatImageView {
    /**
     * Per-corner radii in pixels; init sets all four to defaultRadius, and nothing in this class
     * changes them afterwards.
     */
    private int leftTopRadius;
    private int leftBottomRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int defaultRadius = CommUtils.dip2px(6);
    /**
     * Cached from getWidth and getHeight in onLayout; both stay 0 before the first layout, so the
     * size check in onDraw fails and no clip is applied.
     */
    float height;
    float width;

    /**
     * 初始化默认值
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        leftTopRadius = defaultRadius;
        rightTopRadius = defaultRadius;
        rightBottomRadius = defaultRadius;
        leftBottomRadius = defaultRadius;
    }

    public RewardsRoundImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RewardsRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RewardsRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The widest pair of radii that must fit across the width and down the height, e.g. with
        // every radius 18 px both sums are 36, so clipping needs width >= 36 and height > 36.
        int actualTopRadius = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int actualLeftRadius = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        //只有边长足够容纳两侧圆角时才裁剪
        if (width >= actualTopRadius && height > actualLeftRadius) {
            // Traced clockwise from the end of the top-left corner; each corner is a quadratic
            // curve whose control point is the actual rectangle corner, giving a rounded shape
            // close to a circular arc.
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            // The clip is applied before super.onDraw so the image itself is drawn inside the
            // rounded outline.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stored as floats for the path coordinates.
        width = getWidth();
        height = getHeight();
    }

}
