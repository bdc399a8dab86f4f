/*
 * Binds MC records to item_mc_pending rows: the first MC image, employer logo, a status label and
 * color, the job's total pay, rate, schedule, remark and reject reason. The isPendingType flag
 * given at construction is read on each bind. Total pay is hours times hourly rate, converted
 * again for some country codes. Taps on the MC image reach the host through the adapter's child
 * click callback.
 */
package com.sollerex.component_parttime.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.MCHandlerList;

import java.util.List;

public class PendingMCAdapter extends BaseQuickAdapter<MCHandlerList, BaseViewHolder> {
    /**
     * Fixed for the adapter's life and read only by the first visibility call on the reject reason
     * view.
     */
    private boolean isPendingType;

    public PendingMCAdapter(@Nullable List<MCHandlerList> data, boolean isPendingType) {
        super(R.layout.item_mc_pending, data);
        this.isPendingType = isPendingType;
    }

    @Override
    public void convert(BaseViewHolder helper, MCHandlerList item) {
        //判断拒绝理由是否展示
        helper.setGone(R.id.tv_reject_reason, isPendingType ? true : false);

        //MC凭证图片
        ImageView imageView = helper.getView(R.id.iv_mc_img);
        // item.image must hold at least one entry, otherwise get(0) throws; only the first image
        // is shown.
        GlideImageEngine.get().imageLoad(imageView, item.image.get(0), com.calderio.componentservice.R.drawable.upload_placeholder_icon);

        //公司头像
        ImageView ivJobPhoto = helper.getView(R.id.image_view_job_photo);
        GlideImageEngine.get().imageLoad(ivJobPhoto, item.employer_logo, com.calderio.componentservice.R.drawable.home_list_plachholder);

        //根据状态显示不同文字和颜色
        String mcStatus = "";
        int color = 0;
        // Status 1 and 2 get their own labels; any other value, including 0, shows "Reject".
        if (item.status == 1) {
            //待审核
            color = Color.parseColor("#0689FB");
            mcStatus = "Pending";
        } else if (item.status == 2) {
            //审核通过
            color = Color.parseColor("#09D250");
            mcStatus = "Approved";
        } else {
            //审核拒绝
            color = Color.parseColor("#FF0000");
            mcStatus = "Reject";
        }

        //MC显示总金额
        String  totalPrice = NumberUtils.formatZhengNum(item.job_hour * Float.parseFloat(item.job_hour_rate) + "");
        // For country codes 4, 8, 9, 10 and 11 the formatted total is passed once more through
        // amountConversion.
        if(BaseApplication.APP_COUNTRY == 4
                || BaseApplication.APP_COUNTRY == 8
                || BaseApplication.APP_COUNTRY == 9
                || BaseApplication.APP_COUNTRY == 10
                || BaseApplication.APP_COUNTRY == 11){
            totalPrice = NumberUtils.amountConversion(String.valueOf(totalPrice));
        }

        helper.setText(R.id.tv_job_title, item.job_title)
                .setText(R.id.tv_start_time, item.job_date)
                .setText(R.id.tv_end_time, item.job_time)
                .setText(R.id.text_view_job_rate, "$" + item.job_hour_rate)
                .setText(R.id.tv_item_job_total_money, SalaryUtils.getCurrencySignByCountry(false) + totalPrice)
                .setText(R.id.text_view_job_type, item.job_industry)
                .setText(R.id.text_view_job_location, item.job_address)
                .setText(R.id.tv_remark, item.remark)
                .setText(R.id.tv_mc_status, mcStatus)
                .setTextColor(R.id.tv_mc_status, color)
                .setGone(R.id.tv_reject_reason, !CheckUtil.isEmpty(item.reject_reason))
                .setText(R.id.tv_reject_reason, !CheckUtil.isEmpty(item.reject_reason) ? item.reject_reason : "")
                .addOnClickListener(R.id.iv_mc_img);

        // Exactly "room" switches the unit label to "/" plus the room string; empty or any other
        // unit shows the hour text.
        if (!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("room")) {
            helper.setText(R.id.tv_hr, "/" +CommUtils.getString(com.calderio.componentservice.R.string.room));
        } else {
            helper.setText(R.id.tv_hr, CommUtils.getString(com.calderio.componentservice.R.string.text_hr));
        }

    }
}
