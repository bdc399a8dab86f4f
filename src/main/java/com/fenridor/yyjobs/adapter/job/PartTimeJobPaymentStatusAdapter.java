/*
 * Binds each part-time job entry to the item_part_time_job_payment_status row layout and presents
 * its payment state. convert fills the shared job fields, then picks colours and visible rows by
 * substring-matching the English work_status_text. The pay-unit block then settles the total-money
 * row. Finally, the review button is shown only for APP_COUNTRY 0 rows that allow review. Because
 * the holder is recycled, a view set in only some branches keeps what an earlier row left, and the
 * single constructor flag decides whether tv_attendance_record shows.
 */
package com.fenridor.yyjobs.adapter.job;

import android.text.TextUtils;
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

/**
 * 展示时时工支付状态试图
 */

public class PartTimeJobPaymentStatusAdapter extends BaseQuickAdapter<PartTimeCompleteJobData.PartTimeCompleteJobListData, BaseViewHolder> {

    /**
     * When true, tv_attendance_record is shown on every row; false makes it GONE.
     */
    private boolean isShowAttendanceRecord;

    public PartTimeJobPaymentStatusAdapter(List<PartTimeCompleteJobData.PartTimeCompleteJobListData> data) {
        this(data,false);
    }

    /**
     * The flag is fixed for the adapter's lifetime; the one-argument constructor passes false.
     */
    public PartTimeJobPaymentStatusAdapter(List<PartTimeCompleteJobData.PartTimeCompleteJobListData> data,boolean isShowAttendanceRecord) {
        super(R.layout.item_part_time_job_payment_status, data);
        this.isShowAttendanceRecord = isShowAttendanceRecord;
    }

