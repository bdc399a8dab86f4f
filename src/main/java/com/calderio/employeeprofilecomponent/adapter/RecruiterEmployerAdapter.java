/*
 * A plain RecyclerView adapter: each row inflates item_recruiter_employer and shows one employer's
 * name, and the row count is the size of the given list.
 */
package com.calderio.employeeprofilecomponent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.bean.response.RecruiterEmployerResponseData;

import java.util.List;

/**
 * The names of the employers a recruiter serves.
 */
public class RecruiterEmployerAdapter extends RecyclerView.Adapter<RecruiterEmployerAdapter.ViewHolder> {

    private final Context mContext;
    private final List<RecruiterEmployerResponseData> mDatas;

    public RecruiterEmployerAdapter(Context context, List<RecruiterEmployerResponseData> datas) {
        mContext = context;
        // The caller's list is stored as it is, so changing it needs a notify call on this adapter
        // before the rows update.
        mDatas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself; the parent is passed so
        // the row's layout params are made for it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recruiter_employer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the name is bound; other fields of the response object are not shown.
        holder.name.setText(mDatas.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            // The text view is looked up once per holder and reused when rows are recycled.
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_recruiter_employer_name);
        }
    }
}
