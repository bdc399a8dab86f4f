/*
 * Backs a grid of picture paths or urls kept in mImages, which the holders' click handlers read
 * and change. Positions 0 to size-1 are pictures. In selection mode, while the size is below
 * maxSelection, one more position is the add cell. Deleting or adding edits mImages and then calls
 * notifyDataSetChanged, so handlers read the holder's position at click time. The add cell asks
 * ImageSelectEngine for only the remaining number of compressed pictures. A tap on a picture opens
 * ImagePreviewEngine, which keeps the viewer's source view in step with the page shown.
 */
package com.android.basiclib.engine.image_grid;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of ImageGridView and ImageLinnerView. In selection mode each picture has a delete
 * mark and a last "add" cell opens the album (compressed pictures) until maxSelection is reached;
 * otherwise a tap shows the picture full screen.
 */
class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {
    private final int mItemLayout;
    private final int mImageId;
    private final int mDeleteId;
    /**
     * Package-visible so the owning view can copy it out. It holds only non-empty entries, and at
     * most maxSelection of them when added through the picker.
     */
    final List<String> mImages = new ArrayList<>();
    boolean isSelectionMode;
    int maxSelection = 9;
    /**
     * The drawable ids are set by the owning view after construction and read at bind time.
     */
    int addIcon;
    int deleteIcon;
    int placeholder;
    boolean isMultipleImagePreview = true;

    ImageGridAdapter(int itemLayout, int imageId, int deleteId) {
        mItemLayout = itemLayout;
        mImageId = imageId;
        mDeleteId = deleteId;
    }

    /**
     * Null and empty entries are dropped; a null list just clears the pictures.
     */
    void setup(boolean selectionMode, List<String> images) {
        isSelectionMode = selectionMode;
        mImages.clear();
        if (images != null) {
            for (String image : images) {
                if (!CheckUtil.isEmpty(image)) mImages.add(image);
            }
        }
        notifyDataSetChanged();
    }

    private boolean showsAddCell() {
        // For example, with a max of 9, 8 pictures give 9 items with the add cell last, and 9
        // pictures give 9 items with no add cell.
        return isSelectionMode && mImages.size() < maxSelection;
    }

    @Override
    public int getItemCount() {
        return mImages.size() + (showsAddCell() ? 1 : 0);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayout, parent, false);
        return new Holder(view, mImageId, mDeleteId);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Positions past the pictures can only be the add cell. Its delete mark is hidden.
        if (position >= mImages.size()) {
            holder.image.setImageResource(addIcon);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(v -> pickImages(v.getContext()));
            return;
        }
        String url = mImages.get(position);
        GlideImageEngine.get().imageLoad(holder.image, url, placeholder);
        holder.delete.setImageResource(deleteIcon);
        holder.delete.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> {
            // The position is read when the click happens, because deletions shift the list after
            // binding. It is -1 while the holder has no position.
            int pos = holder.getBindingAdapterPosition();
            if (pos >= 0 && pos < mImages.size()) {
                mImages.remove(pos);
                notifyDataSetChanged();
            }
        });
        holder.image.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos < 0 || pos >= mImages.size()) return;
            // A single preview is used for one picture, or when multiple preview is turned off.
            if (isMultipleImagePreview && mImages.size() > 1) {
                ImagePreviewEngine.get().multipleImagePreview(v.getContext(), holder.image, mImages, pos,
                        (popupView, p) -> {
                            ImageView src = null;
                            if (holder.itemView.getParent() instanceof RecyclerView) {
                                RecyclerView.ViewHolder h = ((RecyclerView) holder.itemView.getParent())
                                        .findViewHolderForAdapterPosition(p);
                                if (h instanceof Holder) src = ((Holder) h).image;
                            }
                            popupView.updateSrcView(src);
                        });
            } else {
                ImagePreviewEngine.get().singleImagePreview(v.getContext(), holder.image, mImages.get(pos));
            }
        });
    }

    private void pickImages(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) return;
        // Asks for the room left, e.g. a max of 9 with 4 pictures gives 5. Pictures only, no
        // camera, and compression on. Crop is off, so the 1:1 ratio is unused.
        ImageSelectEngine.get().openImageSelect(activity, null, maxSelection - mImages.size(), false, false,
                false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (CheckUtil.isEmpty(result)) return;
                        for (LocalMedia media : result) {
                            String path = !CheckUtil.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getRealPath();
                            // Room is checked again for each picture, so the list never grows past
                            // maxSelection.
                            if (!CheckUtil.isEmpty(path) && mImages.size() < maxSelection) {
                                mImages.add(path);
                            }
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Walks the chain of ContextWrapper base contexts until it finds an Activity; returns null if
     * the chain ends without one.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        Holder(View itemView, int imageId, int deleteId) {
            super(itemView);
            image = itemView.findViewById(imageId);
            delete = itemView.findViewById(deleteId);
        }
    }
}