    @Override
    public void convert(BaseViewHolder helper, PartTimeCompleteJobData.PartTimeCompleteJobListData item) {
        // Registers the row root, the directions button, the review button and the
        // attendance-record view as child-click targets. Their taps are dispatched by view id to
        // the adapter's item-child click listener.
        helper.addOnClickListener(R.id.ll_item_view_part_time_complete_job_root, R.id.tv_item_view_part_time_complete_job_direction, R.id.tv_item_part_time_job_payment_status_review,R.id.tv_attendance_record);
        // The status bar shows the translated text from obtainJobInvoiceStatus, while the branches
        // below still match the untranslated work_status_text. The total uses job_fixed_salary
        // unless it is empty, "0" or "0.00", else salary. The title is replaced just below by the
        // country branch.
        helper.setText(R.id.text_view_job_title, item.employer_name+mContext.getString(com.calderio.componentservice.R.string.is_hiring)+ InterNationalUtils.getJobTitle(item.job_title,item.client))
                .setText(R.id.text_view_job_rate, SalaryUtils.getCurrencySignByCountry(true,true)+ item.job_hour_rate)
                .setText(R.id.tv_item_job_total_money,SalaryUtils.getCurrencySignByCountry(false) + (!CheckUtil.isEmpty(item.job_fixed_salary) && !"0".equals(item.job_fixed_salary) && !"0.00".equals(item.job_fixed_salary) ? item.job_fixed_salary : item.salary))
                .setText(R.id.text_view_job_type, item.industry_name)
                .setText(R.id.text_view_job_location, item.address)
                .setText(R.id.text_view_status_bar, InterNationalUtils.obtainJobInvoiceStatus(item.work_status_text))
                .setGone(R.id.iv_item_part_time_job_payment_status_vip,!CheckUtil.isEmpty(item.vip) && item.vip.equals("1"));
        // APP_COUNTRY 19 gets the is_hiring_netherlands string with the raw job_title; others keep
        // the getJobTitle form built from job_title and client.
        if(BaseApplication.APP_COUNTRY == 19){
            helper.setText(R.id.text_view_job_title, item.employer_name+mContext.getString(com.calderio.componentservice.R.string.is_hiring_netherlands)+ item.job_title);
        }else{
            helper.setText(R.id.text_view_job_title, item.employer_name+mContext.getString(com.calderio.componentservice.R.string.is_hiring)+ InterNationalUtils.getJobTitle(item.job_title,item.client));
        }

        helper.setGone(R.id.tv_attendance_record,isShowAttendanceRecord);

        // The row is INVISIBLE rather than GONE for APP_COUNTRY 3, so it keeps its space. Only the
        // No Show Deducted branch removes it entirely.
        helper.setVisible(R.id.ll_item_view_part_time_complete_job_hourly_rate,BaseApplication.APP_COUNTRY != 3);

        ImageView ivJobPhoto = helper.getView(R.id.image_view_job_photo);
        GlideImageEngine.get().imageLoad(ivJobPhoto,item.job_image,com.calderio.componentservice.R.drawable.home_list_plachholder);

        // Ready-made date and time strings are used as given when both exist. Otherwise start_date
        // and end_date are parsed with yyyy-MM-dd HH:mm:ss, and "-" fills both fields if either is
        // missing.
        if(!CheckUtil.isEmpty(item.date) && !CheckUtil.isEmpty(item.time)){
            helper.setText(R.id.tv_start_time,item.date)
                    .setText(R.id.tv_end_time,item.time);
        }else if (!TextUtils.isEmpty(item.start_date) && !TextUtils.isEmpty(item.end_date)){
            // The parsed values go straight to the formatters as decimal strings.
            long startTimeStamp = DateAndTimeUtil.getTimeStamp(item.start_date, "yyyy-MM-dd HH:mm:ss");
            long endTimeStamp = DateAndTimeUtil.getTimeStamp(item.end_date, "yyyy-MM-dd HH:mm:ss");

            String endTimeHour = DateAndTimeUtil.stampToDate3(endTimeStamp + "");
            String startTimeHour = DateAndTimeUtil.stampToDate3(startTimeStamp + "");

            // APP_COUNTRY 19 swaps both hour strings to the Netherlands-named formatter.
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

        //注意这里的文字状态做了匹配
        if (item.work_status_text.contains("Pending Confirmation")) {
            // Matching is by substring, in this order, and work_status_text must be non-null.
            // Texts matching none of the keys leave the colour as the recycled view had it.
            helper.setTextColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.orange))
                    .setGone(R.id.tv_item_view_part_time_complete_job_direction,false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_total_money,true)
                    .setGone(R.id.tv_item_job_deduction_money,false);

        }else if (item.work_status_text.contains("Payment Pending")) {
            // "Payment Pending" uses app blue. Like the other non-deduction branches, it hides the
            // directions button and the deduction label and shows the total-money row.
            helper.setTextColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.app_blue))
                    .setGone(R.id.tv_item_view_part_time_complete_job_direction,false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_total_money,true)
                    .setGone(R.id.tv_item_job_deduction_money,false);

        }else if (item.work_status_text.contains("Payment Processed") || item.work_status_text.contains("Payment Processing") || item.work_status_text.contains("Paid")) {
            // Any of three keys selects green. "Paid" is a bare substring, so any text containing
            // it lands here unless an earlier key matched.
            helper.setTextColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.green_part_time_job))
                    .setGone(R.id.tv_item_view_part_time_complete_job_direction,false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_total_money,true)
                    .setGone(R.id.tv_item_job_deduction_money,false);
            //当工作状态为No Show Deducted时，展示红色的状态，以及预计收入改为扣款额度。
        }else if (item.work_status_text.contains("No Show Deducted")){
            // This branch also hides the hourly-rate row, and it builds the deduction as a minus
            // sign, the currency sign and deduction, so a deduction of "15" reads "-"+sign+"15".
            helper.setTextColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.profile_red))
                    .setGone(R.id.tv_item_view_part_time_complete_job_direction,false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_total_money,false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_hourly_rate,false)
                    .setGone(R.id.tv_item_job_deduction_money,true)
                    .setText(R.id.tv_item_job_deduction_money,"-" + SalaryUtils.getCurrencySignByCountry(false) + item.deduction);
        }else {
            // Unmatched texts still reset the directions button, the total-money row and the
            // deduction label.
            helper.setGone(R.id.tv_item_view_part_time_complete_job_direction,false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_total_money,true)
                    .setGone(R.id.tv_item_job_deduction_money,false);
        }


        // This block runs after the status branches, so the total-money row visibility set here is
        // what ends up applied; it stays hidden after "No Show Deducted".
        if (!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("room")){
            // For "room" the suffix becomes "/"+room, and the total is overwritten with
            // estimated_salary, dropping the currency sign the shared block added.
            helper.setText(R.id.tv_hr,"/"+CommUtils.getString(com.calderio.componentservice.R.string.room));
            helper.setText(R.id.tv_item_job_total_money,item.estimated_salary);
            helper.setGone(R.id.ll_item_view_part_time_complete_job_total_money,!item.work_status_text.contains("No Show Deducted"));
        }else if (!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("event")){
            // Event pricing always hides the total-money row, even when the status branch showed
            // it.
            helper.setText(R.id.tv_hr,"/"+CommUtils.getString(com.calderio.componentservice.R.string.event));
            helper.setGone(R.id.ll_item_view_part_time_complete_job_total_money,false);
        }else {
            // Empty or other units are treated as hourly, with the text_hr suffix.
            helper.setText(R.id.tv_hr,CommUtils.getString(com.calderio.componentservice.R.string.text_hr));
            helper.setGone(R.id.ll_item_view_part_time_complete_job_total_money,!item.work_status_text.contains("No Show Deducted"));
        }
        //邀请评价按钮只在该国家显示
        if (BaseApplication.APP_COUNTRY == 0){
            // Within country 0 the button still requires can_review. Both hidden paths set GONE,
            // so a recycled row cannot keep a button shown for an earlier item.
            if (item.can_review){
                helper.setGone(R.id.tv_item_part_time_job_payment_status_review,true);
            }else {
                helper.setGone(R.id.tv_item_part_time_job_payment_status_review,false);
            }
        }else {
            helper.setGone(R.id.tv_item_part_time_job_payment_status_review,false);
        }
    }
}
