// Stand-in for EasyAdapter (com.lxj.easyadapter, not served by Maven Central): a single-layout
// RecyclerView adapter; each row inflates the given layout and is filled by bind(holder, item, position).
package com.lxj.easyadapter;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class EasyAdapter<T> extends MultiItemTypeAdapter<T> {
    private final int mLayoutId;

    public EasyAdapter(@NonNull List<T> data, int layoutId) {
        super(data);
        mLayoutId = layoutId;
    }

    protected abstract void bind(@NonNull ViewHolder holder, T t, int position);

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, T item, int position) {
        bind(holder, item, position);
    }
}
