/*
 * A RecyclerView laid out as a three-column grid around ImageGridAdapter. Its icons, limit,
 * selection flag and preview flag come from XML attributes, with library defaults. An item
 * decoration splits the spacing between columns so all cells get the same width. setup hands new
 * pictures to the adapter, and getImageList returns a copy of the adapter's list.
 */
package com.android.basiclib.engine.image_grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of pictures (three a row) that shows them, or, in selection mode, lets the user add and
 * delete them. Set up from the ImageGridView attrs.
 */
public class ImageGridView extends RecyclerView {
    private static final int SPAN = 3;
    private final ImageGridAdapter mAdapter;

    public ImageGridView(@NonNull Context context) {
        this(context, null);
    }

    public ImageGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ImageGridAdapter(R.layout.item_image_grid_rv, R.id.iv_grid_image, R.id.iv_grid_delete);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageGridView);
        mAdapter.addIcon = a.getResourceId(R.styleable.ImageGridView_addIcon, R.drawable.image_grid_empty);
        mAdapter.deleteIcon = a.getResourceId(R.styleable.ImageGridView_deleteIcon, R.drawable.image_grid_delete);
        mAdapter.placeholder = a.getResourceId(R.styleable.ImageGridView_placeholder, R.drawable.image_loading_placeholder);
        // The limit read here sets how many pictures the add cell allows; the default is 9.
        mAdapter.maxSelection = a.getInt(R.styleable.ImageGridView_maxSelection, 9);
        mAdapter.isSelectionMode = a.getBoolean(R.styleable.ImageGridView_isSelectionMode, false);
        mAdapter.isMultipleImagePreview = a.getBoolean(R.styleable.ImageGridView_isMultipleImagePreview, true);
        // The default spacing is 8dp, converted to pixels.
        int spacing = a.getDimensionPixelSize(R.styleable.ImageGridView_gridSpacing,
                (int) (8 * getResources().getDisplayMetrics().density));
        // Released only after the last attribute has been read.
        a.recycle();
        setLayoutManager(new GridLayoutManager(context, SPAN));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                int position = parent.getChildAdapterPosition(view);
                int column = position % SPAN;
                // Each cell gets spacing*(SPAN-1)/SPAN of side gap, so the columns stay equal.
                // With spacing 24, column 0 has left 0 and right 16, column 1 has 8 and 8, and
                // column 2 has 16 and 0.
                outRect.left = column * spacing / SPAN;
                outRect.right = spacing - (column + 1) * spacing / SPAN;
                // Only rows after the first get a top gap.
                outRect.top = position >= SPAN ? spacing : 0;
            }
        });
        // Nested scrolling is turned off for the grid.
        setNestedScrollingEnabled(false);
        setAdapter(mAdapter);
    }

    /**
     * @param isSelectionMode whether the pictures can be added and deleted
     * @param images          the pictures shown first (urls or file paths); may be null
     */
    public void setup(boolean isSelectionMode, List<String> images) {
        mAdapter.setup(isSelectionMode, images);
    }

    /**
     * The pictures now shown, in order.
     */
    public List<String> getImageList() {
        // A copy, so later changes made by the caller do not reach the adapter's list.
        return new ArrayList<>(mAdapter.mImages);
    }
}
