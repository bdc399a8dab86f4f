/*
 * Plays the like "pop": a one-off scale animation on a given view, run through a lazily created
 * shared instance.
 */
package com.calderio.newsfeedcomponent.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * The "pop" of a like icon after the user taps like: the icon grows and settles back to its size.
 */
public class NewsFeedLikeAnimUtils {

    /**
     * volatile lets other threads see the instance only after it is fully constructed, which the
     * double-checked locking below relies on.
     */
    private static volatile NewsFeedLikeAnimUtils instance;

    private NewsFeedLikeAnimUtils() {
    }

    public static NewsFeedLikeAnimUtils getInstance() {
        if (instance == null) {
            synchronized (NewsFeedLikeAnimUtils.class) {
                if (instance == null) {
                    instance = new NewsFeedLikeAnimUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A null view is ignored. Otherwise both axes scale 1 → 1.4 → 1 together over 400 ms, and the
     * overshoot interpolator goes briefly past each target before settling.
     */
    public void likeAnim(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(400);
        set.setInterpolator(new OvershootInterpolator());
        set.start();
    }
}
