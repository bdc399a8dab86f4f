/*
 * Draws an image clipped to a rounded rectangle whose four corner radii init sets to one default.
 * onLayout stores the view size, and onDraw uses it to build the clip path before the superclass
 * draws; a view too small for the radii is drawn unclipped.
 */
package com.calderio.ninegrid.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomRoundImageView extends AppCompatImageView {

  /**
   * This is computed once per instance as a field initializer, which runs after the superclass
   * constructor, so getContext() already returns the context.
   */
  private int defaultRadius = NiceUtils.dp2px(getContext(), 6.0F);

  private int leftTopRadius;
  private int rightTopRadius;
  private int rightBottomRadius;
  private int leftBottomRadius;

  public CustomRoundImageView(Context context) {
    this(context, null);
    init(context, null);
  }

  public CustomRoundImageView(Context context,
                              AttributeSet attrs) {
    this(context, attrs, 0);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    leftTopRadius = defaultRadius;
    rightTopRadius = defaultRadius;
    rightBottomRadius = defaultRadius;
    leftBottomRadius = defaultRadius;
  }

  public CustomRoundImageView(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  @Override public void onDraw(Canvas canvas) {
    // With all radii at 12, minWidth and minHeight are 24, so a 24 by 25 view is clipped but a 24
    // by 24 one is not, because height must be strictly greater; before onLayout runs, width and
    // height are 0 and nothing is clipped.
    int minWidth =
        Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
    int minHeight =
        Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
    if (this.width >= minWidth && this.height > minHeight) {
      Path path = new Path();
      // The outline runs clockwise from the end of the top-left corner, and each quadTo uses the
      // corner point as its control point, bending the edge into a curve.
      path.moveTo(leftTopRadius, 0);
      path.lineTo((this.width - rightTopRadius), 0);
      path.quadTo(this.width, 0, this.width, rightTopRadius);
      path.lineTo(this.width, (this.height - rightBottomRadius));
      path.quadTo(this.width, this.height, (this.width - rightBottomRadius), this.height);
      path.lineTo(leftBottomRadius, this.height);
      path.quadTo(0, this.height, 0, (this.height - leftBottomRadius));
      path.lineTo(0, leftTopRadius);
      path.quadTo(0, 0, leftTopRadius, 0);
      canvas.clipPath(path);
    }
    super.onDraw(canvas);
  }

  float width, height;

  @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    width = getWidth();
    height = getHeight();
  }
}
