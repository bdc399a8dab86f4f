/*
 * Binds transaction history rows from TransactionHistoryListData. Each row shows the title, a date
 * formatted per APP_COUNTRY, the salary source with its paid or processing state, a signed amount
 * and a thumbnail. The source field decides which flag counts as paid: yy_status for source "1"
 * and hotel_status for source "2". With no recognised source, the source text is "-" and the
 * status is blank.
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

public class KoreaEwalletHistoryAdapter extends BaseQuickAdapter<TransactionHistoryListData, BaseViewHolder> {

    public KoreaEwalletHistoryAdapter(List<TransactionHistoryListData> data) {
        super(R.layout.item_korea_ewallet_history, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TransactionHistoryListData item) {
        // created_at goes through a country-specific formatter for APP_COUNTRY 10, 16 and 19.
        // Every other country uses stampToDate6.
        helper.setText(R.id.tv_item_transaction_history_title, item.title)
                .setText(R.id.tv_item_transaction_history_date,
                        BaseApplication.APP_COUNTRY == 10
                        ? DateAndTimeUtil.stampToDate11Korea(item.created_at)
                        : BaseApplication.APP_COUNTRY == 16
                        ? DateAndTimeUtil.stampToDate11Germany(item.created_at)
                        : BaseApplication.APP_COUNTRY == 19
                        ? DateAndTimeUtil.stampToDate11Netherlands(item.created_at)
                        :DateAndTimeUtil.stampToDate6(item.created_at));
        // Only the exact strings "1" and "2" are recognised. The emptiness check runs first, so an
        // empty source falls through to the last branch.
        if (!CheckUtil.isEmpty(item.salary_pay_from) && item.salary_pay_from.equals("1")) {
            helper.setText(R.id.tv_korea_ewallet_history_salary_pay_from, CommUtils.getString(com.calderio.componentservice.R.string.yy_settlement_salary));
            // yy_status 1 means paid. Any other value shows processing, and when giro_date is
            // present it is appended after a space in stampToDate25 format.
            if (item.yy_status == 1) {
                helper.setText(R.id.tv_item_transaction_history_status, com.calderio.componentservice.R.string.new_ewallet_paid)
                        .setTextColor(R.id.tv_item_transaction_history_status, Color.parseColor("#21B209"));
            }else{
                if (!CheckUtil.isEmpty(item.giro_date)) {
                    helper.setText(R.id.tv_item_transaction_history_status, CommUtils.getString(com.calderio.componentservice.R.string.new_ewallet_processing) + " " + DateAndTimeUtil.stampToDate25(item.giro_date))
                            .setTextColor(R.id.tv_item_transaction_history_status, Color.parseColor("#0689FB"));
                }else{
                    helper.setText(R.id.tv_item_transaction_history_status, com.calderio.componentservice.R.string.new_ewallet_processing)
                            .setTextColor(R.id.tv_item_transaction_history_status, Color.parseColor("#0689FB"));
                }
            }
        }else if(!CheckUtil.isEmpty(item.salary_pay_from) && item.salary_pay_from.equals("2")){
            helper.setText(R.id.tv_korea_ewallet_history_salary_pay_from, CommUtils.getString(com.calderio.componentservice.R.string.hotel_settlement_salary));
            // Follows the same rule as the source "1" branch, but is driven by hotel_status.
            if (item.hotel_status == 1) {
                helper.setText(R.id.tv_item_transaction_history_status, com.calderio.componentservice.R.string.new_ewallet_paid)
                        .setTextColor(R.id.tv_item_transaction_history_status, Color.parseColor("#21B209"));
            }else{
                if (!CheckUtil.isEmpty(item.giro_date)) {
                    helper.setText(R.id.tv_item_transaction_history_status, CommUtils.getString(com.calderio.componentservice.R.string.new_ewallet_processing)+ " " + DateAndTimeUtil.stampToDate25(item.giro_date))
                            .setTextColor(R.id.tv_item_transaction_history_status, Color.parseColor("#0689FB"));
                }else{
                    helper.setText(R.id.tv_item_transaction_history_status, com.calderio.componentservice.R.string.new_ewallet_processing)
                            .setTextColor(R.id.tv_item_transaction_history_status, Color.parseColor("#0689FB"));
                }
            }
        }else{
            // Both texts are set here as well, so a recycled row does not keep the previous item's
            // source or status.
            helper.setText(R.id.tv_korea_ewallet_history_salary_pay_from, "-");
            helper.setText(R.id.tv_item_transaction_history_status, "");
        }
        // The float parse only picks the colour, so salary_amount must be numeric. Zero counts as
        // non-negative and gets red_item_transaction_history, while negatives get
        // blue_giro_detail. In both cases the displayed text is amountConversion of the original
        // string.
        if (Float.parseFloat(item.salary_amount) >= 0) {
            helper.setText(R.id.tv_item_transaction_history_money , NumberUtils.amountConversion(item.salary_amount));
            helper.setTextColor(R.id.tv_item_transaction_history_money, CommUtils.getColor(R.color.red_item_transaction_history));
        } else {
            helper.setText(R.id.tv_item_transaction_history_money, NumberUtils.amountConversion(item.salary_amount));
            helper.setTextColor(R.id.tv_item_transaction_history_money, CommUtils.getColor(com.calderio.componentservice.R.color.blue_giro_detail));
        }
        ImageView iv_item_transaction_history = (ImageView) helper.getView(R.id.iv_item_transaction_history);

        // The thumbnail is loaded from item.image, with the default item picture drawable passed
        // as the third argument.
        GlideImageEngine.get().imageLoad(iv_item_transaction_history, item.image, com.calderio.componentservice.R.drawable.iv_yy_circle_default_item_picture);
    }
}
