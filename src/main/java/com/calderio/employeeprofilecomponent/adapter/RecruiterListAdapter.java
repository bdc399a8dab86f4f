/*
 * Binds a list of recruiter beans to rows inflated from item_recruiter_list. Each row shows the
 * name and email as text and loads the avatar through GlideImageEngine. The constructor stores the
 * caller's list by reference, so later changes to that list appear after the matching notify call.
 * The listener set through setRecruiterListOnClickListener gets the row's current adapter position
 * when the row is tapped, and taps do nothing while no listener is set.
 */
package com.calderio.employeeprofilecomponent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.bean.RecruiterListBean;

import java.util.List;

/**
 * Recruiter rows (avatar, name, email); a tap on a row reports its position.
 */
public class RecruiterListAdapter extends RecyclerView.Adapter<RecruiterListAdapter.ViewHolder> {

    public interface OnRecruiterListClickListener {
        void onClickItem(int position);
    }

    private final Context mContext;
    /**
     * Both getItemCount and onBindViewHolder read this list, so it must not be null.
     */
    private final List<RecruiterListBean> mDatas;
    /**
     * This field can stay null, or be set after rows are bound, because it is read only when a row
     * is clicked.
     */
    private OnRecruiterListClickListener mListener;

    public RecruiterListAdapter(Context context, List<RecruiterListBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setRecruiterListOnClickListener(OnRecruiterListClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the layout params of the row's root apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recruiter_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecruiterListBean bean = mDatas.get(position);
        holder.name.setText(bean.name);
        holder.email.setText(bean.email);
        GlideImageEngine.get().imageLoad(holder.head, bean.avatar);
        // The click listener is set again on every bind, so a reused holder never keeps the action
        // of its previous row.
        holder.root.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, so the index
            // is still current after inserts or removals. During a layout change it can be
            // RecyclerView.NO_POSITION (-1), and that value is passed on as is.
            if (mListener != null) mListener.onClickItem(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View root;
        final ImageView head;
        final TextView name;
        final TextView email;

        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rl_item_recruiter_root);
            head = itemView.findViewById(R.id.iv_item_recruiter_head);
            name = itemView.findViewById(R.id.tv_item_recruiter_name);
            email = itemView.findViewById(R.id.tv_item_recruiter_email);
        }
    }
}
