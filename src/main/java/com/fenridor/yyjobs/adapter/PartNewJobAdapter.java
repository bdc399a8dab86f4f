/*
 * Binds part-time job cards: each card shows a title built from company and job title, a start
 * date and time range formatted by the app's country code, the hourly rate and an estimated total.
 * The estimate comes from the server's job_estimated_salary when present; otherwise
 * calculateTotalMoney derives it from the start and end timestamps, the rate and the break hours.
 * The job unit then decides whether the estimate area is shown or replaced, and the image, VIP and
 * full markers are set last.
 */
package com.fenridor.yyjobs.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.NewJobResponseBean;

import java.util.List;

public class PartNewJobAdapter extends BaseQuickAdapter<NewJobResponseBean.NewJobResponseData, BaseViewHolder> {


    public PartNewJobAdapter(List<NewJobResponseBean.NewJobResponseData> data) {
        // Each card is inflated from view_home_banner_item.
        super(R.layout.view_home_banner_item, data);
    }

    //工作预算
    private String calculateTotalMoney(String startTime, String endTime, String rate,
                                       float breakOutTime, int restTime) {
        // The duration in hours is the timestamp difference divided by 3600. Breaks are subtracted
        // only when paid_rest_break is 0 and the job lasts longer than the break. Non-numeric
        // times or rate throw NumberFormatException, which is not caught here.
        String totalMoney = "";
        // Example: start 0 and end 28800 give 8.0 hours. With a rate of "12" and a 1.0 break
        // unpaid, the total is 12 × 7 = 84.0; with a non-zero restTime it is 96.0.
        float mRateTime = (Long.parseLong(endTime) - Long.parseLong(startTime)) / 60.0f / 60.0f;
        if (restTime == 0) {
            if (mRateTime > breakOutTime) {
                totalMoney = String.valueOf(Float.parseFloat(rate) * (mRateTime - breakOutTime));
            } else {
                totalMoney = String.valueOf(Float.parseFloat(rate) * (mRateTime));
            }
        } else {
            totalMoney = String.valueOf(Float.parseFloat(rate) * (mRateTime));
        }
        if (BaseApplication.APP_COUNTRY == 4
                || BaseApplication.APP_COUNTRY == 8
                || BaseApplication.APP_COUNTRY == 9
                || BaseApplication.APP_COUNTRY == 10
                || BaseApplication.APP_COUNTRY == 11) {

            // Codes 4, 8, 9, 10 and 11 format the amount with amountConversion, and all others use
            // formatZhengNum.
            return NumberUtils.amountConversion(totalMoney);

        } else {
            return NumberUtils.formatZhengNum(String.valueOf(totalMoney));
        }

    }

    @Override
    public void convert(BaseViewHolder holder, NewJobResponseBean.NewJobResponseData item) {
        // Default times are computed first and replaced only for code 19.
        String splitStartTime = DateAndTimeUtil.stampToDate3(item.job_start_date);
        String splitEndTime = DateAndTimeUtil.stampToDate3(item.job_end_date);
        if (BaseApplication.APP_COUNTRY == 19) {//荷兰
            splitStartTime = DateAndTimeUtil.stampToDate3Netherlands(item.job_start_date);
            splitEndTime = DateAndTimeUtil.stampToDate3Netherlands(item.job_end_date);
        }
        String totalMoney =
                "";
        // The server estimate is used unless it is empty or exactly "0.00"; a value such as "0"
        // would still be shown as is.
        if (!CheckUtil.isEmpty(item.job_estimated_salary) && !item.job_estimated_salary.equals("0.00")) {
            totalMoney =
                    item.job_estimated_salary;
        } else {
            totalMoney = calculateTotalMoney(item.job_start_date, item.job_end_date,
                    item.job_hour_rate, item.job_break_hours, item.paid_rest_break);
        }

        holder.setText(R.id.tv_job_title, StringListUtils.captureEverFirstCode(item.job_employer_company_name + CommUtils.getString(com.calderio.componentservice.R.string.is_hiring) + InterNationalUtils.getJobTitle(item.job_title, item.client)))
                .setText(R.id.tv_date,
                        BaseApplication.APP_COUNTRY == 10 ? DateAndTimeUtil.stampToDate12Korea(item.job_start_date) :
                                BaseApplication.APP_COUNTRY == 16 ? DateAndTimeUtil.stampToDate12Germany(item.job_start_date) :
                                        BaseApplication.APP_COUNTRY == 19 ? DateAndTimeUtil.stampToDate12Netherlands(item.job_start_date) : DateAndTimeUtil.stampToDate11(item.job_start_date))
                .setText(R.id.tv_time, splitStartTime + " - " + splitEndTime)
                .setText(R.id.tv_job_rate, SalaryUtils.getCurrencySignByCountry(false, true) + item.job_hour_rate)
                .setText(R.id.tv_total_money, SalaryUtils.getCurrencySignByCountry(false) + totalMoney);

        // For code 19 the title set above is overwritten, using a different is_hiring string and
        // the raw job_title instead of getJobTitle.
        if (BaseApplication.APP_COUNTRY == 19) {//荷兰
            holder.setText(R.id.tv_job_title, StringListUtils.captureEverFirstCode(item.job_employer_company_name + CommUtils.getString(com.calderio.componentservice.R.string.is_hiring_netherlands) + item.job_title));

        }
        holder.setText(R.id.tv_view_home_banner_item_unit, //每周、每房、每小时
                "/" + InterNationalUtils.getJobUnit(item.job_unit));
        // Room jobs replace the total with estimated_salary, a separate field shown without a
        // currency sign. Event jobs hide the estimate row.
        if (!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("room")) {
            holder.setText(R.id.tv_total_money, item.estimated_salary);
            holder.setGone(R.id.ll_home_banner_est, true);

        } else if (!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("event")) {//活动类型的工作
            holder.setGone(R.id.ll_home_banner_est, false);
        } else {
            holder.setGone(R.id.ll_home_banner_est, true);

        }

        //设置背景图
        ImageView iv_job_img = holder.getView(R.id.iv_job_img);
        // Without an image URL, the placeholder is set directly so a recycled card does not keep
        // an earlier image.
        if (!TextUtils.isEmpty(item.job_image)) {
            GlideImageEngine.get().imageLoad(iv_job_img, item.job_image,
                    com.calderio.componentservice.R.drawable.home_list_plachholder);
        } else {
            iv_job_img.setImageResource(com.calderio.componentservice.R.drawable.home_list_plachholder);
        }
        // setVisible false keeps the rate box's space, so for code 3 the layout does not shift.
        holder.setVisible(R.id.ll_hourly_rate_box, BaseApplication.APP_COUNTRY != 3);

        holder.setGone(R.id.tv_full_view, item.full != 0);

        // The VIP icon is shown only when vip is exactly "1"; an empty or any other value hides
        // it.
        holder.setGone(R.id.iv_item_view_home_banner_vip, CheckUtil.isEmpty(item.vip) ? false : (item.vip.equals("1") ? true : false));
    }
}
