package com.sollerex.bursary.utils;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

/**
 * Animates the children that a container adds and removes.
 */
public class LayoutTransitionUtils {

    public static void setLayoutTransition(ViewGroup viewGroup) {
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        viewGroup.setLayoutTransition(transition);
    }
}
