/*
 * Text view that takes the Light face from TypefaceUtil when constructed; the two shorter
 * constructors both chain down to the three-argument one.
 */
package com.calderio.componentservice.font_text_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the app's Light face.
 */
public class TextViewLight extends AppCompatTextView {

    public TextViewLight(Context context) {
        this(context, null);
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Not run in the layout editor preview; elsewhere it overrides any typeface given in the
        // layout XML.
        if (!isInEditMode()) {
            setTypeface(TypefaceUtil.getSFLight(context));
        }
    }
}
