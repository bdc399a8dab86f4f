/*
 * Animates a TextView's number from 0 up to the target over a duration, 800 ms by default, and
 * formats each frame with thousands separators.
 */
package com.sollerex.yyrewards.utils;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Counts a points number up from 0 to its value in a TextView (formatted with PointFormatUtils).
 */
public class NumAnim {

    public static void startAnim(TextView textView, int number) {
        startAnim(textView, number, 800);
    }

    public static void startAnim(TextView textView, int number, long duration) {
        if (textView == null) return;
        // Zero and negative values are shown at once, without an animation from 0.
        if (number <= 0) {
            textView.setText(PointFormatUtils.formatPoints(String.valueOf(number)));
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(animation ->
                textView.setText(PointFormatUtils.formatPoints(String.valueOf(animation.getAnimatedValue()))));
        animator.start();
    }
}
