package com.calderio.newsfeedcomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calderio.ninegrid.nine_grid_layout.ImageViewNineGridLayout;

/**
 * The picture options of a poll, laid out like the post pictures; a tap picks the option at that
 * index (the listener is null once the viewer has voted).
 */
public class BallotNineGridLayout extends ImageViewNineGridLayout {

    public interface OnInnerClickListener {
        void onClick(int index);
    }

    private OnInnerClickListener mInnerClickListener;

    public BallotNineGridLayout(Context context) {
        super(context);
    }

    public BallotNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInnerClickListener(OnInnerClickListener listener) {
        mInnerClickListener = listener;
    }

    public MyOptionImageView getOptionImageView(int index) {
        if (index < 0 || index >= getChildCount()) return null;
        return (MyOptionImageView) getChildAt(index);
    }

    @Override
    protected ImageView createImageView(Context context, int index) {
        return new MyOptionImageView(context);
    }

    @Override
    protected void onImageClick(int index) {
        if (mInnerClickListener != null) {
            mInnerClickListener.onClick(index);
        }
    }
}
