/*
 * Binds transaction history rows much like the Korea variant, but with a fixed date format, an
 * optional job date and a single status flag. For APP_COUNTRY 1, paid job entries swap the single
 * amount for a salary and paid pair.
 */
package com.calderio.yywalletcomponent.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListData;

import java.util.List;

public class NewEwalletHistoryAdapter extends BaseQuickAdapter<TransactionHistoryListData, BaseViewHolder> {

   public NewEwalletHistoryAdapter(List<TransactionHistoryListData> data) {
       super(R.layout.item_new_ewallet_history, data);
   }

    @Override
    public void convert(BaseViewHolder helper, TransactionHistoryListData item) {
        helper.setText(R.id.tv_item_transaction_history_title, item.title)
                .setText(R.id.tv_item_transaction_history_date, DateAndTimeUtil.stampToDate6(item.created_at));

        // The job date block is hidden when job_date is empty and filled otherwise. Setting it
        // both ways on every bind keeps recycled rows correct.
        if(CheckUtil.isEmpty(item.job_date)){
            helper.setGone(R.id.ll_item_balance_history_job_date,false);
        }else{
            helper.setGone(R.id.ll_item_balance_history_job_date,true)
            .setText(R.id.item_balance_history_job_date,item.job_date);
        }

        // salary_amount must parse as a float. The sign picks the colour, with zero counted as
        // non-negative, while formatMoney formats the original string in both cases.
        if (Float.parseFloat(item.salary_amount) >= 0) {
            helper.setText(R.id.tv_item_transaction_history_money , NumberUtils.formatMoney(item.salary_amount));
            helper.setTextColor(R.id.tv_item_transaction_history_money, CommUtils.getColor(R.color.red_item_transaction_history));
        } else {
            helper.setText(R.id.tv_item_transaction_history_money, NumberUtils.formatMoney(item.salary_amount));
            helper.setTextColor(R.id.tv_item_transaction_history_money, CommUtils.getColor(com.calderio.componentservice.R.color.blue_giro_detail));
        }
        ImageView iv_item_transaction_history = (ImageView) helper.getView(R.id.iv_item_transaction_history);

        GlideImageEngine.get().imageLoad(iv_item_transaction_history, item.image, com.calderio.componentservice.R.drawable.iv_yy_circle_default_item_picture);

        // status 1 means paid. Any other value shows processing, and when giro_date is present it
        // is appended after a space in stampToDate25 format.
        if (item.status == 1) {
            helper.setText(R.id.tv_item_transaction_history_status, com.calderio.componentservice.R.string.new_ewallet_paid)
                    .setTextColor(R.id.tv_item_transaction_history_status, Color.parseColor("#21B209"));
            // Only paid rows whose type is exactly "job" under APP_COUNTRY 1 show the
            // salary_amount and giro_amount pair and hide the single amount. Calling equals on the
            // literal keeps a null type from throwing.
            if(BaseApplication.APP_COUNTRY == 1 && "job".equals(item.type)){
                helper.setGone(R.id.ll_item_new_ewallet_history_salary_and_paid,true)
                        .setGone(R.id.tv_item_transaction_history_money,false)
                        .setText(R.id.tv_item_new_ewallet_history_salary,item.salary_amount)
                        .setText(R.id.tv_item_new_ewallet_history_paid,item.giro_amount);
            }else{
                helper.setGone(R.id.ll_item_new_ewallet_history_salary_and_paid,false)
                        .setGone(R.id.tv_item_transaction_history_money,true);
            }
        }else{
            // Unpaid rows always return to the single amount, undoing the layout a recycled paid
            // job row may have left.
            helper.setGone(R.id.ll_item_new_ewallet_history_salary_and_paid,false)
                    .setGone(R.id.tv_item_transaction_history_money,true);
            if (!CheckUtil.isEmpty(item.giro_date)) {
                helper.setText(R.id.tv_item_transaction_history_status, CommUtils.getString(com.calderio.componentservice.R.string.new_ewallet_processing)+ " "+ DateAndTimeUtil.stampToDate25(item.giro_date))
                        .setTextColor(R.id.tv_item_transaction_history_status, Color.parseColor("#0689FB"));
            }else{
                helper.setText(R.id.tv_item_transaction_history_status, com.calderio.componentservice.R.string.new_ewallet_processing)
                        .setTextColor(R.id.tv_item_transaction_history_status, Color.parseColor("#0689FB"));
            }
        }
    }
}
