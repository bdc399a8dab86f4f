/*
 * A single Runnable, mStep, drives the text: each run shows one more or one fewer letter and posts
 * itself again on the view. While mRunning is true the chain continues; stopTextLoop clears the
 * flag and removes the pending step. startTextLoop removes any pending step before posting, so
 * there is never more than one chain. setLoopDate stops the loop and rewinds; it starts again
 * through startTextLoop or the owner's onStart.
 */
package com.calderio.componentservice.widget.view.autoloop;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Types the texts of a list one letter at a time, holds each for a moment, deletes it letter by
 * letter and goes on to the next, round and round. The full current text is kept as the view's
 * tag (so a tap can use it). The loop pauses while its lifecycle owner is stopped and ends when it
 * is destroyed.
 */
public class AutoAddDelLoopTextView extends AppCompatTextView implements DefaultLifecycleObserver {
    /**
     * Delays in milliseconds: one letter per 120 ms, and a 2000 ms hold on each full text.
     */
    private static final long TYPE_DELAY = 120;
    private static final long HOLD_DELAY = 2000;
    private final List<String> mLoopDatas = new ArrayList<>();
    private int mIndex;
    private int mShownLength;
    private boolean mDeleting;
    private boolean mRunning;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the chain.
            if (!mRunning || mLoopDatas.isEmpty()) {
                return;
            }
            // The modulo keeps the index inside the list even if it has grown past it.
            String current = mLoopDatas.get(mIndex % mLoopDatas.size());
            setTag(current);
            long delay = TYPE_DELAY;
            if (!mDeleting) {
                if (mShownLength < current.length()) {
                    mShownLength++;
                }
                // E.g. "Hi": "H", 120 ms later "Hi" and deleting starts, 2000 ms later "H", 120 ms
                // later "", and then the next text begins.
                if (mShownLength >= current.length()) {
                    mDeleting = true;
                    delay = HOLD_DELAY;
                }
            } else {
                if (mShownLength > 0) {
                    mShownLength--;
                }
                // On reaching zero the next text is chosen, and the empty field shows for one 120
                // ms step.
                if (mShownLength == 0) {
                    mDeleting = false;
                    mIndex = (mIndex + 1) % mLoopDatas.size();
                }
            }
            // The min keeps substring inside the current text's length.
            setText(current.substring(0, Math.min(mShownLength, current.length())));
            postDelayed(this, delay);
        }
    };

    public AutoAddDelLoopTextView(Context context) {
        super(context);
    }

    public AutoAddDelLoopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAddDelLoopTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoopDate(List<String> datas) {
        // Stops first so that a pending step does not run against the cleared list with the old
        // index.
        stopTextLoop();
        mLoopDatas.clear();
        if (datas != null) {
            for (String s : datas) {
                // Null and empty entries are dropped.
                if (s != null && !s.isEmpty()) {
                    mLoopDatas.add(s);
                }
            }
        }
        mIndex = 0;
        mShownLength = 0;
        mDeleting = false;
        // The tag is the first text even before the loop starts, or null for an empty list.
        setTag(mLoopDatas.isEmpty() ? null : mLoopDatas.get(0));
    }

    public void addLoopLifecycleObserver(LifecycleOwner owner) {
        // A lifecycle that is already started sends onStart to the new observer, so the loop can
        // start from here.
        owner.getLifecycle().addObserver(this);
    }

    public void startTextLoop() {
        // Removing a pending step first keeps a second chain from running at double speed.
        removeCallbacks(mStep);
        mRunning = true;
        post(mStep);
    }

    public void stopTextLoop() {
        mRunning = false;
        removeCallbacks(mStep);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Starts only if the loop is not running and there are texts to show.
        if (!mRunning && !mLoopDatas.isEmpty()) {
            startTextLoop();
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stopTextLoop();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stopTextLoop();
        // Unregistering means the owner no longer holds this view after it is destroyed.
        owner.getLifecycle().removeObserver(this);
    }
}
