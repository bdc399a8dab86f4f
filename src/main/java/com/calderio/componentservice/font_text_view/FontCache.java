package com.calderio.componentservice.font_text_view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads a font file from the app's assets once and keeps it, so every view that asks for the same
 * name shares one Typeface. A name that cannot be loaded gives the system default.
 */
public class FontCache {

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    public static synchronized Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontName);
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
