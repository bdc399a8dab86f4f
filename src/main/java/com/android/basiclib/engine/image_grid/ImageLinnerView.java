package com.android.basiclib.engine.image_grid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of pictures that shows them, or, in selection mode, lets the user add and delete them.
 */
public class ImageLinnerView extends RecyclerView {
    private final ImageGridAdapter mAdapter;

    public ImageLinnerView(@NonNull Context context) {
        this(context, null);
    }

    public ImageLinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ImageGridAdapter(R.layout.item_image_linner_rv, R.id.iv_linner_image, R.id.iv_linner_delete);
        mAdapter.addIcon = R.drawable.image_grid_empty;
        mAdapter.deleteIcon = R.drawable.image_grid_delete;
        mAdapter.placeholder = R.drawable.image_loading_placeholder;
        int spacing = (int) (8 * getResources().getDisplayMetrics().density);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                outRect.right = spacing;
            }
        });
        setAdapter(mAdapter);
    }

    /**
     * @param isSelectionMode whether the pictures can be added and deleted
     * @param images          the pictures shown first (urls or file paths); may be null
     */
    public void setup(boolean isSelectionMode, List<String> images) {
        mAdapter.setup(isSelectionMode, images);
    }

    public List<String> getImageList() {
        return new ArrayList<>(mAdapter.mImages);
    }
}
