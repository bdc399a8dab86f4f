/*
 * Binds wallet transactions to history rows. For each one, convert sets the title, the employer,
 * the formatted processing time and the amount, colours the amount, and then loads the row icon.
 * The Context passed in is used only to look up colour resources.
 */
package com.calderio.yywalletcomponent.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.TransactionHistoryBean;

import java.util.List;

/**
 * 钱包交易记录列表: 图标、标题、雇主、处理时间和金额(支出为红色)
 */
public class TransactionHistoryAdapter extends BaseQuickAdapter<TransactionHistoryBean, BaseViewHolder> {

    /**
     * Kept only for resolving the amount's text colour in convert.
     */
    private final Context mContext;

    public TransactionHistoryAdapter(Context context, @Nullable List<TransactionHistoryBean> data) {
        super(R.layout.item_transaction_history, data);
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TransactionHistoryBean item) {
        // In this adapter library's BaseViewHolder, the setGone flag means visible, so the
        // employer line shows only when the employer is non-empty. An amount of "-12.00" turns
        // red, while "12.00" or a null amount stays blue.
        helper.setText(R.id.tv_item_transaction_history_title, item.title)
                .setText(R.id.tv_item_transaction_history_employer, item.employer)
                .setGone(R.id.tv_item_transaction_history_employer, !CheckUtil.isEmpty(item.employer))
                .setText(R.id.tv_item_transaction_history_time, DateAndTimeUtil.stampToDate6(item.processTime))
                .setText(R.id.tv_item_transaction_history_amount, item.salaryAmount)
                .setTextColor(R.id.tv_item_transaction_history_amount, mContext.getResources().getColor(
                        item.salaryAmount != null && item.salaryAmount.startsWith("-")
                                ? com.calderio.componentservice.R.color.profile_red
                                : com.calderio.componentservice.R.color.app_blue));
        // The icon loads from photoPath, with the part-time placeholder drawable.
        ImageView iconIv = helper.getView(R.id.iv_item_transaction_history_icon);
        GlideImageEngine.get().imageLoad(iconIv, item.photoPath, com.calderio.componentservice.R.drawable.parttime_default_placeholder);
    }
}
