/*
 * Text view that applies the SemiBold face, fetched through TypefaceUtil.getSFSemobold, as soon as
 * it is constructed from code or from a layout.
 */
package com.calderio.componentservice.font_text_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the app's SemiBold face.
 */
public class TextViewSemiBold extends AppCompatTextView {

    public TextViewSemiBold(Context context) {
        this(context, null);
    }

    public TextViewSemiBold(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewSemiBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Edit mode skips the lookup; otherwise this call replaces any face that came from XML
        // attributes.
        if (!isInEditMode()) {
            setTypeface(TypefaceUtil.getSFSemobold(context));
        }
    }
}
