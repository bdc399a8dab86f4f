/*
 * Binds one job row per JobAdapterBean into the item layout: image or placeholder, title,
 * industry, employer, address, hourly rate with unit, featured and full tags, total money, a date
 * range, and an optional bottom box. The bottom box holds incentive and deposit tags and a status
 * message. convert runs on every bind, so it resets each view's visibility and click listeners
 * from the current item rather than relying on a recycled row's old state. Row taps are passed to
 * an OnJobItemClickListener with the position and job id; the deposit and incentive tags open a
 * popup or an activity directly.
 */
package com.sollerex.app_uae.adapter;

import android.text.TextUtils;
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
import com.sollerex.app_uae.R;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class UaeJobListAdapter extends BaseQuickAdapter<JobAdapterBean, BaseViewHolder> {
    /**
     * Callback for a tap on a whole row, giving the holder's position at tap time and the bean's
     * job id.
     */
    public interface OnJobItemClickListener {
        void jobItemClick(int position, String job_id);
    }

    /**
     * Stays null until setOnJobItemClickListener is called; while null, row taps do nothing.
     */
    private OnJobItemClickListener mOnJobItemClickListener;

    public void setOnJobItemClickListener(OnJobItemClickListener onJobItemClickListener) {
        mOnJobItemClickListener = onJobItemClickListener;
    }

    public UaeJobListAdapter(List<JobAdapterBean> data) {
        // The list given here is the adapter's backing data, so whoever owns it must change that
        // same list and then call a notify method.
        super(R.layout.item_uae_partjob_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JobAdapterBean item) {
        ImageView iv_logo = helper.getView(R.id.iv_job_img);
        // Glide is used only for a non-empty URL, with the placeholder shown while loading; an
        // empty URL sets the placeholder directly so a recycled row never keeps a previous job's
        // image.
        if (!TextUtils.isEmpty(item.getJob_image())) {
            GlideImageEngine.get().imageLoad(iv_logo,
                    item.getJob_image(),
                    com.calderio.componentservice.R.drawable.home_list_plachholder);
        } else {
            iv_logo.setImageResource(com.calderio.componentservice.R.drawable.home_list_plachholder);
        }

        // The rate text is currency sign + job_hour_rate + unit suffix: for job_unit "room" the
        // suffix is "/" plus the room string, otherwise the text_hr string is appended as is, e.g.
        // sign, "25" and text_hr.
        helper.setText(R.id.tv_job_title, item.getJobTitle())
                .setText(R.id.tv_job_industry, item.getJob_industry_name())
                .setText(R.id.tv_job_employer, item.getJob_employer_company_name())
                .setText(R.id.tv_job_location, item.getJob_address())
                .setText(R.id.tv_hourly_rate, SalaryUtils.getCurrencySignByCountry(false) + item.getJob_hour_rate()
                        + (!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("room")
                        ? "/" + CommUtils.getString(com.calderio.componentservice.R.string.room)
                        : CommUtils.getString(com.calderio.componentservice.R.string.text_hr)))
                //置顶
                .setGone(R.id.tv_job_featured, item.topping > 0)
                //满员
                .setGone(R.id.tv_full_view, item.isFull)
                //总额设置布局
                .setText(R.id.tv_total_money, SalaryUtils.getCurrencySignByCountry(false) + (item.totalMoney))
        ;

        // Copied into final locals so the click lambdas below read this bind's values.
        final boolean isShowIncentive = item.isShowIncentive;
        final boolean isDeposit = item.isDeposit;
        final String buttonMsg = item.buttonMsg;

        // Both timestamps must be non-empty. The text is stampToDate11(start), a space,
        // stampToDate3(start), " - ", stampToDate3(end); if either is missing the row shows "-".
        if (!CheckUtil.isEmpty(item.getJob_start_date()) && !CheckUtil.isEmpty(item.getJob_end_date())) {
            String stratTime = DateAndTimeUtil.stampToDate3(item.getJob_start_date());
            String endTime = DateAndTimeUtil.stampToDate3(item.getJob_end_date());
            String str = DateAndTimeUtil.stampToDate11(item.getJob_start_date()) + " " + stratTime + " - " + endTime;
            helper.setText(R.id.tv_job_date, str);
        } else {
            helper.setText(R.id.tv_job_date, "-");
        }

        // The bottom box shows if any of the three applies, e.g. deposit only: the box and its
        // incentive/deposit row are shown, the incentive tag and status text hidden. The deposit
        // tap opens a keyboard-fixed popup with a shadow whose confirm callback only logs; the
        // incentive tap routes to the incentive program screen.
        if (isShowIncentive || isDeposit || !CheckUtil.isEmpty(buttonMsg)) {
            //底部折扣/抵押金布局和状态布局
            helper.setGone(R.id.ll_job_bottom_box, true)
                    //折扣和抵押金布局处理
                    .setGone(R.id.ll_incentive_deposit_box, isShowIncentive || isDeposit)
                    .setGone(R.id.tv_job_incentive, isShowIncentive)
                    .setGone(R.id.tv_job_deposit, isDeposit)
                    //状态布局处理
                    .setGone(R.id.tv_job_status, !CheckUtil.isEmpty(buttonMsg))
                    .setText(R.id.tv_job_status, buttonMsg)
                    //添加点击事件
                    .setOnClickListener(R.id.tv_job_deposit, v1 -> {
                        //存抵押金
                        new XPopup.Builder(mContext)
                                .moveUpToKeyboard(false)
                                .hasShadowBg(true)
                                .asCustom(new AdhocAutoTopupDepositPopup(mContext, () -> YYLogUtils.w("点击确定"))
                                )
                                .show();
                    })
                    .setOnClickListener(R.id.tv_job_incentive, v1 -> {
                        //跳转折扣说明
                        IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                        // The router service can be null, in which case the tap does nothing.
                        if (partTimeComponentService != null) {
                            partTimeComponentService.startIncentiveProgramActivity();
                        }

                    })
            ;
        } else {
            //不显示底部折扣/抵押金布局和状态布局
            helper.setGone(R.id.ll_job_bottom_box, false);
        }
        // getPosition is read at tap time, not bind time, so the reported position follows inserts
        // done with notifyItemRangeInserted.
        helper.setOnClickListener(R.id.job_view, view -> {
            if (mOnJobItemClickListener != null) {
                mOnJobItemClickListener.jobItemClick(helper.getPosition(), item.getJob_id());
            }
        });

    }
}
