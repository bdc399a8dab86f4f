/*
 * Binds the recruiters shown on a company detail screen, one row per item, each with an avatar and
 * a single name line.
 */
package com.calderio.component_fulltime_new.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseRecruiterData;

import java.util.List;

public class FullJobCompanyDetailRecruiterAdapter extends BaseQuickAdapter<FullJobHomeResponseRecruiterData, BaseViewHolder> {
    public FullJobCompanyDetailRecruiterAdapter(List<FullJobHomeResponseRecruiterData> datas) {
        super(R.layout.item_full_job_company_detail_recruiter, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobHomeResponseRecruiterData item) {
        ImageView iv = helper.getView(R.id.iv_item_full_job_company_detail_recruiter_head);
        GlideImageEngine.get().imageLoad(iv,item.avatar, com.calderio.componentservice.R.drawable.parttime_default_placeholder);
        // Name and position are joined by a slash and a space, so name "N" with position "P" shows
        // "N/ P".
        helper.setText(R.id.tv_item_full_job_company_detail_recruiter_name,item.name+"/ "+item.position);
    }
}
