/*
 * Binds each HomePageData.SimplePartJob into an item_hk_part_time_job_home row. Text fields are
 * copied straight from the bean, the tag and estimate views get their visibility, a unit suffix is
 * picked from job_unit, and the job image is loaded with a part-time background drawable as
 * fallback.
 */
package com.sollerex.app_malay.adapter;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.HomePageData;

import java.util.List;

public class HKHomePartJobAdapter extends BaseQuickAdapter<HomePageData.SimplePartJob, BaseViewHolder> {

    public HKHomePartJobAdapter(List<HomePageData.SimplePartJob> data) {
        super(R.layout.item_hk_part_time_job_home, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomePageData.SimplePartJob item) {


        // In this adapter library setGone shows the view on true and hides it on false, so the tag
        // appears only when non-empty, and the last call hides the estimated-salary view whatever
        // text it was given.
        helper.setText(R.id.tv_job_est, item.estimated_salary)
                .setText(R.id.tv_job_hour_rate, item.job_hour_rate)
                .setText(R.id.tv_job_title, item.job_title)
                .setText(R.id.tv_job_date_time, item.job_date)
                .setText(R.id.tv_job_tag, item.tag)
                .setGone(R.id.tv_job_tag, !CheckUtil.isEmpty(item.tag))
                .setGone(R.id.tv_job_est, false);
        // Only the exact value "room" gets a "/" followed by the room string; a null, empty or any
        // other unit shows the hour string with no slash.
        if (!CheckUtil.isEmpty(item.job_unit) && item.job_unit.equals("room")) {
            helper.setText(R.id.tv_item_part_time_job_home_unit, "/" + CommUtils.getString(com.calderio.componentservice.R.string.room));
        } else {
            helper.setText(R.id.tv_item_part_time_job_home_unit, CommUtils.getString(com.calderio.componentservice.R.string.hr));
        }

        GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_job_image),item.job_image,com.calderio.componentservice.R.drawable.iv_home_part_time_job_bg);


    }

}
