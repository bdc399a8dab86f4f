/*
 * Pages through a list of job categories, each page a two-column grid of that category's job
 * types, and keeps the selection state on the JobType objects themselves. Taps go from the inner
 * grid adapter to onTypeClick, which updates isSelected and consults the optional listener.
 * Multiple mode toggles the type and lets the listener veto it. Single mode asks the listener to
 * clear first, then marks the tapped type. Only the tapped page's grid is redrawn here.
 */
package com.calderio.component_fulltime_new.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * ViewPager2 pages, one per category: the category's items in a grid. A tap selects the item;
 * in multiple mode it toggles and the listener may refuse it (then it is toggled back), in single
 * mode the other selections are cleared and the item is handed on.
 */
public class OnlineJobTypeCategoryAdapter extends RecyclerView.Adapter<OnlineJobTypeCategoryAdapter.PageHolder> {

    public interface OnChooseTypeListener {
        /**
         * Called after a toggle in multiple mode; false takes the toggle back.
         */
        boolean clickMultipleChoose();

        /**
         * Called in single mode before the tapped type is marked, so clearing here cannot undo the
         * new choice.
         */
        void resetAllSelected();

        /**
         * Receives the type after it has been marked selected and its grid refreshed.
         */
        void clickSingleChoose(JobCategories.JobType jobType);
    }

    /**
     * Bindings read categories and their JobType objects from this list, and onTypeClick writes
     * isSelected back onto those same objects.
     */
    private final List<JobCategories> mDatas;
    private final boolean isMultipleChoose;
    //页顶显示分类名
    private final boolean isShowCategoryTitle;
    /**
     * May stay null: selections still change, but with no veto and no reset of other items.
     */
    private OnChooseTypeListener mListener;

    public OnlineJobTypeCategoryAdapter(List<JobCategories> datas, boolean isMultipleChoose, boolean isShowCategoryTitle) {
        mDatas = datas;
        this.isMultipleChoose = isMultipleChoose;
        this.isShowCategoryTitle = isShowCategoryTitle;
    }

    public void setOnChooseTypeListener(OnChooseTypeListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_type_grid, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        JobCategories categories = mDatas.get(position);
        holder.mTitleTv.setVisibility(isShowCategoryTitle ? View.VISIBLE : View.GONE);
        holder.mTitleTv.setText(categories.category);
        // A fresh grid adapter is made on every bind over the category's own jobTypes list, so
        // selection survives rebinding only through isSelected on those objects.
        TypeAdapter adapter = new TypeAdapter(categories.jobTypes);
        // The grid position i indexes the same jobTypes list that the adapter shows.
        adapter.setOnItemClickListener((a, v, i) -> onTypeClick(adapter, categories.jobTypes.get(i)));
        holder.mGrid.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2));
        holder.mGrid.setAdapter(adapter);
    }

    private void onTypeClick(TypeAdapter adapter, JobCategories.JobType jobType) {
        if (isMultipleChoose) {
            // Toggled before asking, so the listener sees the new state and can, for example,
            // count selections including this one; a false reply flips it back before the redraw.
            jobType.isSelected = !jobType.isSelected;
            if (mListener != null && !mListener.clickMultipleChoose()) {
                jobType.isSelected = !jobType.isSelected;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (mListener != null) {
                mListener.resetAllSelected();
            }
            // Set after resetAllSelected, because a reset done later would clear this item too.
            jobType.isSelected = true;
            adapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.clickSingleChoose(jobType);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final TextView mTitleTv;
        final RecyclerView mGrid;

        PageHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_category);
            mGrid = itemView.findViewById(R.id.grid_view);
        }
    }

    private static class TypeAdapter extends BaseQuickAdapter<JobCategories.JobType, BaseViewHolder> {
        TypeAdapter(List<JobCategories.JobType> data) {
            super(R.layout.grid_item_job_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JobCategories.JobType item) {
            // Selected types show in the app blue and all others in black.
            helper.setText(R.id.tv_title, item.jobType)
                    .setTextColor(R.id.tv_title, CommUtils.getColor(item.isSelected
                            ? com.calderio.componentservice.R.color.app_blue
                            : com.calderio.componentservice.R.color.black));
        }
    }
}
