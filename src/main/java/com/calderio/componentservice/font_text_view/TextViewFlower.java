/*
 * Text view that swaps in the Flower face from TypefaceUtil at construction, whether it is built
 * in code or inflated from a layout.
 */
package com.calderio.componentservice.font_text_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the app's Flower face.
 */
public class TextViewFlower extends AppCompatTextView {

    public TextViewFlower(Context context) {
        this(context, null);
    }

    public TextViewFlower(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewFlower(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skipped in the layout editor; because it runs after super, it replaces any face set
        // through XML attributes.
        if (!isInEditMode()) {
            setTypeface(TypefaceUtil.getSFFlower(context));
        }
    }
}
