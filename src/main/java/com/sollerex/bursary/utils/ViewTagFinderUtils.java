/*
 * Walks a view tree depth first and gathers, in child order, the TextViews whose tag equals the
 * given string.
 */
package com.sollerex.bursary.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the TextViews (EditTexts included) below a container whose tag equals the given one.
 */
public class ViewTagFinderUtils {

    public static List<TextView> findTextViewsWithTag(ViewGroup root, String tag) {
        List<TextView> result = new ArrayList<>();
        collect(root, tag, result);
        return result;
    }

    private static void collect(ViewGroup group, String tag, List<TextView> result) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // equals is called on the given tag, so an untagged child is just skipped, but the tag
            // argument must not be null. Only ViewGroups are descended into.
            if (child instanceof TextView && tag.equals(child.getTag())) {
                result.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, tag, result);
            }
        }
    }
}
