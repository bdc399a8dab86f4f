package com.calderio.componentservice.utils.span.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.calderio.componentservice.utils.span.MyTypefaceSpan;

/**
 * Adds one span to the range [start, end) of a text and returns the result. The spans already on
 * the text are kept, so calls can be chained on the same CharSequence.
 */
public class SpanUtils {

    private static final SpanUtils sInstance = new SpanUtils();

    public interface OnSpanClickListener {
        void onClick(CharSequence text);
    }

    private SpanUtils() {
    }

    public static SpanUtils getInstance() {
        return sInstance;
    }

    public CharSequence toColorSpan(CharSequence text, int start, int end, int color) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * @param proportion the size relative to the rest of the text, e.g. 1.2f is 20% larger
     */
    public CharSequence toSizeSpan(CharSequence text, int start, int end, float proportion) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public CharSequence toCustomTypeFaceSpan(CharSequence text, int start, int end, Typeface typeface) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new MyTypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Makes the range clickable in the given colour. The TextView needs a LinkMovementMethod for
     * the click to arrive; the listener gets the clicked part of the text.
     */
    public CharSequence toClickSpan(CharSequence text, int start, int end, int color, boolean underline, OnSpanClickListener listener) {
        SpannableString ss = new SpannableString(text);
        final CharSequence clicked = text.subSequence(start, end);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(clicked);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
