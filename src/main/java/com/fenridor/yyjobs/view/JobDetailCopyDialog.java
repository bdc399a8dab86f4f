/*
 * Dialog showing a job card: the job type, a formatted line joining type, title and work dates,
 * the job image and the hourly rate with a currency sign. The three-argument constructor inflates
 * the layout, fills the views from the JobDetail and sets the content last. APP_COUNTRY 19
 * switches the date formatters to their Netherlands variants. The close icon only dismisses; the
 * detail button dismisses and then opens the job's detail page through the router.
 */
package com.fenridor.yyjobs.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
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
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;

public class JobDetailCopyDialog extends Dialog {
    private OnChooseClickListener mListener;

    public JobDetailCopyDialog(@NonNull Context context, JobDetailInfo.JobDetail jobDetail) {
        // Uses the filter-dialog theme when no theme is passed.
        this(context, R.style.Theme_location_filter_dialog, jobDetail);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.mListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public JobDetailCopyDialog(@NonNull Context context, int themeResId, JobDetailInfo.JobDetail jobDetail) {
        super(context, themeResId);
        View view = CommUtils.inflate(com.fenridor.yyjobs.R.layout.dialog_job_detail_copy);
        // Dialog requires window features to be requested before any content is set, which is why
        // setContentView comes at the very end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView ivPic = view.findViewById(com.fenridor.yyjobs.R.id.iv_job_img);
        TextView employerNameTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_employer_name);
        TextView contentTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_content);
        TextView hourRateTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_hour_rate);
        TextView btnJobDetail = view.findViewById(com.fenridor.yyjobs.R.id.btn_job_detail);
        ImageView ivClose = view.findViewById(com.fenridor.yyjobs.R.id.iv_close);

        // With a null jobDetail the views keep their layout defaults and the detail button only
        // dismisses. A non-null one must have non-null getJob() and getDescription(), or the chain
        // below throws.
        if (jobDetail != null) {
            String jobType = jobDetail.getJob().getDescription().getJob_type();
            String job_title = jobDetail.getJob().getJob_title();
            String job_start = jobDetail.getJob().getDescription().job_start;
            String job_end = jobDetail.getJob().getDescription().job_end;
            String job_image = jobDetail.getJob().getDescription().getJob_image();
            String hourly_rate = jobDetail.getJob().getDescription().getHourly_rate();
            String work_date;
            // Both branches build "start - end, day", with the third part taken from job_start by
            // a different formatter than the range.
            if (BaseApplication.APP_COUNTRY == 19) {
                work_date = DateAndTimeUtil.stampToDate3Netherlands(job_start) + " - " + DateAndTimeUtil.stampToDate3Netherlands(job_end) + ", " + DateAndTimeUtil.stampToDate11Netherlands(job_start);
            } else {
                work_date = DateAndTimeUtil.stampToDate3(job_start) + " - " + DateAndTimeUtil.stampToDate3(job_end) + ", " + DateAndTimeUtil.stampToDate(job_start);
            }
            if (!CheckUtil.isEmpty(jobType)) {
                employerNameTv.setText(jobType);
            }
            // The separators are always concatenated into work_date, so in practice the content
            // line depends on the title and type being present.
            if (!CheckUtil.isEmpty(job_title) && !CheckUtil.isEmpty(jobType) && !CheckUtil.isEmpty(work_date)) {
                // The string resource must take three %s slots in the order type, title, date. It
                // passes through Html.fromHtml, so it may carry markup.
                String contentText = String.format(CommUtils.getString(R.string.dialog_job_copy_detail_content),
                        jobType,
                        job_title,
                        work_date);
                contentTv.setText(Html.fromHtml(contentText));
            }
            if (!CheckUtil.isEmpty(job_image)) {
                // The placeholder drawable shows until Glide finishes loading or if the load
                // fails.
                GlideImageEngine.get().imageLoad(ivPic, job_image, com.calderio.ninegrid.R.drawable.layer_main_placeholder);
            }
            if (!CheckUtil.isEmpty(hourly_rate)) {
                hourRateTv.setText(SalaryUtils.getCurrencySignByCountry(true, true) + hourly_rate);
            }
        }
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        btnJobDetail.setOnClickListener(v -> {
            dismiss();
            if (jobDetail != null) {
                // Appending "" turns the job id into the String the router expects.
                YYRouterService.countryPageService.startPartJobDetailActivity(jobDetail.getJob().getJob_id() + "");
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
