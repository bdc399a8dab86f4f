/*
 * Text view whose three constructors all end in the last one, which applies the Regular face from
 * TypefaceUtil.
 */
package com.calderio.componentservice.font_text_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the app's Regular face.
 */
public class TextViewRegular extends AppCompatTextView {

    public TextViewRegular(Context context) {
        this(context, null);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout previews skip this call; at run time it replaces whatever face the XML attributes
        // chose.
        if (!isInEditMode()) {
            setTypeface(TypefaceUtil.getSFRegular(context));
        }
    }
}
