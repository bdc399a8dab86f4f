package com.calderio.imcomponent.widget.gif;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emoticon (animated GIF) standing in the text for the characters it covers.
 */
public class GifImageSpan extends ImageSpan {

    public GifImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
