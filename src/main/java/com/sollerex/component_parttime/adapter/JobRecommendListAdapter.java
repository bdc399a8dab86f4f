/*
 * Binds JobView cards for a recommended-job list. For each card it fills the fields from
 * JobAdapterBean and chooses the status badge, the estimate flag and the deposit popup. Card taps
 * are reported with the position and job id. needShowTitleDate, fixed in the constructor, turns on
 * a date header above each group. Per-row logic then hides the header on rows that continue the
 * previous group. setIsShowStatus turns all status badges on or off and rebinds every row.
 */
package com.sollerex.component_parttime.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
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

public class JobRecommendListAdapter extends BaseQuickAdapter<JobAdapterBean, BaseViewHolder> {


    /**
     * The Activity is kept because XPopup and the deposit popup are built on it.
     */
    private Activity mContext;
    private boolean needShowTitleDate;
    private boolean mIsShowStutus = true;
    private OnJobItemClickListener mOnJobItemClickListener;

    public void setIsShowStatus(boolean isShowStatus) {
        // notifyDataSetChanged rebinds all rows so the new flag takes effect on rows already on
        // screen.
        mIsShowStutus = isShowStatus;
        notifyDataSetChanged();
    }

    public void setOnJobItemClickListener(OnJobItemClickListener onJobItemClickListener) {
        this.mOnJobItemClickListener = onJobItemClickListener;
    }

    public JobRecommendListAdapter(Activity context, List<JobAdapterBean> data, boolean needShowTitleDate) {
        super(R.layout.view_job_recomment_root, data);
        mContext = context;
        this.needShowTitleDate = needShowTitleDate;
    }

    @Override
    public void convert(BaseViewHolder helper, JobAdapterBean item) {

        // A null item, or a layout without job_view, returns early and leaves the row as it was
        // last bound.
        if (item == null) {
            return;
        }
        JobView jobView = helper.getView(R.id.job_view);
        if (jobView == null) return;
        //job图片
        jobView.setJobPhoto(item.getJob_image());

        /**置顶和红包**/
        jobView.setToppingVisibility(item.topping > 0);
        // The red-packet marker shows when either red_packet or prize_packet is non-empty.
        jobView.setRedPacketVisibility(!TextUtils.isEmpty(item.red_packet) || !TextUtils.isEmpty(item.prize_packet));
        //job标题
        if (BaseApplication.APP_COUNTRY == 19) {
            jobView.setJobTitle(
                    item.getJob_employer_company_name()
                            + CommUtils.getString(com.calderio.componentservice.R.string.is_hiring_netherlands)
                            + item.getJobTitle());
        } else {
            jobView.setJobTitle(
                    item.getJob_employer_company_name() +
                            CommUtils.getString(com.calderio.componentservice.R.string.is_hiring) +
                            InterNationalUtils.getJobTitle(item.getJobTitle(), item.client));
        }

        //industry name
        jobView.setJobTypeTV(item.getJob_industry_name());

        //工作地点
        jobView.setJobLocation(item.getJob_address());
        //工作薪资
        jobView.setJobRate(item.getJob_hour_rate());
        //工作的日期
        jobView.setJobSchedule(item.getJob_start_date(), item.getJob_end_date());
        jobView.setJobIsFull(item.isFull);
        jobView.isShowDeposit(item.isDeposit);
        jobView.isShowIncentive(item.isShowIncentive);
        jobView.setCooperateMerchantSalary(item.cooperate, item.job_hour_rate_text);
        if (!TextUtils.isEmpty(item.job_unit)) {
            jobView.setUnit(item.job_unit);
        }
        // setEstGone receives false when cooperate equals "1", or when job_unit lowercases to
        // "event" (so "Event" also matches). In every other case it receives true.
        if (!CheckUtil.isEmpty(item.cooperate) && item.cooperate.equals("1")) {
            jobView.setEstGone(false);
        } else if (!TextUtils.isEmpty(item.job_unit) && item.job_unit.toLowerCase().equals("event")) {
            jobView.setEstGone(false);
        } else {
            jobView.setEstGone(true);
        }
        // The deposit popup is built on the stored Activity. Its confirm callback only writes a
        // log line.
        jobView.setOnDepositListener(() -> {
            new XPopup.Builder(mContext)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .asCustom(new AdhocAutoTopupDepositPopup(mContext, () -> YYLogUtils.w("点击确定")))
                    .show();
        });
        jobView.setIncentiveListener();
        jobView.setJobMsg(item.buttonMsg);
        jobView.setTotalMoney(item.totalMoney, item.job_unit, item.estimated_salary);

        // With status display on and non-empty info, the info text shows on the failed colour for
        // status 4 or 9, and on the success colour otherwise. With empty info, only status 1 shows
        // a badge, the fixed pending text. Every other status hides it.
        if (mIsShowStutus) {
            if (!TextUtils.isEmpty(item.getInfo())) {
                if (item.getJob_status() == 4 || item.getJob_status() == 9) {
                    jobView.setJobStatusBGColor(CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_failed));
                } else {
                    jobView.setJobStatusBGColor(CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_success));
                }
                jobView.setJobStatus(View.VISIBLE, item.getInfo());
            } else {
                if (item.getJob_status() == 1) {
                    jobView.setJobStatusBGColor(CommUtils.getColor(com.calderio.componentservice.R.color.status_text_bg_failed));
                    jobView.setJobStatus(View.VISIBLE, "Jobs Status: Pending.");
                } else {
                    jobView.setJobStatus(View.GONE, "");
                }
            }
        } else {
            jobView.setJobStatus(View.GONE, "");
        }
        // The listener is checked at tap time, so it can be set after rows are bound. It receives
        // the holder's position and the job id.
        helper.setOnClickListener(R.id.job_view, v -> {
            if (mOnJobItemClickListener != null) {
                mOnJobItemClickListener.jobItemClick(helper.getPosition(), item.getJob_id());
            }
        });
        int position = helper.getPosition();
        // holder positions are one ahead of mData; hide the date header when this item shares the previous item's group date
        boolean showDate = needShowTitleDate;
        // The check needs position 2 or more, so positions 0 and 1 keep needShowTitleDate. At
        // position 3, mData[2] and mData[1] are compared. If their groupDate values are equal, the
        // header is hidden. showDate can only be switched off here, so needShowTitleDate false
        // hides every header.
        if (position - 1 > 0 && mData.get(position - 1).groupDate == mData.get(position - 2).groupDate) {
            showDate = false;
        }
        // APP_COUNTRY 10, 16 and 19 each use their own stampToDate12 formatter, and every other
        // country uses stampToDate11. The text is set even when the header ends up gone.
        helper.setText(com.calderio.componentservice.R.id.text_view_joblist_date, BaseApplication.APP_COUNTRY == 10 ?
                DateAndTimeUtil.stampToDate12Korea(item.getJob_start_date())
                : (BaseApplication.APP_COUNTRY == 16 ?
                DateAndTimeUtil.stampToDate12Germany(item.getJob_start_date()) :
                (BaseApplication.APP_COUNTRY == 19 ?
                        DateAndTimeUtil.stampToDate12Netherlands(item.getJob_start_date()) :
                        DateAndTimeUtil.stampToDate11(item.getJob_start_date()))))
                .setGone(com.calderio.componentservice.R.id.ll_date_root, showDate);
    }

    /**
     * This callback receives the card's position and the job id as a String.
     */
    public interface OnJobItemClickListener {
        void jobItemClick(int position, String id);
    }
}
