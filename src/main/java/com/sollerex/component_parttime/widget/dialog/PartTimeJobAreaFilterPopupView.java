/*
 * Shows a two-column area picker under a shadow: areas on the left, the children of the
 * highlighted area on the right. Tapping an area changes mParentAreaId, refills the shared
 * mChildren list, and redraws both lists. Tapping a child dismisses the popup and hands that child
 * to the listener. On opening, the list starts on the area matching the given id, else on the
 * first area.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职列表的地区筛选: 左边区域,右边该区域下的地区;选中一个地区即返回
 */
@SuppressLint("ViewConstructor")
public class PartTimeJobAreaFilterPopupView extends PartShadowPopupView {

    /**
     * Never null: a null input becomes an empty list, and then no area is highlighted and no
     * children show.
     */
    private final List<JobAreaList> mAreaList;
    /**
     * Highlighted area: starts as the caller's id and is replaced by each area tap.
     */
    private String mParentAreaId;
    /**
     * Fixed for the popup's life, so the checkmark stays on the originally chosen child even while
     * another area is browsed.
     */
    private final String mChildAreaId;
    private final OnChoosePartTimeJobAreaFilterListener mListener;
    /**
     * The child adapter's own backing list; showChildren refills it in place, so the adapter sees
     * new items once notified.
     */
    private final List<JobAreaList.ChildrenAreaData> mChildren = new ArrayList<>();

    public PartTimeJobAreaFilterPopupView(@NonNull Context context, List<JobAreaList> areaList, String parentAreaId, String childAreaId,
                                          OnChoosePartTimeJobAreaFilterListener listener) {
        super(context);
        mAreaList = areaList == null ? new ArrayList<>() : areaList;
        mParentAreaId = parentAreaId;
        mChildAreaId = childAreaId;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_view_part_time_job_area_filter;
    }

    @Override
    public int getMaxHeight() {
        // For example, on a 2000-pixel-tall screen the popup is capped at 1200 pixels.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.6f);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        RecyclerView parentRv = findViewById(R.id.recycler_view);
        RecyclerView childRv = findViewById(R.id.recycler_view_filter_list);

        BaseQuickAdapter<JobAreaList.ChildrenAreaData, BaseViewHolder> childAdapter =
                new BaseQuickAdapter<JobAreaList.ChildrenAreaData, BaseViewHolder>(R.layout.item_part_time_job_area_filter, mChildren) {
                    @Override
                    public void convert(BaseViewHolder helper, JobAreaList.ChildrenAreaData item) {
                        // Ids are compared as strings; a null child id is never selected.
                        boolean selected = item.id != null && item.id.equals(mChildAreaId);
                        helper.addOnClickListener(R.id.ll_item_full_job_area_filter_root);
                        helper.setText(R.id.tv_item_full_job_area_filter, item.name);
                        helper.setTextColor(R.id.tv_item_full_job_area_filter, CommUtils.getColor(selected
                                ? com.calderio.componentservice.R.color.app_blue
                                : com.calderio.componentservice.R.color.cs_ui_text_dark));
                        helper.setVisible(R.id.iv_job_area_filter_choose, selected);
                    }
                };
        // Position indexes mChildren, which still holds the shown children while the popup closes.
        childAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            dismiss();
            if (mListener != null) mListener.onChooseArea(mChildren.get(position));
        });

        BaseQuickAdapter<JobAreaList, BaseViewHolder> parentAdapter =
                new BaseQuickAdapter<JobAreaList, BaseViewHolder>(R.layout.item_part_time_job_area_filter, mAreaList) {
                    @Override
                    public void convert(BaseViewHolder helper, JobAreaList item) {
                        boolean selected = item.id != null && item.id.equals(mParentAreaId);
                        helper.addOnClickListener(R.id.ll_item_full_job_area_filter_root);
                        helper.setText(R.id.tv_item_full_job_area_filter, item.name);
                        helper.setTextColor(R.id.tv_item_full_job_area_filter, CommUtils.getColor(selected
                                ? com.calderio.componentservice.R.color.app_blue
                                : com.calderio.componentservice.R.color.cs_ui_text_dark));
                        // Area rows mark the selection only by text color; the checkmark is used
                        // for children.
                        helper.setVisible(R.id.iv_job_area_filter_choose, false);
                    }
                };
        parentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The tapped area becomes the highlight before the redraw, so convert colors it blue.
            mParentAreaId = mAreaList.get(position).id;
            showChildren(mAreaList.get(position));
            // Both lists must be notified: the area list for the new highlight, the child list for
            // its refilled data.
            adapter.notifyDataSetChanged();
            childAdapter.notifyDataSetChanged();
        });

        parentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        parentRv.setAdapter(parentAdapter);
        childRv.setLayoutManager(new LinearLayoutManager(getContext()));
        childRv.setAdapter(childAdapter);

        // Opens on the area of the current choice, or on the first one.
        JobAreaList current = null;
        for (JobAreaList area : mAreaList) {
            // The loop does not stop early, so if several areas share the id, the last one is
            // used.
            if (area.id != null && area.id.equals(mParentAreaId)) current = area;
        }
        // An unknown or null parent id falls back to the first area, whose id then replaces it
        // below.
        if (current == null && !mAreaList.isEmpty()) current = mAreaList.get(0);
        if (current != null) {
            mParentAreaId = current.id;
            showChildren(current);
        }
    }

    private void showChildren(JobAreaList area) {
        mChildren.clear();
        // An area whose children list is null shows an empty right column.
        if (area.children != null) mChildren.addAll(area.children);
    }

    public interface OnChoosePartTimeJobAreaFilterListener {
        void onChooseArea(JobAreaList.ChildrenAreaData childrenAreaData);
    }
}
