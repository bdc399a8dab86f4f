/*
 * Holds one row of the transaction list, with fields for a plain transaction and for a delivery
 * entry, as a MultiItemEntity.
 */
package com.sollerex.component_yypay.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class YYPayTransactionResponseDataList implements MultiItemEntity {

    // 交易列表
    public static final int YY_PAY_TRANSACTION_ITEM = 0;
    // 快递
    public static final int YY_PAY_TRANSACTION_ITEM_RUNNER = 1;

    // -- 1.交易列表
    public String id;
    public String type;
    public String created_at;
    // -- 2.快递
    public String employer;
    public String image;
    public String salary_amount;
    public String title;
    public String transaction_id;
    public long groupId;

    /**
     * Returns YY_PAY_TRANSACTION_ITEM for every row, so the multi-type adapter treats each one as
     * a plain transaction.
     */
    @Override
    public int getItemType() {
        return YY_PAY_TRANSACTION_ITEM;
    }
}
