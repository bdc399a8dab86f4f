/*
 * Names the font asset files the text views use and hands out Typeface objects for them. Each
 * getter goes through FontCache, so once a face has loaded, later calls reuse the same object.
 */
package com.calderio.componentservice.font_text_view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's five text faces, each read from its asset file through FontCache.
 */
public class TypefaceUtil {

    /**
     * Paths are relative to the assets folder and must match the file names exactly, extension
     * included; a missing file makes FontCache return the default face.
     */
    public static final String SF_LIGHT = "San-Francisco-Display-Light.ttf";
    public static final String SF_REGULAR = "San-Francisco-Display-Regular.ttf";
    public static final String SF_MEDIUM = "San-Francisco-Display-Medium.ttf";
    /**
     * The semibold face is an .otf file with a base name unlike the other four.
     */
    public static final String SF_SEMIBOLD = "SanFranciscoText-Semibold.otf";
    public static final String SF_FLOWER = "San-Francisco-Flower.ttf";

    public static Typeface getSFLight(Context context) {
        return FontCache.getTypeface(SF_LIGHT, context);
    }

    public static Typeface getSFRegular(Context context) {
        return FontCache.getTypeface(SF_REGULAR, context);
    }

    public static Typeface getSFMedium(Context context) {
        return FontCache.getTypeface(SF_MEDIUM, context);
    }

    public static Typeface getSFSemobold(Context context) {
        return FontCache.getTypeface(SF_SEMIBOLD, context);
    }

    public static Typeface getSFFlower(Context context) {
        return FontCache.getTypeface(SF_FLOWER, context);
    }
}
