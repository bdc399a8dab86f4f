/*
 * A plain RecyclerView adapter over a list of employer filters owned by the caller; it reads each
 * row's selected flag but never changes it. A tap reports the row's current adapter position to
 * the listener, and the caller updates the data and notifies with a payload so that only the tick
 * is redrawn. Because mDatas is the caller's own list, every change to it needs a notify call
 * before it shows.
 */
package com.fenridor.yyjobs.adapter.job;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.sollerex.component_parttime.bean.Filter;

import java.util.List;

/**
 * Employers to filter the job history by: logo, name and a tick when selected; a tap is handed to the listener
 * (the page toggles the selection and rebinds the row with a payload, which only updates the tick).
 */
public class FilterEmployerAdapter extends RecyclerView.Adapter<FilterEmployerAdapter.ViewHolder> {

    private final List<Filter> mDatas;
    private OnEmployerClickListener mListener;

    public FilterEmployerAdapter(List<Filter> datas) {
        // The list is not copied, so rows the caller adds or removes appear only after a notify
        // call.
        mDatas = datas;
    }

    public void setOnEmployerClickListener(OnEmployerClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.fenridor.yyjobs.R.layout.item_filter_employer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Filter filter = mDatas.get(position);
        holder.name.setText(filter.getName());
        // The logo is loaded on each full bind; a payload bind skips this, so it is not reloaded
        // when only the selection changes.
        GlideImageEngine.get().imageLoad(holder.logo, filter.getImageUrl());
        holder.tick.setVisibility(filter.isSelected() ? View.VISIBLE : View.GONE);
        // A new click listener is attached on each full bind; it reads the position at tap time
        // because the bound position may be stale after rows move.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            // NO_POSITION occurs while the row is being removed or the data is changing; such taps
            // are dropped.
            if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mListener.onEmployerClick(adapterPosition);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind was requested, for example
        // notifyItemChanged(position) with no payload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Any non-empty payload, whatever it holds, refreshes only the tick.
            holder.tick.setVisibility(mDatas.get(position).isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnEmployerClickListener {
        void onEmployerClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final ImageView tick;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(com.fenridor.yyjobs.R.id.iv_item_filter_employer_logo);
            name = itemView.findViewById(com.fenridor.yyjobs.R.id.tv_item_filter_employer_name);
            tick = itemView.findViewById(com.fenridor.yyjobs.R.id.iv_item_filter_employer_selected);
        }
    }
}
