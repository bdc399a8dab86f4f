/*
 * Horizontal row of five star images whose selected state shows a score from 0 to 5. The
 * constructor reads the attributes, inflates the stars and applies the starting score. setScore
 * redraws the stars and getScore returns the stored value. In edit mode a tap on a star both sets
 * the score and notifies the listener, while setScore called from code does not notify.
 */
package com.calderio.employeeprofilecomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calderio.employeeprofilecomponent.R;

/**
 * A row of five stars (layout star_view). With app:isEdit a tap on the n-th star sets the score to n
 * and tells the ChangeListener; app:score is the starting score, app:star_margin the gap between
 * stars.
 */
public class StarLinearLayout extends LinearLayout {

    public interface ChangeListener {
        void Change(int count);
    }

    private static final int STAR_COUNT = 5;
    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private boolean mIsEdit;
    private int mScore;
    private ChangeListener mChangeListener;

    public StarLinearLayout(Context context) {
        this(context, null);
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int margin = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.star);
            mIsEdit = a.getBoolean(R.styleable.star_isEdit, false);
            // The score is not clamped: a value above 5 selects all stars and 0 or less selects
            // none, yet getScore returns it unchanged.
            mScore = a.getInt(R.styleable.star_score, 0);
            margin = a.getDimensionPixelSize(R.styleable.star_star_margin, 0);
            a.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Inflating with this as parent but without attaching gives the star LinearLayout
            // params from its layout file, which the cast on the next line relies on.
            ImageView star = (ImageView) inflater.inflate(R.layout.star_view, this, false);
            LayoutParams lp = (LayoutParams) star.getLayoutParams();
            // The margin goes only before stars 2 to 5, so a margin of 8px gives four gaps and no
            // space before the first star.
            if (i > 0) lp.leftMargin = margin;
            // The final copy of i + 1 is captured by the lambda. Tapping the third star (i = 2)
            // sets the score to 3.
            final int count = i + 1;
            star.setOnClickListener(v -> {
                // mIsEdit is read at tap time, but it is only set from the isEdit attribute.
                if (!mIsEdit) return;
                setScore(count);
                if (mChangeListener != null) mChangeListener.Change(count);
            });
            mStars[i] = star;
            addView(star, lp);
        }
        setScore(mScore);
    }

    public void setChangeListener(ChangeListener listener) {
        mChangeListener = listener;
    }

    public void setScore(int score) {
        mScore = score;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Example: score 3 selects stars 0, 1 and 2 and deselects stars 3 and 4.
            mStars[i].setSelected(i < score);
        }
    }

    public int getScore() {
        return mScore;
    }
}
