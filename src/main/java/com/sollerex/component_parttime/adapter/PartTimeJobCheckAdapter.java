/*
 * Binds each check list record to an item_part_time_job_check row: employer and job text, rate,
 * job image, schedule, and the check-in and check-out buttons. Taps on the root view and three
 * child views are registered on every bind, so the host receives them through the adapter's child
 * click callback with the row's position. Each check button shows its recorded time on a gray
 * shape once that time is set, or a prompt on a blue shape while it is empty. Parts of the row
 * depend on the global BaseApplication.APP_COUNTRY value.
 */
package com.sollerex.component_parttime.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.AustraliaCheckListData;

import java.util.List;

public class PartTimeJobCheckAdapter extends BaseQuickAdapter<AustraliaCheckListData, BaseViewHolder> {
    public PartTimeJobCheckAdapter(List<AustraliaCheckListData> data) {
        super(R.layout.item_part_time_job_check, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AustraliaCheckListData item) {
        // Both check buttons are in this set, so their taps reach the host as child clicks rather
        // than being handled inside the adapter.
        helper.addOnClickListener(R.id.ll_item_view_part_time_job_check_root,
                R.id.tv_item_view_part_time_complete_job_direction,
                R.id.tv_item_part_time_job_check_in,
                R.id.tv_item_part_time_job_check_out);
        // The title set here is replaced further down, where the hiring phrase is chosen by
        // country code.
        helper.setText(R.id.text_view_job_title, item.employer_name  + mContext.getString(com.calderio.componentservice.R.string.is_hiring) + item.job_title)
                .setText(R.id.text_view_job_rate, SalaryUtils.getCurrencySignByCountry(true, true) + item.hourly_rate)
                .setText(R.id.tv_item_job_total_money, item.estimated_salary)
                .setText(R.id.text_view_job_type, item.job_industry_name)
                .setText(R.id.text_view_job_location, item.job_address);

        // Both branches set text and background, so a reused row never keeps the previous record's
        // label or shape.
        if (!CheckUtil.isEmpty(item.checkin_time)) {
            helper.setText(R.id.tv_item_part_time_job_check_in, item.checkin_time);
            helper.setBackgroundRes(R.id.tv_item_part_time_job_check_in, com.calderio.componentservice.R.drawable.shape_center_gray_3round);
        } else {
            helper.setText(R.id.tv_item_part_time_job_check_in, CommUtils.getString(com.calderio.componentservice.R.string.check_in));
            helper.setBackgroundRes(R.id.tv_item_part_time_job_check_in, com.calderio.componentservice.R.drawable.shape_blue_3round);
        }

        // Same rule as check-in, applied to the check-out button and its own time.
        if (!CheckUtil.isEmpty(item.checkout_time)) {
            helper.setText(R.id.tv_item_part_time_job_check_out, item.checkout_time);
            helper.setBackgroundRes(R.id.tv_item_part_time_job_check_out, com.calderio.componentservice.R.drawable.shape_center_gray_3round);
        } else {
            helper.setText(R.id.tv_item_part_time_job_check_out, CommUtils.getString(com.calderio.componentservice.R.string.check_out));
            helper.setBackgroundRes(R.id.tv_item_part_time_job_check_out, com.calderio.componentservice.R.drawable.shape_blue_3round);
        }

        // Country code 19 puts the is_hiring_netherlands phrase between employer name and job
        // title; every other code uses is_hiring.
        if (BaseApplication.APP_COUNTRY == 19) {
            helper.setText(R.id.text_view_job_title, item.employer_name  + mContext.getString(com.calderio.componentservice.R.string.is_hiring_netherlands) + item.job_title);
        } else {
            helper.setText(R.id.text_view_job_title, item.employer_name  + mContext.getString(com.calderio.componentservice.R.string.is_hiring) + item.job_title);
        }
        // The hourly rate block is hidden only when the country code is 3.
        helper.setVisible(R.id.ll_item_view_part_time_complete_job_hourly_rate, BaseApplication.APP_COUNTRY != 3);

        ImageView ivJobPhoto = helper.getView(R.id.image_view_job_photo);
        GlideImageEngine.get().imageLoad(ivJobPhoto, item.job_image, com.calderio.componentservice.R.drawable.home_list_plachholder);

        //设置具体时间
        if(!CheckUtil.isEmpty(item.job_day) && !CheckUtil.isEmpty(item.job_time) ){
            // Day and time are written only when both are non-empty; otherwise these two views are
            // cleared.
            helper.setText(R.id.tv_start_time,item.job_day)
                    .setText(R.id.tv_end_time,item.job_time);
        } else {
            // Clearing is needed because rows are reused; without it a row could show the day and
            // time of the record bound before.
            helper.setText(R.id.tv_start_time, "")
                    .setText(R.id.tv_end_time, "");
        }

        // The unit label is always the hour text in this list.
        helper.setText(R.id.tv_hr, CommUtils.getString(com.calderio.componentservice.R.string.text_hr));
        // With this adapter's setGone, true means visible, so the estimated total money block is
        // always shown.
        helper.setGone(R.id.ll_item_view_part_time_complete_job_total_money, true);

    }

}
