/*
 * A ClickableSpan that draws its text in a fixed colour with no underline and passes taps to a
 * click listener.
 */
package com.calderio.newsfeedcomponent.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * A clickable "more" / "less" text in the given colour, without underline.
 */
public class ButtonSpan extends ClickableSpan {

    private final View.OnClickListener mListener;
    private final int mColor;

    public ButtonSpan(Context context, View.OnClickListener listener, int colorRes) {
        mListener = listener;
        // The colour resource is resolved once here, so each redraw reuses the same value.
        mColor = ContextCompat.getColor(context, colorRes);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mColor);
        // ClickableSpan underlines by default; this turns that off.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null listener makes taps do nothing.
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }
}
