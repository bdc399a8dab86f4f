/*
 * A partial-shadow popup that filters by area, with categories on the left and the selected
 * category's areas on the right. Selection is the isSelected flag on the JobType objects inside
 * the categories list passed in, and the constructor sets it from the earlier selection. Tapping
 * an area toggles it and reports that area. Clear resets every flag and reports an empty list;
 * confirm gathers the selected areas of every category and reports them. Both dismiss the popup.
 */
package com.calderio.component_fulltime_new.ui.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全职职位地区筛选：左侧城市，右侧地区（可多选），清除/确定
 */
public class FullJobAreaFilterPopupView extends PartShadowPopupView {

    /**
     * onChooseArea fires on each single toggle; onChooseAreaList fires once with the final list on
     * clear or confirm.
     */
    public interface OnChooseFullJobAreaFilterListener {
        void onChooseArea(JobCategories.JobType areaDatas);

        void onChooseAreaList(List<JobCategories.JobType> areaDatas);
    }

    private final List<JobCategories> mCategories;
    private final List<JobCategories.JobType> mSelected;
    private final OnChooseFullJobAreaFilterListener mListener;
    /**
     * Index of the category whose areas are shown, drawn in blue on the left list.
     */
    private int mCurIndex = 0;
    /**
     * The right adapter is bound to this list object, so it is refilled in place. It holds the
     * same JobType objects as mCategories, so toggles change the shared objects.
     */
    private final List<JobCategories.JobType> mAreas = new ArrayList<>();
    private BaseQuickAdapter<JobCategories, BaseViewHolder> mLeftAdapter;
    private BaseQuickAdapter<JobCategories.JobType, BaseViewHolder> mAreaAdapter;

    public FullJobAreaFilterPopupView(@NonNull Context context, List<JobCategories> categories,
                                      List<JobCategories.JobType> selected, OnChooseFullJobAreaFilterListener listener) {
        super(context);
        mCategories = categories;
        mSelected = selected;
        mListener = listener;
        // Earlier choices are shown as selected when the popup opens again.
        for (JobCategories category : mCategories) {
            for (JobCategories.JobType type : category.jobTypes) {
                type.isSelected = containsId(mSelected, type.id);
            }
        }
    }

    /**
     * Matches by id only. A list entry with a null id never matches.
     */
    private static boolean containsId(List<JobCategories.JobType> list, String id) {
        for (JobCategories.JobType type : list) {
            if (type.id != null && type.id.equals(id)) return true;
        }
        return false;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_view_full_job_area_filter;
    }

    @Override
    public int getMaxHeight() {
        // Limits the popup to 60% of screen height; a 2000-pixel-high screen allows 1200.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .6f);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        TextView addressTv = findViewById(R.id.tv__popup_view_full_job_area_filter_address);
        RecyclerView leftRv = findViewById(R.id.recycler_view_full_job_area_filter_left);
        RecyclerView areaRv = findViewById(R.id.recycler_view_full_job_area_filter);
        leftRv.setLayoutManager(new LinearLayoutManager(getContext()));
        areaRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mLeftAdapter = new BaseQuickAdapter<JobCategories, BaseViewHolder>(R.layout.item_full_job_area_filter_left, mCategories) {
            @Override
            protected void convert(BaseViewHolder helper, JobCategories item) {
                // The current row is found with indexOf on every bind, which searches the whole
                // list.
                boolean current = mCategories.indexOf(item) == mCurIndex;
                helper.setText(R.id.tv_item_full_job_area_filter, item.category)
                        .setTextColor(R.id.tv_item_full_job_area_filter, CommUtils.getColor(current
                                ? com.calderio.componentservice.R.color.app_blue : com.calderio.componentservice.R.color.black));
            }
        };
        mAreaAdapter = new BaseQuickAdapter<JobCategories.JobType, BaseViewHolder>(R.layout.item_full_job_area_filter, mAreas) {
            @Override
            protected void convert(BaseViewHolder helper, JobCategories.JobType item) {
                helper.setText(R.id.tv_item_full_job_area_filter, item.jobType)
                        .setGone(R.id.iv_item_full_job_area_filter_choose, item.isSelected);
            }
        };
        leftRv.setAdapter(mLeftAdapter);
        areaRv.setAdapter(mAreaAdapter);
        // Opens on the first category; showCategory does nothing when the list is empty.
        showCategory(0, addressTv);

        mLeftAdapter.setOnItemClickListener((adapter, view, position) -> showCategory(position, addressTv));
        mAreaAdapter.setOnItemClickListener((adapter, view, position) -> {
            JobCategories.JobType type = mAreas.get(position);
            // The flag is toggled on the shared object and reported right away; nothing is
            // committed until confirm.
            type.isSelected = !type.isSelected;
            mAreaAdapter.notifyItemChanged(position);
            mListener.onChooseArea(type);
        });
        findViewById(R.id.tv_full_job_area_filter_clear).setOnClickListener(v -> {
            for (JobCategories categories : mCategories) {
                for (JobCategories.JobType type : categories.jobTypes) {
                    type.isSelected = false;
                }
            }
            // Only the visible areas are rebound; other categories show their cleared flags when
            // opened.
            mAreaAdapter.notifyDataSetChanged();
            mListener.onChooseAreaList(new ArrayList<>());
            dismiss();
        });
        findViewById(R.id.tv_full_job_area_filter_confirm).setOnClickListener(v -> {
            // Collected in category order, then area order within each category.
            List<JobCategories.JobType> chosen = new ArrayList<>();
            for (JobCategories categories : mCategories) {
                for (JobCategories.JobType type : categories.jobTypes) {
                    if (type.isSelected) chosen.add(type);
                }
            }
            mListener.onChooseAreaList(chosen);
            dismiss();
        });
    }

    /**
     * Both adapters are notified so the blue highlight moves and the right list shows the new
     * category's areas.
     */
    private void showCategory(int index, TextView addressTv) {
        if (mCategories.isEmpty()) return;
        mCurIndex = index;
        mAreas.clear();
        mAreas.addAll(mCategories.get(index).jobTypes);
        addressTv.setText(mCategories.get(index).category);
        mLeftAdapter.notifyDataSetChanged();
        mAreaAdapter.notifyDataSetChanged();
    }
}
