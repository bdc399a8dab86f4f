/*
 * Binds each part-time job entry to the item_view_part_time_complete_job row layout through
 * BaseQuickAdapter, which calls convert once per bound position with a recycled BaseViewHolder.
 * Two flags fixed at construction decide whether the visiting-card icon and the clock block appear
 * on every row. Everything else comes from the item and from the global
 * BaseApplication.APP_COUNTRY. convert runs in a fixed order: click ids, clock buttons, weather,
 * text fields, title, pay unit, dates, then work status. Later steps can override visibility set
 * by earlier ones, so moving a block changes what is shown.
 */
package com.fenridor.yyjobs.adapter.job;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.PartTimeCompleteJobData;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.fenridor.yyjobs.R;

import java.util.List;

public class PartTimeActiveJobAdapter extends BaseQuickAdapter<PartTimeCompleteJobData.PartTimeCompleteJobListData, BaseViewHolder> {

    /**
     * When true, iv_visiting_card is shown on every row. In this library setGone with true means
     * VISIBLE; false leaves it GONE.
     */
    private boolean isShowVisitingCard;
    /**
     * When true, the rl_item_part_time_complete_job_clock container is shown. The clock-in and
     * clock-out buttons inside it still depend on yycircle_check.
     */
    private boolean isShowAttendanceRecord;

    /**
     * Shorthand for both flags false.
     */
    public PartTimeActiveJobAdapter(List<PartTimeCompleteJobData.PartTimeCompleteJobListData> data) {
        this(data,false);
    }


    public PartTimeActiveJobAdapter(List<PartTimeCompleteJobData.PartTimeCompleteJobListData> data, boolean isShowVisitingCard) {
        this(data,isShowVisitingCard,false);
    }




    /**
     * All constructors end here. The flags cannot change afterwards, so a different display mode
     * needs a new adapter.
     */
    public PartTimeActiveJobAdapter(List<PartTimeCompleteJobData.PartTimeCompleteJobListData> data, boolean isShowVisitingCard, boolean isShowAttendanceRecord) {
        super(R.layout.item_view_part_time_complete_job, data);
        this.isShowVisitingCard = isShowVisitingCard;
        this.isShowAttendanceRecord = isShowAttendanceRecord;
    }

