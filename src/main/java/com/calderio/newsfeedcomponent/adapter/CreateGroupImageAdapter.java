/*
 * RecyclerView adapter over a caller-owned LocalMedia list in which a null entry is drawn as the
 * add cell. That cell shows the add icon, hides the cross and asks the listener to open the
 * picker. Other entries load the compressed path when there is one, else the original path. Taps
 * on a picture and on its cross go to the listener with the holder's current position. The list is
 * kept, not copied, so the caller edits it and notifies the adapter.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.newsfeedcomponent.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The cover pictures of a group being created or edited (pictures already saved carry their id as bucket id); a null item is the add cell (at the end) that opens the
 * picker. A picture taps to preview, its cross removes it.
 */
public class CreateGroupImageAdapter extends RecyclerView.Adapter<CreateGroupImageAdapter.ViewHolder> {

    public interface OnImgClickListener {
        void imgClick(ImageView iv_img, int position);

        void imgDeleteClick(int position);

        void pickPhoto();
    }

    private final Context mContext;
    private final List<LocalMedia> mDatas;
    /**
     * Optional: every click handler checks it for null, so taps do nothing until it is set.
     */
    private OnImgClickListener mListener;

    public CreateGroupImageAdapter(Context context, List<LocalMedia> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnImgDeleteClickListener(OnImgClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_create_group_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LocalMedia media = mDatas.get(position);
        // Holders are recycled, so the add branch must hide the cross and replace the click
        // handler that a picture row may have left on the image.
        if (media == null) {
            holder.image.setImageResource(R.drawable.iv_news_feed_create_group_add);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(v -> {
                if (mListener != null) mListener.pickPhoto();
            });
        } else {
            // A media item with a compress path set shows that file; otherwise its original path
            // is shown.
            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
            GlideImageEngine.get().imageLoad(holder.image, path);
            holder.delete.setVisibility(View.VISIBLE);
            holder.image.setOnClickListener(v -> {
                // getAdapterPosition is read at click time rather than using the bound position,
                // so removals before this cell still report the right index. It can be NO_POSITION
                // (-1) while a change is pending.
                if (mListener != null) mListener.imgClick(holder.image, holder.getAdapterPosition());
            });
            holder.delete.setOnClickListener(v -> {
                if (mListener != null) mListener.imgDeleteClick(holder.getAdapterPosition());
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_post_news_img);
            delete = itemView.findViewById(R.id.iv_post_delete);
        }
    }
}
