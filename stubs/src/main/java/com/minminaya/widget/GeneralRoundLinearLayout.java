// Stand-in for the GeneralRoundLayout widget library (not served by Maven Central): a LinearLayout whose children
// are clipped to the rounded outline of its background, so a rounded shape background gives rounded content.
package com.minminaya.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GeneralRoundLinearLayout extends LinearLayout {

    public GeneralRoundLinearLayout(Context context) {
        this(context, null);
    }

    public GeneralRoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipToOutline(true);
    }
}
