/*
 * Binds each completed or worked part-time job record to an item_view_part_time_complete_job row.
 * convert registers child clicks on the row root and the direction view. It fills title, rate,
 * total pay, industry, address and status text, and then adjusts the unit label and the date
 * strings per APP_COUNTRY. Before the status branch it resets the total and deduction views,
 * because the "12" status hides the total and shows a deduction. work_status then picks the status
 * bar colour, and the constructor flag controls the attendance record link.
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
import com.calderio.componentservice.utils.SalaryUtils;
import com.fenridor.yyjobs.R;

import java.util.List;

public class MyCompleteJobAdapter extends BaseQuickAdapter<PartTimeCompleteJobData.PartTimeCompleteJobListData,
        BaseViewHolder> {
    /**
     * Fixed at construction; there is no setter, so changing it needs a new adapter.
     */
    private boolean isShowAttendanceRecord;


    public MyCompleteJobAdapter(List<PartTimeCompleteJobData.PartTimeCompleteJobListData>
                                        partTimeCompleteJobListDataList, boolean isShowAttendanceRecord) {
        super(R.layout.item_view_part_time_complete_job, partTimeCompleteJobListDataList);
        this.isShowAttendanceRecord = isShowAttendanceRecord;

    }

    /**
     * Row views are reused, so every view that some branch changes is set again here before the
     * branch runs.
     */
    @Override
    public void convert(BaseViewHolder helper, PartTimeCompleteJobData.PartTimeCompleteJobListData item) {
        //点击事件
        helper.addOnClickListener(R.id.ll_item_view_part_time_complete_job_root)
                .addOnClickListener(R.id.tv_item_view_part_time_complete_job_direction);

        // The total uses job_fixed_salary unless it is empty, "0" or "0.00", and then falls back
        // to salary; for example, fixed "0.00" with salary "120" shows the currency sign followed
        // by "120".
        helper.setText(R.id.text_view_job_title, item.employer_name + mContext.getString(com.calderio.componentservice.R.string.is_hiring) + item
                .job_title)
                .setText(R.id.text_view_job_rate, SalaryUtils.getCurrencySignByCountry(true, true) + item
                        .job_hour_rate)
                .setText(R.id.tv_item_job_total_money, SalaryUtils.getCurrencySignByCountry(false)
                        + (!CheckUtil.isEmpty(item.job_fixed_salary) && !"0".equals(item.job_fixed_salary)
                        && !"0.00".equals(item.job_fixed_salary) ? item.job_fixed_salary : item.salary))
                .setText(R.id.text_view_job_type, item.industry_name)
                .setText(R.id.text_view_job_location, item.address)
                .setText(R.id.text_view_status_bar, item.explain);
        // Replaces the title just set in the chain; only the joining string changes,
        // is_hiring_netherlands for APP_COUNTRY 19.
        if(BaseApplication.APP_COUNTRY == 19) {
            helper.setText(R.id.text_view_job_title, item.employer_name + mContext.getString(com.calderio.componentservice.R.string
                    .is_hiring_netherlands) + item
                    .job_title);
        } else {
            helper.setText(R.id.text_view_job_title, item.employer_name + mContext.getString(com.calderio.componentservice.R.string.is_hiring) + item
                    .job_title);
        }
        // The exact unit "room" changes the suffix to "/" plus the room string and replaces the
        // total text with estimated_salary as given, without the currency sign added above.
        if (!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("room")) {
            helper.setText(R.id.tv_hr, "/" + CommUtils.getString(com.calderio.componentservice.R.string.room));
            helper.setText(R.id.tv_item_job_total_money, item.estimated_salary);
        } else {
            helper.setText(R.id.tv_hr, CommUtils.getString(com.calderio.componentservice.R.string.text_hr));
        }
        //设置考勤记录
        helper.setGone(R.id.tv_attendance_record, isShowAttendanceRecord);
        // 国家代码为 3 时不显示时薪
        helper.setVisible(R.id.ll_item_view_part_time_complete_job_hourly_rate, BaseApplication.APP_COUNTRY != 3);
        ImageView jobPhotoIV = helper.getView(R.id.image_view_job_photo);
        GlideImageEngine.get().imageLoad(jobPhotoIV, item
                .job_image, com.calderio.componentservice.R.drawable.home_list_plachholder);
        // Both dates must be present; if either is empty, both time fields show "-".
        if (!TextUtils.isEmpty(item.start_date) && !TextUtils.isEmpty(item.end_date)) {
            // Each date is parsed as "yyyy-MM-dd HH:mm:ss" into milliseconds, then divided by
            // 1000, because the stampToDate helpers take the seconds as a string.
            long startTime = DateAndTimeUtil.getTimeStamp(item
                    .start_date, "yyyy-MM-dd HH:mm:ss") / 1000;
            long endTime = DateAndTimeUtil.getTimeStamp(item
                    .end_date, "yyyy-MM-dd HH:mm:ss") / 1000;
            String startTimeStr = DateAndTimeUtil.stampToDate3("" + startTime);
            String endTimeStr = DateAndTimeUtil.stampToDate3("" + endTime);
            // The range text uses the Netherlands variant for APP_COUNTRY 19 and stampToDate3
            // otherwise.
            if (BaseApplication.APP_COUNTRY == 19) {
                startTimeStr = DateAndTimeUtil.stampToDate3Netherlands("" + startTime);
                endTimeStr = DateAndTimeUtil.stampToDate3Netherlands("" + endTime);
            }
            // The start field has its own format: Korea helper for 10, Germany helper for 16,
            // Netherlands helper for 19, stampToDate11 for any other country. The end field gets
            // "start - end".
            helper.setText(R.id.tv_start_time, (BaseApplication.APP_COUNTRY == 10) ?
                    DateAndTimeUtil.stampToDate12Korea("" + startTime) :
                    (BaseApplication.APP_COUNTRY == 16 ?
                            DateAndTimeUtil.stampToDate12Germany("" + startTime) :
                            (BaseApplication.APP_COUNTRY == 19 ?
                                    DateAndTimeUtil.stampToDate12Netherlands("" + startTime) :
                                    DateAndTimeUtil.stampToDate11("" + startTime))
                    ))
                    .setText(R.id.tv_end_time, startTimeStr + " - " + endTimeStr);
        } else {
            helper.setText(R.id.tv_start_time, "-")
                    .setText(R.id.tv_end_time, "-");
        }

        // Shows the total and hides the deduction by default. The "12" branch reverses this, hides
        // the hourly rate and shows "-", the currency sign and the deduction; for example, a
        // deduction of "15" reads as minus, sign, 15.
        helper.setGone(R.id.ll_item_view_part_time_complete_job_total_money, true)
                .setGone(R.id.tv_item_job_deduction_money, false);
        //根据工作状态设置状态栏
        if (item.work_status.equals("5") ||
                item.work_status.equals("6") ||
                item.work_status.equals("11")) {
            // Statuses "5", "6" and "11" get the success colour. Each matched branch shows the
            // status bar and hides the direction link. A status matching no branch leaves both
            // views as the reused row last had them.
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_success))
                    .setGone(R.id.text_view_status_bar, true)
                    .setGone(R.id.tv_item_view_part_time_complete_job_direction, false);
        } else if (item.work_status.equals("3") ||
                item.work_status.equals("4") ||
                item.work_status.equals("7") ||
                item.work_status.equals("9") ||
                item.work_status.equals("10")) {
            // Statuses "3", "4", "7", "9" and "10" share the failed colour.
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_failed))
                    .setGone(R.id.text_view_status_bar, true)
                    .setGone(R.id.tv_item_view_part_time_complete_job_direction, false);
        } else if (item.work_status.equals("12")) {
            //显示扣费金额
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.orange))
                    .setGone(R.id.text_view_status_bar, true)
                    .setGone(R.id.tv_item_view_part_time_complete_job_direction, false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_total_money, false)
                    .setGone(R.id.ll_item_view_part_time_complete_job_hourly_rate, false)
                    .setGone(R.id.tv_item_job_deduction_money, true)
                    .setText(R.id.tv_item_job_deduction_money, "-" + SalaryUtils.getCurrencySignByCountry(false)
                            + item.deduction);
        } else if (item.work_status.equals("8")) {
            // Status "8" uses the active green colour.
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.part_time_job_active_green))
                    .setGone(R.id.text_view_status_bar, true)
                    .setGone(R.id.tv_item_view_part_time_complete_job_direction, false);
        } else if (item.work_status.equals("1")) {
            // Status "1" uses the active blue colour.
            helper.setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.part_time_job_active_blue))
                    .setGone(R.id.text_view_status_bar, true)
                    .setGone(R.id.tv_item_view_part_time_complete_job_direction, false);
        } else if (item.work_status.equals("2")) {
            // Status "2" shares the success colour with "5", "6" and "11".
            helper.setGone(R.id.text_view_status_bar, true)
                    .setBackgroundColor(R.id.text_view_status_bar, CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_success));
            helper.setGone(R.id.tv_item_view_part_time_complete_job_direction, false);
        }
    }
}
