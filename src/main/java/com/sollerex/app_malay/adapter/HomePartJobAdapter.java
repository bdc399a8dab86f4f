/*
 * Binds SimplePartJob beans into item_part_time_job_home rows. convert first sets texts and a
 * default estimate-box visibility from the salary, then later steps may override it: event jobs
 * always hide it, and the isHideEstBox flag hides it for other jobs. A full-job overlay appears
 * only under one country setting, and the title and unit suffix come from InterNationalUtils.
 */
package com.sollerex.app_malay.adapter;

import android.annotation.SuppressLint;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.HomePageData;

import java.util.List;

public class HomePartJobAdapter extends BaseQuickAdapter<HomePageData.SimplePartJob, BaseViewHolder> {
    /**
     * When true, convert hides the estimate box for every non-event job; it is read at bind time,
     * so rows already bound keep their state until they are bound again.
     */
    private boolean isHideEstBox = false;

    public HomePartJobAdapter(List<HomePageData.SimplePartJob> data) {
        super(R.layout.item_part_time_job_home, data);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setIsHideEstBox(boolean isHideEstBox) {
        this.isHideEstBox = isHideEstBox;
    }

    @Override
    public void convert(BaseViewHolder helper, HomePageData.SimplePartJob item) {


        helper.setText(R.id.tv_job_est, item.estimated_salary)
                .setGone(R.id.ll_est_box, !CheckUtil.isEmpty(item.estimated_salary))
                .setText(R.id.tv_job_hour_rate, item.job_hour_rate)
                .setText(R.id.tv_job_title, InterNationalUtils.getJobTitle(item.job_title, item.client))
                .setText(R.id.tv_job_date_time, item.job_date)
                .setText(R.id.tv_job_tag, item.tag)
                .setGone(R.id.tv_job_tag, !CheckUtil.isEmpty(item.tag));

        // Each branch sets fl_full_view explicitly, since recycled rows would otherwise keep the
        // previous job's overlay; it shows only when APP_COUNTRY is 17 and is_full is exactly "1".
        if (BaseApplication.APP_COUNTRY == 17) {
            if (!CheckUtil.isEmpty(item.is_full) && item.is_full.equals("1")) {
                helper.setGone(R.id.fl_full_view, true);
            } else {
                helper.setGone(R.id.fl_full_view, false);
            }
        } else {
            helper.setGone(R.id.fl_full_view, false);
        }

        helper.setText(R.id.tv_item_part_time_job_home_unit, "/" + InterNationalUtils.getJobUnit(item.job_unit));


        // Example: salary "50" with unit "event" ends hidden; unit "hour" with salary "50" and the
        // flag false stays shown from the first step.
        if (!CheckUtil.isEmpty(item.job_unit) && item.job_unit.equals("event")) {
            helper.setGone(R.id.ll_est_box, false);
        } else {
            if (isHideEstBox) {
                helper.setGone(R.id.ll_est_box, !isHideEstBox);
            }
        }


        GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_job_image), item.job_image, com.calderio.componentservice.R.drawable.iv_home_part_time_job_bg);


    }


}
