// Stand-in for EasyAdapter (com.lxj.easyadapter, not served by Maven Central): a RecyclerView adapter
// over a list whose rows report taps and long presses to an OnItemClickListener. Subclasses say
// which layout a row inflates and how an item is bound.
package com.lxj.easyadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final List<T> mData;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(@NonNull List<T> data) {
        mData = data;
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The layout inflated for rows of this view type. */
    protected abstract int getItemLayoutId(int viewType);

    protected abstract void bindItem(@NonNull ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, holder, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull View view, @NonNull RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(@NonNull View view, @NonNull RecyclerView.ViewHolder holder, int position);
    }
}
