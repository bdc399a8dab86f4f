/*
 * Shows the pictures of a post. renderData rebuilds the children from up to nine infos, loads each
 * thumbnail through GlideImageEngine, and routes each click to onImageClick with its index. Child
 * order matches mImageInfos index for index, and onMeasure relies on this for a lone picture.
 * onMeasure sizes a single child from its info, or all children as equal square cells; onLayout
 * places them on a grid using the count from columns. Subclasses can change how views are made and
 * what a click does by overriding createImageView and onImageClick.
 */
package com.calderio.ninegrid.nine_grid_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.ninegrid.roundimg.NiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post: a lone picture at the size set in its ImageInfo (or a square third of
 * the width), four pictures in two columns, any other count in rows of three (nine at most).
 * Tapping a picture hands all the picture views, its index and the infos to the preview listener.
 */
public class ImageViewNineGridLayout extends ViewGroup {

    public interface OnPreViewListener {
        void onPreView(ImageView[] imageViews, int index, List<ImageInfo> imageInfos);
    }

    /**
     * Infos past the ninth are dropped in renderData.
     */
    protected static final int MAX_COUNT = 9;

    /**
     * The gap between cells is 4dp, the same horizontally and vertically.
     */
    protected final int mSpacing;
    protected final List<ImageInfo> mImageInfos = new ArrayList<>();
    private OnPreViewListener mPreViewListener;

    public ImageViewNineGridLayout(Context context) {
        this(context, null);
    }

    public ImageViewNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = NiceUtils.dp2px(context, 4);
    }

    public void setOnPreViewListener(OnPreViewListener listener) {
        mPreViewListener = listener;
    }

    public void renderData(List<ImageInfo> imageInfos) {
        removeAllViews();
        mImageInfos.clear();
        if (imageInfos == null) {
            // A null list clears the layout; with no children, onMeasure reports a height of 0.
            requestLayout();
            return;
        }
        for (int i = 0; i < imageInfos.size() && i < MAX_COUNT; i++) {
            mImageInfos.add(imageInfos.get(i));
        }
        for (int i = 0; i < mImageInfos.size(); i++) {
            ImageView imageView = createImageView(getContext(), i);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // This copy of the loop index lets the lambda capture it; it is the child's position
            // and its index in mImageInfos.
            final int index = i;
            imageView.setOnClickListener(v -> onImageClick(index));
            addView(imageView);
            GlideImageEngine.get().imageLoad(imageView, mImageInfos.get(i).thumbnailUrl);
        }
        requestLayout();
    }

    protected ImageView createImageView(Context context, int index) {
        return new ImageView(context);
    }

    protected void onImageClick(int index) {
        if (mPreViewListener == null) return;
        ImageView[] views = new ImageView[getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = (ImageView) getChildAt(i);
        }
        // The listener gets a new list, so changes it makes do not touch this layout's infos.
        mPreViewListener.onPreView(views, index, new ArrayList<>(mImageInfos));
    }

    /**
     * Examples: 1 gives one column, 2 or 4 give two, and 3 or 5 to 9 give three.
     */
    private int columns(int count) {
        if (count == 1) return 1;
        if (count == 2 || count == 4) return 2;
        return 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        // Cells are always a third of the width less two gaps, even when there are two columns.
        // For example, with width 300, no padding and spacing 8, a cell is (300 - 16) / 3 = 94.
        int cell = (available - 2 * mSpacing) / 3;
        if (count == 1) {
            ImageInfo info = mImageInfos.get(0);
            // A lone picture takes its info width capped at the available width, or two cells when
            // no width is set. Its height keeps the aspect ratio: with 600x400 and 300 available,
            // w is 300 and h is 400*300/600 = 200. With no size at all, the picture is square.
            int w = info.imageViewWidth > 0 ? Math.min(info.imageViewWidth, available) : cell * 2;
            int h = info.imageViewHeight > 0 ? info.imageViewHeight * w / Math.max(1, info.imageViewWidth > 0 ? info.imageViewWidth : w) : w;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, h + getPaddingTop() + getPaddingBottom());
            return;
        }
        int cols = columns(count);
        // This is rounded-up division: 7 pictures in 3 columns need (7 + 2) / 3 = 3 rows.
        int rows = (count + cols - 1) / cols;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // The height is the rows of cells plus the gaps between them. Five pictures with cell 94
        // and spacing 8 give 2*94 + 8 = 196.
        setMeasuredDimension(width, rows * cell + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int cols = columns(count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Column is i % cols and row is i / cols. With four pictures, i = 3 is at column 1,
            // row 1, so left = padding + 94 + 8. A lone picture has cols 1 and sits at the padding
            // origin.
            int left = getPaddingLeft() + (i % cols) * (w + mSpacing);
            int top = getPaddingTop() + (i / cols) * (h + mSpacing);
            child.layout(left, top, left + w, top + h);
        }
    }
}
