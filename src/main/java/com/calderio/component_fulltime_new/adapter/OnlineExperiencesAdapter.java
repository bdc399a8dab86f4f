/*
 * Shows each work experience as a company name and one line holding the date range and the
 * category name.
 */
package com.calderio.component_fulltime_new.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;

import java.util.List;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeWorkExperienceData;

/**
 * 在线简历：工作经历（公司、时间段与职位）
 */
public class OnlineExperiencesAdapter extends BaseQuickAdapter<FullJobResumeWorkExperienceData, BaseViewHolder> {

    public OnlineExperiencesAdapter(@Nullable List<FullJobResumeWorkExperienceData> data) {
        super(R.layout.item_online_experiences, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobResumeWorkExperienceData item) {
        // Hyphens become spaced dots, so "2019-03" turns into "2019 . 03"; a null start gives an
        // empty string.
        String from = item.from == null ? "" : item.from.replace("-", " . ");
        // An end date that CheckUtil judges empty shows the full_now text instead, giving for
        // example "2019 . 03 - <full_now text> Sales".
        String to = CheckUtil.isEmpty(item.to) ? CommUtils.getString(com.calderio.componentservice.R.string.full_now) : item.to.replace("-", " . ");
        // A null category leaves the role empty, so the line ends with a trailing space after the
        // date range.
        String role = item.category != null ? item.category.name : "";
        helper.setText(R.id.tv_company_name, item.company)
                .setText(R.id.tv_experience_date, from + " - " + to + " " + role);
    }
}
