/*
 * Lists a company's open jobs in the home job row layout by delegating each row to
 * FullTimeHomeAdapter.bindJob. The two lists therefore bind, and register child clicks, the same
 * way.
 */
package com.calderio.component_fulltime.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.CompanyAvailableJob;
import com.calderio.componentservice.utils.SalaryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 公司在招岗位：与全职首页岗位同一行样式（打开、不感兴趣、收藏、分享）。
 */
public class CompanyAvailableJobAdapter extends BaseQuickAdapter<CompanyAvailableJob, BaseViewHolder> {

    public CompanyAvailableJobAdapter(List<CompanyAvailableJob> data) {
        super(R.layout.item_full_time_home_job, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyAvailableJob item) {
        // bindJob takes max_salary before min_salary, and it also registers the root,
        // not-interested, save and share areas as child clicks.
        FullTimeHomeAdapter.bindJob(helper, item.title, item.employer_name, item.logo, item.nearest, item.created_at,
                item.max_salary, item.min_salary, item.salary_type, item.saved);
    }
}
