/*
 * Draws an image view clipped to an outline with small top corners and large bottom corners.
 * onLayout records the laid-out size in the public width and height fields. onDraw then builds the
 * outline from that size and the four radii before the image draws inside it; a view too small for
 * the radii draws unclipped.
 */
package com.sollerex.component_yypay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.basiclib.uitls.CommUtils;

public class RedpackTopImageView extends AppCompatImageView {
    private int defaultRadius=CommUtils.dip2px(8);
    // 右上角圆角角度
    private int rightTopRadius;
    private int leftTopRadius;
    private int rightBottomRadius= CommUtils.dip2px(150);
    private int leftBottomRadius=CommUtils.dip2px(150);


    public float width;
    public float height;

    public RedpackTopImageView(Context context) {
        this(context,null);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Below API 18 the view uses a software layer, because clipPath is not supported there
        // with hardware acceleration.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Runs up to three times per instance through the chained constructors, but it only sets
        // fixed values, so repeats change nothing.
        rightTopRadius=leftTopRadius=defaultRadius;

    }

    public RedpackTopImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init(context, attrs);
    }

    public RedpackTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height =  getHeight();

    }



    @Override
    public void onDraw(Canvas canvas) {
        // Smallest size that fits the outline, here 2 × dip2px(150) wide by dip2px(8) +
        // dip2px(150) tall; these locals shadow the fields that hold the laid-out size.
        int width  = Math.max(leftTopRadius,leftBottomRadius) + Math.max(rightTopRadius,rightBottomRadius);
        int height = Math.max(leftTopRadius,rightTopRadius) + Math.max(leftBottomRadius,rightBottomRadius);
        Path path = new Path();
        if(this.width>=width&&this.height>height) {
            //四个圆角
            path.moveTo(leftTopRadius, 0);
            // Traced clockwise; each quadTo uses the corner point as its control, curving from one
            // edge to a point one radius along the next.
            path.lineTo(this.width - rightTopRadius, 0);
            path.quadTo(this.width, 0, this.width, rightTopRadius);
            path.lineTo(this.width, this.height - rightBottomRadius);
            path.quadTo(this.width, this.height, this.width - rightBottomRadius, this.height);
            path.lineTo(leftBottomRadius, this.height);
            path.quadTo(0, this.height, 0, this.height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);

        }
        super.onDraw(canvas);
    }
}
