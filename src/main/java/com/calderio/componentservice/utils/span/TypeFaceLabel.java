package com.calderio.componentservice.utils.span;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.XMLReader;

/**
 * Html tag handler: the text inside any tag that Html itself does not know (for example
 * &lt;sb&gt;name&lt;/sb&gt;) is drawn in the given Typeface.
 */
public class TypeFaceLabel implements Html.TagHandler {
    private final Typeface mTypeface;
    private int mStartIndex;

    public TypeFaceLabel(Typeface typeface) {
        mTypeface = typeface;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            mStartIndex = output.length();
        } else if (output.length() > mStartIndex) {
            output.setSpan(new MyTypefaceSpan(mTypeface), mStartIndex, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
