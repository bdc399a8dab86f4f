/*
 * Lists job types for search, colouring the selected one and showing each type's full category
 * path beneath its title.
 */
package com.calderio.component_fulltime_new.adapter;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.JobCategories;

import java.util.List;

public class SearchJobTypeAdapter extends BaseQuickAdapter<JobCategories.JobType, BaseViewHolder> {

    public SearchJobTypeAdapter(@Nullable List<JobCategories.JobType> data) {
        super(R.layout.item_search_job_type, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JobCategories.JobType item) {
        helper.setText(R.id.tv_title, item.jobType);
        // Selected rows colour both the title and the path app_blue, and other rows colour both
        // black. Each branch sets both views, so a reused row never keeps the colour of the item
        // it showed before.
        if (item.isSelected) {
            helper.setTextColor(R.id.tv_title, CommUtils.getColor(com.calderio.componentservice.R.color.app_blue))
                    .setTextColor(R.id.tv_content, CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        } else {
            helper.setTextColor(R.id.tv_title, CommUtils.getColor(com.calderio.componentservice.R.color.black))
                    .setTextColor(R.id.tv_content, CommUtils.getColor(com.calderio.componentservice.R.color.black));
        }
        // The path reads category - group - job type, dropping the group when it is empty. For
        // example, category IT with no group and job type Android gives "IT - Android".
        if (CheckUtil.isEmpty(item.typeGroupName)) {
            helper.setText(R.id.tv_content, item.categoryName + " - " + item.jobType);
        } else {
            helper.setText(R.id.tv_content, item.categoryName + " - " + item.typeGroupName + " - " + item.jobType);
        }
    }
}