    @Override
    public void convert(BaseViewHolder helper, PartTimeCompleteJobData.PartTimeCompleteJobListData item) {
        // Registers the row root, the directions button, the visiting card, both clock buttons and
        // the attendance-record view as child-click targets. BaseQuickAdapter hands their taps to
        // its item-child click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.ll_item_view_part_time_complete_job_root, R.id.tv_item_view_part_time_complete_job_direction,R.id.iv_visiting_card,R.id.tv_item_part_time_complete_job_clock_in,R.id.tv_item_part_time_complete_job_clock_out,R.id.tv_attendance_record);

        // The clock buttons appear only when yycircle_check is exactly "1"; null, empty or any
        // other value hides them. Both branches set the state because the holder is recycled.
        if (!CheckUtil.isEmpty(item.yycircle_check) && item.yycircle_check.equals("1")){
            helper.setGone(R.id.tv_item_part_time_complete_job_clock_in,true).setGone(R.id.tv_item_part_time_complete_job_clock_out,true);
        }else {
            helper.setGone(R.id.tv_item_part_time_complete_job_clock_in,false).setGone(R.id.tv_item_part_time_complete_job_clock_out,false);
        }

        // An empty check-in time shows the clock_in label on the blue shape. A recorded time such
        // as "09:00" replaces the label and switches to the gray shape. Clock-out below follows
        // the same rule.
        if (CheckUtil.isEmpty(item.checkin_time)){
            helper.setText(R.id.tv_item_part_time_complete_job_clock_in,CommUtils.getString(com.calderio.componentservice.R.string.clock_in)).setBackgroundRes(R.id.tv_item_part_time_complete_job_clock_in, com.calderio.componentservice.R.drawable.shape_15round_app_blue);
        }else {
            helper.setText(R.id.tv_item_part_time_complete_job_clock_in,item.checkin_time).setBackgroundRes(R.id.tv_item_part_time_complete_job_clock_in, com.calderio.componentservice.R.drawable.shape_15round_gray);
        }

        if (CheckUtil.isEmpty(item.checkout_time)){
            helper.setText(R.id.tv_item_part_time_complete_job_clock_out,CommUtils.getString(com.calderio.componentservice.R.string.clock_out)).setBackgroundRes(R.id.tv_item_part_time_complete_job_clock_out, com.calderio.componentservice.R.drawable.shape_15round_app_blue);
        }else {
            helper.setText(R.id.tv_item_part_time_complete_job_clock_out,item.checkout_time).setBackgroundRes(R.id.tv_item_part_time_complete_job_clock_out, com.calderio.componentservice.R.drawable.shape_15round_gray);
        }

        // The icon appears only when weathers exists and its icon number is non-zero. The number
        // is turned into a string to build an asset path, so icon 3 loads the path for "3".
        // Otherwise the view is GONE, which clears any icon from a previous bind.
        ImageView iv_item_weather = helper.getView(R.id.iv_item_weather);
        if (item.weathers != null && item.weathers.icon != 0){
            iv_item_weather.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(iv_item_weather,CommUtils.getAssetWeatherIconPath(String.valueOf(item.weathers.icon)));
        }else {
            iv_item_weather.setVisibility(View.GONE);
        }

        // The total uses job_fixed_salary unless it is empty, "0" or "0.00", falling back to
        // salary: a fixed "120" shows sign+"120", while "0.00" shows sign+salary. The title set
        // here is replaced by the country branch just below. The VIP badge shows only when vip is
        // "1".
        helper.setText(R.id.text_view_job_title, item.employer_name+mContext.getString(com.calderio.componentservice.R.string.is_hiring)+ InterNationalUtils.getJobTitle(item.job_title,item.client))
                .setText(R.id.text_view_job_rate, SalaryUtils.getCurrencySignByCountry(true,true)+ item.job_hour_rate)
                .setText(R.id.tv_item_job_total_money,SalaryUtils.getCurrencySignByCountry(false) + (!CheckUtil.isEmpty(item.job_fixed_salary) && !"0".equals(item.job_fixed_salary) && !"0.00".equals(item.job_fixed_salary) ? item.job_fixed_salary : item.salary))
                .setText(R.id.text_view_job_type, item.industry_name)
                .setText(R.id.text_view_job_location, item.address)
                .setText(R.id.text_view_status_bar,item.explain)
                .setGone(R.id.iv_visiting_card,isShowVisitingCard)
                .setGone(R.id.iv_item_view_part_time_complete_job_vip,!CheckUtil.isEmpty(item.vip) && item.vip.equals("1"));

        // For APP_COUNTRY 19 the title uses the is_hiring_netherlands string and the raw
        // job_title. Every other country uses is_hiring plus the title that
        // InterNationalUtils.getJobTitle derives from job_title and client.
        if(BaseApplication.APP_COUNTRY == 19){
            helper.setText(R.id.text_view_job_title, item.employer_name+mContext.getString(com.calderio.componentservice.R.string.is_hiring_netherlands)+ item.job_title);
        }else{
            helper.setText(R.id.text_view_job_title, item.employer_name+mContext.getString(com.calderio.componentservice.R.string.is_hiring)+ InterNationalUtils.getJobTitle(item.job_title,item.client));
        }

        // The pay unit decides the rate suffix and the total-money row. "room" shows "/"+room and
        // overwrites the total with estimated_salary, which carries no currency sign. "event"
        // shows "/" plus the unit text and hides the total. Any other or empty unit is treated as
        // hourly. Work status "12" later hides the total row regardless.
        if (!CheckUtil.isEmpty(item.job_unit) && item.job_unit.equals("room")){
            helper.setText(R.id.tv_hr,"/"+CommUtils.getString(com.calderio.componentservice.R.string.room));
            helper.setText(R.id.tv_item_job_total_money,item.estimated_salary);
            helper.setGone(R.id.ll_item_view_part_time_complete_job_total_money,true);
        }else if (!CheckUtil.isEmpty(item.job_unit) && item.job_unit.equals("event")){
            helper.setText(R.id.tv_hr,"/"+ InterNationalUtils.getJobUnit(item.job_unit));
            helper.setGone(R.id.ll_item_view_part_time_complete_job_total_money,false);
        }else {
            helper.setText(R.id.tv_hr,CommUtils.getString(com.calderio.componentservice.R.string.text_hr));
            helper.setGone(R.id.ll_item_view_part_time_complete_job_total_money,true);
        }

        helper.setGone(R.id.rl_item_part_time_complete_job_clock,isShowAttendanceRecord);

        // setVisible switches between VISIBLE and INVISIBLE, so for APP_COUNTRY 3 the hourly-rate
        // row keeps its space while hidden. Status "12" below removes it entirely with setGone.
        helper.setVisible(R.id.ll_item_view_part_time_complete_job_hourly_rate,BaseApplication.APP_COUNTRY != 3);

        ImageView ivJobPhoto = helper.getView(R.id.image_view_job_photo);
        GlideImageEngine.get().imageLoad(ivJobPhoto,item.job_image,com.calderio.componentservice.R.drawable.home_list_plachholder);

        // Preformatted date and time strings win when both are present and are shown as given.
        // Otherwise start_date and end_date, both required, are parsed with the yyyy-MM-dd
        // HH:mm:ss pattern. If either is empty, both fields show "-".
        if(!CheckUtil.isEmpty(item.date) && !CheckUtil.isEmpty(item.time)){
            helper.setText(R.id.tv_start_time,item.date).setText(R.id.tv_end_time,item.time);
        }else if (!TextUtils.isEmpty(item.start_date) && !TextUtils.isEmpty(item.end_date)){
            // Both timestamps are divided by 1000 and then passed to the formatters as decimal
            // strings.
            long startTimeStamp = DateAndTimeUtil.getTimeStamp(item.start_date, "yyyy-MM-dd HH:mm:ss") / 1000;
            long endTimeStamp = DateAndTimeUtil.getTimeStamp(item.end_date, "yyyy-MM-dd HH:mm:ss") / 1000;

            String endTimeHour = DateAndTimeUtil.stampToDate3(endTimeStamp + "");
            String startTimeHour = DateAndTimeUtil.stampToDate3(startTimeStamp + "");

            // For APP_COUNTRY 19 the hour strings come from the Netherlands-named formatter
            // instead of stampToDate3. The repeated block below yields the same values.
            if(BaseApplication.APP_COUNTRY == 19){
                endTimeHour = DateAndTimeUtil.stampToDate3Netherlands(endTimeStamp + "");
                startTimeHour = DateAndTimeUtil.stampToDate3Netherlands(startTimeStamp + "");
            }

            if(BaseApplication.APP_COUNTRY == 19){
                endTimeHour = DateAndTimeUtil.stampToDate3Netherlands(endTimeStamp + "");
                startTimeHour = DateAndTimeUtil.stampToDate3Netherlands(startTimeStamp + "");
            }
            helper.setText(R.id.tv_start_time, BaseApplication.APP_COUNTRY == 10
                    ? DateAndTimeUtil.stampToDate12Korea(startTimeStamp + "")
                    : BaseApplication.APP_COUNTRY == 16
                    ? DateAndTimeUtil.stampToDate12Germany(startTimeStamp + "")
                    : BaseApplication.APP_COUNTRY == 19
                    ? DateAndTimeUtil.stampToDate12Netherlands(startTimeStamp + "")
                    : DateAndTimeUtil.stampToDate11(startTimeStamp + ""))
                    .setText(R.id.tv_end_time,  startTimeHour + " - " + endTimeHour);
        }else{
            helper.setText(R.id.tv_start_time,"-").setText(R.id.tv_end_time,"-");
        }

        // The deduction label is hidden first so that only work status "12" can show it. This
        // matters because the recycled holder may last have shown a status-12 row.
        helper.setGone(R.id.tv_item_job_deduction_money,false);
        // Each listed status colours the status bar, shows it and hides the directions button. 5,
        // 6 and 11 use the success colour; 3, 4, 7, 9 and 10 the failure colour; 8 green; 1 blue.
        // A status outside every branch changes neither the bar nor the button. work_status must
        // be non-null here.
        if (item.work_status.equals("5") || item.work_status.equals("6") || item.work_status.equals("11")){
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_success)).setGone(R.id.text_view_status_bar,true).setGone(R.id.tv_item_view_part_time_complete_job_direction,false);
        }else if (item.work_status.equals("3") || item.work_status.equals("4") || item.work_status.equals("7") || item.work_status.equals("9") || item.work_status.equals("10")){
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_failed)).setGone(R.id.text_view_status_bar,true).setGone(R.id.tv_item_view_part_time_complete_job_direction,false);
        }else if (item.work_status.equals("12")){
            // Status "12" shows the deduction as a minus sign, the currency sign and deduction,
            // e.g. "-"+sign+"15". It also hides both the total-money and hourly-rate rows,
            // overriding the pay-unit block above.
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.orange)).setGone(R.id.text_view_status_bar,true).setGone(R.id.tv_item_view_part_time_complete_job_direction,false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_total_money,false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_hourly_rate,false)
                    .setGone(R.id.tv_item_job_deduction_money,true)
                    .setText(R.id.tv_item_job_deduction_money,"-" + SalaryUtils.getCurrencySignByCountry(false) + item.deduction);
            //部分国家不显示扣款金额
            if (BaseApplication.APP_COUNTRY == 4 || BaseApplication.APP_COUNTRY == 17){
                helper.setGone(R.id.tv_item_job_deduction_money,false);
            }
        }else if (item.work_status.equals("8")){
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.part_time_job_active_green)).setGone(R.id.text_view_status_bar,true).setGone(R.id.tv_item_view_part_time_complete_job_direction,false);
        }else if (item.work_status.equals("1")){
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.part_time_job_active_blue)).setGone(R.id.text_view_status_bar,true).setGone(R.id.tv_item_view_part_time_complete_job_direction,false);
        }else if (item.work_status.equals("2")){
            // Status "2" hides the status bar and shows the directions button only when
            // direction_url is non-empty, so a row without a link gets no button to tap.
            helper.setGone(R.id.text_view_status_bar,false);
            if (TextUtils.isEmpty(item.direction_url)){
                helper.setGone(R.id.tv_item_view_part_time_complete_job_direction,false);
            }else {
                helper.setGone(R.id.tv_item_view_part_time_complete_job_direction,true);
            }
        }
    }

}
