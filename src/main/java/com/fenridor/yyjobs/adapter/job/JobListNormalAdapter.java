/*
 * Fills the JobView of each view_job_root row from a JobAdapterBean for the general job list.
 * convert sets the photo, badges, a title chosen by APP_COUNTRY, the rate, the schedule, the
 * button message and the cooperate salary. It then decides whether the estimated income shows and,
 * while mIsShowStatus is on, how the status badge looks. Row taps go to the listener given to
 * setOnJobItemClickListener, with position and job id. Calling setIsShowStatus rebinds all rows.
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
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.widget.popup.AdhocAutoTopupDepositPopup;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.widget.JobView;
import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * @Note: 通用列表适配器
 */

public class JobListNormalAdapter extends BaseQuickAdapter<JobAdapterBean, BaseViewHolder> {
    /**
     * Starts true; setIsShowStatus(false) hides every status badge on the next bind.
     */
    private boolean mIsShowStatus = true;
    private Activity mContext;
    private OnJobItemClickListener mOnJobItemClickListener;

    public JobListNormalAdapter(Activity context, List<JobAdapterBean> data) {
        super(R.layout.view_job_root, data);
        this.mContext = context;

    }

    /**
     * notifyDataSetChanged makes the flag change take effect on rows already shown.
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
        JobView jobView = helper.getView(R.id.job_view);
        // Rows without a bean or without job_view are skipped entirely.
        if (data == null || jobView == null) return;
        jobView.setJobPhoto(data.getJob_image());
        // The topping marker needs a topping value above zero.
        jobView.setToppingVisibility(data.topping > 0 ? true : false);
        // Either a red_packet or a prize_packet text is enough to show the red packet marker.
        jobView.setRedPacketVisibility(!TextUtils.isEmpty(data.red_packet) || !TextUtils.isEmpty(data.prize_packet));
        // VIP shows only for vip equal to "1"; empty or other values hide it.
        jobView.setVIPVisibility(CheckUtil.isEmpty(data.vip) || !data.vip.equals("1") ? false : true);
        // When APP_COUNTRY is 19 the raw job title follows is_hiring_netherlands. Otherwise the
        // title is first passed with the bean's client through InterNationalUtils.getJobTitle.
        if (BaseApplication.APP_COUNTRY == 19) {
            jobView.setJobTitle(data.getJob_employer_company_name() + mContext.getString(com.calderio.componentservice.R.string.is_hiring_netherlands) + data.getJobTitle());
        } else {
            jobView.setJobTitle(data.getJob_employer_company_name() + mContext.getString(com.calderio.componentservice.R.string.is_hiring) + InterNationalUtils.getJobTitle(data.getJobTitle(), data.client));
        }
        jobView.setJobTypeTV(data.getJob_industry_name());
        jobView.setJobLocation(data.getJob_address());
        jobView.setJobRate(data.getJob_hour_rate());
        jobView.setJobSchedule(data.getJob_start_date(), data.getJob_end_date());
        jobView.setJobIsFull(data.isFull);
        jobView.isShowDeposit(data.isDeposit);
        jobView.isShowIncentive(data.isShowIncentive);
        // The filling_soon flag drives the book-now marker.
        jobView.isShowBookNowIv(data.filling_soon);
        //监听事件
        jobView.setOnDepositListener(() -> {
            new XPopup.Builder(mContext).moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .asCustom(new AdhocAutoTopupDepositPopup(mContext, () -> {
                        YYLogUtils.w("点击确定");
                    })).show();
        });
        jobView.setIncentiveListener();
        jobView.setJobMsg(data.buttonMsg);
        jobView.setTotalMoney(data.totalMoney, data.job_unit, data.estimated_salary);
        // Passes the cooperate flag and the hourly rate text as given, before the unit and
        // estimate visibility are decided below.
        jobView.setCooperateMerchantSalary(data.cooperate, data.job_hour_rate_text);
        if (!TextUtils.isEmpty(data.job_unit)) {
            jobView.setUnit(data.job_unit);
        }
        //合作商家或 event 单位显示预计收入
        if (!CheckUtil.isEmpty(data.cooperate) && data.cooperate.equals("1")) {
            jobView.setEstGone(false);
        } else if (!TextUtils.isEmpty(data.job_unit) && data.job_unit.toLowerCase().equals("event")) {
            jobView.setEstGone(false);
        } else {
            jobView.setEstGone(true);
        }
        //显示状态
        if (mIsShowStatus) {
            if (!TextUtils.isEmpty(data.getInfo())) {
                // With info present, status 4, 9 or 12 gets the failed background and any other
                // value the success one; for example, job_status 4 shows the info text on
                // status_text_bg_failed.
                if (data.getJob_status() != 4 && data.getJob_status() != 9 && data.getJob_status() != 12) {
                    jobView.setJobStatusBGColor(CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_success));
                } else {
                    jobView.setJobStatusBGColor(CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_failed));
                }
                jobView.setJobStatus(View.VISIBLE, data.getInfo());
            } else {
                // Without info, only status 1 shows a badge, with the fixed pending label; any
                // other status hides the badge.
                if (data.getJob_status() == 1) {
                    jobView.setJobStatusBGColor(CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_failed));
                    jobView.setJobStatus(View.VISIBLE, "Jobs Status: Pending.");
                } else {
                    jobView.setJobStatus(View.GONE, "");
                }
            }
        } else {
            jobView.setJobStatus(View.GONE, "");
        }
        // The position comes from the holder at tap time and the job id from the bean bound here;
        // taps are ignored when no listener is set.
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
     * Gets the tapped row's adapter position and its job id.
     */
    public interface OnJobItemClickListener {
        void jobItemClick(int posit, String job_id);
    }
}
