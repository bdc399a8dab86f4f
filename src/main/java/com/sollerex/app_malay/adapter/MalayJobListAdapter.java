/*
 * Renders JobAdapterBean rows for a part-time job list. convert fills the image, an optional
 * weather icon, titles, pay and date, then decides whether a bottom box with incentive, deposit
 * and status views is needed. Deposit taps open a popup, incentive taps go through
 * YYRouterService, and taps on the whole job view go to the OnJobItemClickListener, which is read
 * at tap time so it may be set after binding.
 */
package com.sollerex.app_malay.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.popup.AdhocAutoTopupDepositPopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.sollerex.app_malay.R;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class MalayJobListAdapter extends BaseQuickAdapter<JobAdapterBean, BaseViewHolder> {
    public MalayJobListAdapter(List<JobAdapterBean> data) {
        super(R.layout.item_malay_partjob_list, data);
    }

    /**
     * Optional; while null, taps on the job view are ignored.
     */
    private OnJobItemClickListener mOnJobItemClickListener;

    public void setOnJobItemClickListener(OnJobItemClickListener onJobItemClickListener) {
        this.mOnJobItemClickListener = onJobItemClickListener;
    }

    @Override
    public void convert(BaseViewHolder holder, JobAdapterBean item) {
        ImageView imageView = holder.getView(R.id.iv_job_img);
        // An empty image URL sets the placeholder directly instead of starting a load, so a
        // recycled row still loses the previous job's picture.
        if (!TextUtils.isEmpty(item.getJob_image())) {
            GlideImageEngine.get().imageLoad(imageView, item.getJob_image(), com.calderio.componentservice.R.drawable.home_list_plachholder);
        } else {
            imageView.setImageResource(com.calderio.componentservice.R.drawable.home_list_plachholder);
        }
        ImageView weatherIcon = holder.getView(R.id.iv_item_malay_partjob_list_weather);
        // A weatherIcon of 0 means no icon and removes the view; any other value becomes a string
        // that CommUtils resolves to an asset path.
        if (item.weatherIcon != 0) {
            weatherIcon.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(weatherIcon, CommUtils.getAssetWeatherIconPath(String.valueOf(item.weatherIcon)));
        } else {
            weatherIcon.setVisibility(View.GONE);
        }
        // The rate reads currency sign, rate, then "/" plus the room string when job_unit is
        // "room" or the text_hr string otherwise; the featured tag shows only when topping is
        // above 0.
        holder.setText(R.id.tv_job_title, item.getJobTitle())
                .setText(R.id.tv_job_industry, item.getJob_industry_name())
                .setText(R.id.tv_job_employer, item.getJob_employer_company_name())
                .setText(R.id.tv_job_location, item.getJob_address())
                .setText(R.id.tv_hourly_rate, SalaryUtils.getCurrencySignByCountry(false) + item.getJob_hour_rate() + (!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("room") ? "/" + CommUtils.getString(com.calderio.componentservice.R.string.room) : CommUtils.getString(com.calderio.componentservice.R.string.text_hr)))
                .setGone(R.id.tv_job_featured, item.topping > 0)
                .setGone(R.id.tv_full_view, item.isFull)
                .setText(R.id.tv_total_money, SalaryUtils.getCurrencySignByCountry(false) + item.totalMoney);

        boolean isShowIncentive = item.isShowIncentive;
        boolean isDeposit = item.isDeposit;
        String buttonMsg = item.buttonMsg;
        // Both timestamps must be present; the text is the start's date from stampToDate11
        // followed by start and end times from stampToDate3, as "date start - end", and a missing
        // one gives "-".
        if (!CheckUtil.isEmpty(item.getJob_start_date()) && !CheckUtil.isEmpty(item.getJob_end_date())) {
            String startTime = DateAndTimeUtil.stampToDate3(item.getJob_start_date());
            String endTime = DateAndTimeUtil.stampToDate3(item.getJob_end_date());
            String time = DateAndTimeUtil.stampToDate11(item.getJob_start_date()) +" " + startTime+ " - " + endTime;
            holder.setText(R.id.tv_job_date, time);
        } else {
            holder.setText(R.id.tv_job_date, "-");
        }
        // The bottom box appears when any of incentive, deposit or a button message applies;
        // inside it each view shows only for its own flag, and both tap listeners are attached on
        // each bind.
        if (isShowIncentive || isDeposit || (!CheckUtil.isEmpty(buttonMsg))) {
            holder.setGone(R.id.ll_job_bottom_box, true)
                    .setGone(R.id.ll_incentive_deposit_box, isShowIncentive || isDeposit)
                    .setGone(R.id.tv_job_incentive, isShowIncentive)
                    .setGone(R.id.tv_job_deposit, isDeposit)
                    .setGone(R.id.tv_job_status, !CheckUtil.isEmpty(buttonMsg))
                    .setText(R.id.tv_job_status, buttonMsg)
                    .setOnClickListener(R.id.tv_job_deposit, v -> new XPopup.Builder(mContext).moveUpToKeyboard(false)
                            .hasShadowBg(true)
                            .asCustom(new AdhocAutoTopupDepositPopup(mContext, () -> YYLogUtils.w("点击确定")))
                            .show())
                    .setOnClickListener(R.id.tv_job_incentive, v -> {
                        // The router field may be null, and a tap then does nothing.
                        IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                        if (partTimeComponentService != null) {
                            partTimeComponentService.startIncentiveProgramActivity();
                        }
                    });
        } else {
            holder.setGone(R.id.ll_job_bottom_box, false);
        }


        // The position is read from the holder at tap time rather than captured during bind, so it
        // matches the row's current place in the list.
        holder.setOnClickListener(R.id.job_view, v -> {
            if (mOnJobItemClickListener != null) {
                mOnJobItemClickListener.jobItemClick(holder.getPosition(), item.getJob_id());
            }
        });

    }

    public interface OnJobItemClickListener {
        void jobItemClick(int position, String jobId);
    }
}
