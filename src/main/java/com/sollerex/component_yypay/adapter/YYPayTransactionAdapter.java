/*
 * Binds transaction rows in a RecyclerView list through the BaseMultiItemQuickAdapter multi-type
 * base. The constructor registers one view type with its layout. The base adapter then calls
 * convert for each visible row, passing a recycled holder and the item at that position. For the
 * registered type, convert fills the title, time and a signed, colored amount, and exposes the row
 * root for child clicks. Then, for every row, it maps the item's type string to a bracketed label
 * or hides the label view.
 */
package com.sollerex.component_yypay.adapter;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayTransactionResponseDataList;

import java.util.List;

/**
 * 支付信息的列表适配器
 */
public class YYPayTransactionAdapter extends BaseMultiItemQuickAdapter<YYPayTransactionResponseDataList, BaseViewHolder> {

    /**
     * The list goes to the base adapter. Only YY_PAY_TRANSACTION_ITEM has a layout registered, so
     * every item must report that item type.
     */
    public YYPayTransactionAdapter(List<YYPayTransactionResponseDataList> data) {
        super(data);
        addItemType(YYPayTransactionResponseDataList.YY_PAY_TRANSACTION_ITEM, R.layout.item_yy_pay_transaction_item);
    }

    @Override
    public void convert(BaseViewHolder helper, YYPayTransactionResponseDataList item) {

        // Only the registered type gets title, time and amount filled. Any other type skips
        // straight to the label mapping below.
        switch (helper.getItemViewType()) {
            case YYPayTransactionResponseDataList.YY_PAY_TRANSACTION_ITEM:
                // Makes the row root a clickable child, so taps reach the adapter's item-child
                // click listener.
                helper.addOnClickListener(R.id.rl_item_yy_pay_transaction_salary_root);
                helper.setText(R.id.tv_item_yy_pay_transaction_salary_title, item.title)
                        .setText(R.id.tv_item_yy_pay_transaction_salary_time, DateAndTimeUtil.stampToDate23(item.created_at));

                // salary_amount must be a numeric string, because Float.parseFloat throws on null
                // or unparseable text.
                float v = Float.parseFloat(item.salary_amount);
                // Strictly positive amounts get a leading plus and profile_red. Zero and negative
                // amounts keep their text and use app_blue. For example, "12.50" shows "+12.50" in
                // red, while "-3.00" and "0.00" show as they are in blue.
                if (v > 0) {
                    helper.setText(R.id.tv_item_yy_transaction_salary_amount, "+" + item.salary_amount)
                            .setTextColor(R.id.tv_item_yy_transaction_salary_amount, CommUtils.getColor(R.color.profile_red));
                } else {
                    helper.setText(R.id.tv_item_yy_transaction_salary_amount, item.salary_amount)
                            .setTextColor(R.id.tv_item_yy_transaction_salary_amount, CommUtils.getColor(R.color.app_blue));
                }
                break;
        }

        // Runs for every row, whatever its view type. type must be non-null, and each match is
        // exact and case-sensitive. The second setGone argument means visible: true shows the
        // label and false removes it from layout. Every branch sets visibility, so a recycled
        // holder never shows an earlier row's label.
        if (item.type.equals("chargeFromWallet")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, false);
        } else if (item.type.equals("chargeFromStripe")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, false);
        } else if (item.type.equals("queuePost")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Queue】");
        } else if (item.type.equals("runnerPost")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Runner】");
        } else if (item.type.equals("homeCookBuy")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Delicacy】");
        } else if (item.type.equals("queuePostCancel")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Queue Cancel】");
        } else if (item.type.equals("runnerPostCancel")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Runner Cancel】");
        } else if (item.type.equals("queuePostCancelRefund")) {
            // Example: "queuePostCancelRefund" lands here and shows 【Queue Refund】, not 【Queue
            // Cancel】, because equals compares the whole string.
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Queue Refund】");
        } else if (item.type.equals("runnerPostCancelRefund")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Runner Refund】");
        } else if (item.type.equals("chargeWallet")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, false);
        } else if (item.type.equals("refundFromStripe")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, false);
        } else if (item.type.equals("runnerDepositRefund")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Runner Deposit Refund】");
        } else if (item.type.equals("runnerDeposit")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Runner Deposit】");
        } else if (item.type.equals("queuePostExpiredRefund")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Queue Expired Refund】");
        } else if (item.type.equals("runnerPostExpiredRefund")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Runner Expired Refund】");
        } else if (item.type.equals("runnerPostExpiredGoodsRefund")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Runner Expired Goods Refund】");
        } else if (item.type.equals("yyPayment")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, false);
        } else if (item.type.equals("PromotionBuy")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Promotion Buy】");
        } else if (item.type.equals("autoRefundPromotion")) {
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, true).setText(R.id.tv_yy_pay_transaction_salary_type, "【Refund Promotion】");
        } else {
            // Any type string not listed above hides the label.
            helper.setGone(R.id.tv_yy_pay_transaction_salary_type, false);
        }
    }
}
