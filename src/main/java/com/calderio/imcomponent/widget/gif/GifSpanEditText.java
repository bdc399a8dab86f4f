/*
 * Input field that keeps GIF emoticon spans animating. After every text change it becomes the
 * drawable callback of each GifImageSpan. Every frame invalidation from those drawables then
 * redraws the whole view.
 */
package com.calderio.imcomponent.widget.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field that keeps its emoticon spans animating: every frame of a span's GIF redraws the
 * field.
 */
public class GifSpanEditText extends AppCompatEditText {

    public GifSpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Re-attaching on each change covers spans added by typing or paste. A drawable keeps a
        // single callback, so the view that set it last receives its frames.
        if (text instanceof Spanned) {
            for (GifImageSpan span : ((Spanned) text).getSpans(0, text.length(), GifImageSpan.class)) {
                span.getDrawable().setCallback(this);
            }
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);
        // The base class redraws only drawables it verifies as its own, and span drawables are not
        // among them, so the whole view is invalidated.
        invalidate();
    }
}
