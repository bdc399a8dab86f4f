/*
 * Text view that sets the Medium face from TypefaceUtil at construction time, for views created in
 * code and from layouts alike.
 */
package com.calderio.componentservice.font_text_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the app's Medium face.
 */
public class TextViewMedium extends AppCompatTextView {

    public TextViewMedium(Context context) {
        this(context, null);
    }

    public TextViewMedium(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skipped in edit mode; running after super means it wins over any font attribute set in
        // XML.
        if (!isInEditMode()) {
            setTypeface(TypefaceUtil.getSFMedium(context));
        }
    }
}
