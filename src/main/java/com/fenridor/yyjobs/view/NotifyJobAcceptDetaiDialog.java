/*
 * Dialog announcing an accepted job: a start date, a start–end range, a "type is hiring title"
 * header, the job image, the hourly rate and the total pay worked out from the job length. The
 * three-argument constructor fills everything and sets the content last. APP_COUNTRY 19 swaps in
 * the Netherlands date formatters and hiring string. The detail button dismisses and then calls
 * chooseYes on the listener set by setOnChooseClickListener, if there is one.
 */
package com.fenridor.yyjobs.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;

public class NotifyJobAcceptDetaiDialog extends Dialog {
    /**
     * Optional. With none set, the detail button only dismisses.
     */
    private OnChooseClickListener mListener;

    public NotifyJobAcceptDetaiDialog(@NonNull Context context, JobDetailInfo.JobDetail jobDetail) {
        // Uses the filter-dialog theme when no theme is passed.
        this(context, R.style.Theme_location_filter_dialog, jobDetail);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.mListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public NotifyJobAcceptDetaiDialog(@NonNull Context context, int themeResId, JobDetailInfo.JobDetail jobDetail) {
        super(context, themeResId);
        View view = CommUtils.inflate(com.fenridor.yyjobs.R.layout.dialog_notify_accept_job);
        // Must run before the content is set at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView ivPic = view.findViewById(com.fenridor.yyjobs.R.id.iv_job_img);
        TextView employerNameTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_employer_name);
        TextView startTimeTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_start_time);
        TextView endTimeTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_end_time);
        TextView hourRateTv = view.findViewById(com.fenridor.yyjobs.R.id.text_view_job_rate);
        TextView tvItemJobTotalMoney = view.findViewById(com.fenridor.yyjobs.R.id.tv_item_job_total_money);
        TextView btnJobDetail = view.findViewById(com.fenridor.yyjobs.R.id.btn_job_detail);
        ImageView ivClose = view.findViewById(com.fenridor.yyjobs.R.id.iv_close);

        if (jobDetail != null) {
            String jobType = jobDetail.getJob().getDescription().getJob_type();
            String job_title = jobDetail.getJob().getJob_title();
            String job_start = jobDetail.getJob().getDescription().job_start;
            String job_end = jobDetail.getJob().getDescription().job_end;
            String job_image = jobDetail.getJob().getDescription().getJob_image();
            String hourly_rate = jobDetail.getJob().getDescription().getHourly_rate();
            // The start date uses the same formatter for every country; only the range below
            // changes for country 19.
            startTimeTv.setText(DateAndTimeUtil.stampToDate11(job_start));
            String start_time = DateAndTimeUtil.stampToDate3(job_start);
            String end_time = DateAndTimeUtil.stampToDate3(job_end);
            if (BaseApplication.APP_COUNTRY == 19) {
                start_time = DateAndTimeUtil.stampToDate3Netherlands(job_start);
                end_time = DateAndTimeUtil.stampToDate3Netherlands(job_end);
            }
            endTimeTv.setText(start_time + " - " + end_time);
            if (!CheckUtil.isEmpty(jobType)) {
                if (BaseApplication.APP_COUNTRY == 19) {
                    // job_title is appended even when it is empty; only jobType decides whether
                    // the header is set.
                    employerNameTv.setText(jobType + CommUtils.getString(R.string.is_hiring_netherlands) + job_title);
                } else {
                    employerNameTv.setText(jobType + CommUtils.getString(R.string.is_hiring) + job_title);
                }
            }
            if (!CheckUtil.isEmpty(job_image)) {
                GlideImageEngine.get().imageLoad(ivPic, job_image, com.calderio.ninegrid.R.drawable.layer_main_placeholder);
            }
            if (!CheckUtil.isEmpty(hourly_rate)) {
                hourRateTv.setText(SalaryUtils.getCurrencySignByCountry(false) + hourly_rate);

                // The stamp difference is divided by 60 with long division, then multiplied by the
                // hourly rate over 60. For example, a difference of 5430 gives 90 (the 30 is
                // dropped), and a rate of "12" gives 0.2, so total is "18.0". Both stamps must be
                // whole-number text and the rate must parse as a float, or the constructor throws.
                String total = (Long.parseLong(job_end) - Long.parseLong(job_start)) / 60 * (Float.parseFloat(hourly_rate) / 60) + "";
                total = NumberUtils.formatZhengNum(total);
                // Uses the same currency sign as the hourly rate above.
                tvItemJobTotalMoney.setText(SalaryUtils.getCurrencySignByCountry(false) + total);
            }
        }
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        btnJobDetail.setOnClickListener(v -> {
            dismiss();
            // The dialog is already dismissed when the listener runs.
            if (mListener != null) {
                mListener.chooseYes();
            }
        });
        setCancelable(true);// 允许返回键关闭Dialog
        // The back key closes the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

    public interface OnChooseClickListener {
        void chooseYes();
    }
}
