/*
 * Custom view that draws a ring chart with three colored arcs. Each arc's share is its value in
 * strPercent divided by mTotal. The built-in defaults are shown until setItems replaces them with
 * the list's counts and redraws. onSizeChanged records the view size, and onDraw moves the canvas
 * so an mRadius-sized square sits in the middle, builds the paints and draws the arcs clockwise
 * from the 3 o'clock position.
 */
package com.fenridor.yyjobs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.fenridor.yyjobs.entity.CreditCountBean;

import java.util.ArrayList;

public class MyChatView extends View {

    private String[] levelNames = {"一年级", "二年级", "三年级"};
    private int[] strPercent = {150, 15, 20};
    private int mTotal = 185;
    private int mWidth, mHeight;
    /**
     * Used as the width and height of the arc's bounding square, not as a half-width.
     */
    private float mRadius = 200;
    private float mStrokeWidth = 30;
    private Paint cyclePaint, textPaint, labelPaint;
    private int textSize = 20;
    private int[] mColor = {0xFF8BC43F, 0xFFF8B236, 0xFFF26956};
    private int textColor = Color.BLACK;


    public MyChatView(Context context) {
        super(context);
    }

    public MyChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void drawCycle(Canvas canvas) {
        // A zero total would divide by zero in the sweep calculation.
        if (mTotal == 0) {
            return;
        }
        float lastAngle = 0f;
        float sweepAngle = 0f;
        for (int i = 0; i < strPercent.length; i++) {
            cyclePaint.setColor(mColor[i]);
            lastAngle += sweepAngle;
            // This is integer division, so fractions are dropped. With the defaults 150, 15, 20
            // over 185: i=0 sweeps 291 from 0, i=1 sweeps 29 from 291, and i=2 computes 38 but is
            // replaced by 360 - 320 = 40, so the last arc takes up the lost degrees and the ring
            // closes.
            sweepAngle = 360 * strPercent[i] / mTotal;
            // 计算最后一个占圆圈比例
            if (i == strPercent.length - 1) {
                sweepAngle = 360 - lastAngle;
            }
            RectF rect = new RectF(0, 0, mRadius, mRadius);
            // Each arc starts one degree early and is one degree longer, so it overlaps the end of
            // the previous arc.
            canvas.drawArc(rect, lastAngle - 1, sweepAngle + 1, false, cyclePaint);

        }
    }

    private void initPaint() {
        cyclePaint = new Paint();
        cyclePaint.setAntiAlias(true);
        cyclePaint.setStyle(Paint.Style.STROKE);
        cyclePaint.setStrokeWidth(mStrokeWidth);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(textSize);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the square: a 600 x 400 view with mRadius 200 moves the canvas by 200 and 100.
        canvas.translate(mWidth / 2 - mRadius / 2, mHeight / 2 - mRadius / 2);
        // cyclePaint is null until this runs, so it must come before drawCycle. The paints are
        // rebuilt on every draw.
        initPaint();
        drawCycle(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;// 控件的宽度
        mHeight = h;// 控件的高度
    }

    /***
     * 设置饼状统计图的数据
     */
    public void setItems(ArrayList<CreditCountBean> creditCountList) {
        // A null or empty list keeps the previous values and total.
        if (null != creditCountList && creditCountList.size() > 0) {
            mTotal = 0;
            for (int i = 0; i < creditCountList.size(); i++) {
                // The list must hold three entries to match the fixed strPercent array. If all
                // counts are zero, drawCycle draws nothing. mTotal is the divisor in drawCycle.
                strPercent[i] = creditCountList.get(i).creditCount;
                mTotal += strPercent[i];
            }
            invalidate();// 刷新页面
        } else {
            Log.e("MyChatView", "creditCountList 为空");
        }
    }
}
