/*
 * Fills the JobView of each view_job_root row from a JobAdapterBean for the list of jobs waiting
 * for review. convert copies photo, title, rate, schedule and badge flags into the view and wires
 * the deposit popup and row click. The mIsShowStatus flag decides whether a status badge is drawn,
 * and the badge colour depends on job_status. Row taps go to the listener given to
 * setOnJobItemClickListener, with the row position and job id.
 */
package com.fenridor.yyjobs.adapter.job;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.widget.popup.AdhocAutoTopupDepositPopup;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.widget.JobView;
import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * @Note: 待审核job
 */

public class JobLWaitingAdapter extends BaseQuickAdapter<JobAdapterBean, BaseViewHolder> {
    /**
     * Defaults to true, so status badges show until setIsShowStatus(false) is called.
     */
    private boolean mIsShowStatus = true;
    private Activity mContext;
    private OnJobItemClickListener mOnJobItemClickListener;

    public JobLWaitingAdapter(Activity context, List<JobAdapterBean> data) {
        super(R.layout.view_job_root, data);
        this.mContext = context;

    }

    /**
     * notifyDataSetChanged rebinds every row, so the new flag also reaches rows already on screen.
     */
    public void setIsShowStatus(boolean isShowStatus) {
        this.mIsShowStatus = isShowStatus;
        notifyDataSetChanged();
    }

    public void setOnJobItemClickListener(OnJobItemClickListener onJobItemClickListener) {
        this.mOnJobItemClickListener = onJobItemClickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, JobAdapterBean data) {
        // If the bean or the job_view is missing, the row is left as it is and nothing below runs.
        JobView jobView = helper.getView(R.id.job_view);
        if (data == null || jobView == null) return;
        jobView.setJobPhoto(data.getJob_image());
        // The topping marker shows for any positive topping count; zero or a negative count hides
        // it.
        jobView.setToppingVisibility(data.topping > 0 ? true : false);
        // The red packet marker shows if either red_packet or prize_packet has text.
        jobView.setRedPacketVisibility(!TextUtils.isEmpty(data.red_packet) || !TextUtils.isEmpty(data.prize_packet));
        // Only the joining string differs between branches: is_hiring_netherlands when APP_COUNTRY
        // is 19, otherwise is_hiring, placed between company name and job title.
        if(BaseApplication.APP_COUNTRY == 19) {
            jobView.setJobTitle(data.getJob_employer_company_name() + mContext.getString(com.calderio.componentservice.R.string.is_hiring_netherlands) + data.getJobTitle());
        } else {
            jobView.setJobTitle(data.getJob_employer_company_name() + mContext.getString(com.calderio.componentservice.R.string.is_hiring) + data.getJobTitle());
        }
        jobView.setJobTypeTV(data.getJob_industry_name());
        jobView.setJobLocation(data.getJob_address());
        jobView.setJobRate(data.getJob_hour_rate());
        jobView.setJobSchedule(data.getJob_start_date(), data.getJob_end_date());
        jobView.setJobIsFull(data.isFull);
        jobView.isShowDeposit(data.isDeposit);
        jobView.isShowIncentive(data.isShowIncentive);
        // The VIP badge shows only when vip is exactly "1"; an empty value or other text such as
        // "0" hides it.
        jobView.setVIPVisibility(CheckUtil.isEmpty(data.vip) || !data.vip.equals("1") ? false : true);
        if (!TextUtils.isEmpty(data.job_unit)) {
            jobView.setUnit(data.job_unit);
        }
        //仅 event 单位显示预计收入
        if (!TextUtils.isEmpty(data.job_unit) && data.job_unit.equals("event")) {
            jobView.setEstGone(false);
        } else {
            jobView.setEstGone(true);
        }
        //监听事件
        jobView.setOnDepositListener(() -> {
            new XPopup.Builder(mContext).moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .asCustom(new AdhocAutoTopupDepositPopup(mContext, () -> {
                        YYLogUtils.w("点击确定");
                    })).show();
        });
        jobView.setIncentiveListener();
        jobView.setTotalMoney(data.totalMoney, data.job_unit, data.estimated_salary);
        //显示状态
        if (mIsShowStatus) {
            if (!TextUtils.isEmpty(data.getInfo())) {
                // Status 1 or 2 gets the failed background and any other status the success one;
                // for example, job_status 3 with non-empty info uses status_text_bg_success.
                if (data.getJob_status() != 1 && data.getJob_status() != 2) {
                    jobView.setJobStatusBGColor(CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_success));
                } else {
                    jobView.setJobStatusBGColor(CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_failed));
                }
                jobView.setJobStatus(View.VISIBLE, data.getInfo());
            } else {
                // Without info text the badge shows the fixed label "Pending." on the failed
                // background, whatever job_status is.
                jobView.setJobStatusBGColor(CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_failed));
                jobView.setJobStatus(View.VISIBLE, "Pending.");
            }
        } else {
            jobView.setJobStatus(View.GONE, "");
        }
        // The position is read from the holder when the tap happens, while the job id comes from
        // the bean bound here; with no listener set the tap does nothing.
        helper.setOnClickListener(R.id.job_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnJobItemClickListener != null) {
                    mOnJobItemClickListener.jobItemClick(helper.getPosition(), data.getJob_id());
                }
            }
        });
    }


    /**
     * Gets the adapter position of the tapped row and that row's job id.
     */
    public interface OnJobItemClickListener {
        void jobItemClick(int position, String job_id);
    }
}
