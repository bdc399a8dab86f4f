/*
 * Carries one page of transactions; unlike the voucher page, items sit under list, not data.
 */
package com.sollerex.component_yypay.bean.response;

import java.util.List;

public class YYPayTransactionResponseData {

    public String pageSize;
    public String countPage;
    public String curPage;
    public String count;
    public List<YYPayTransactionResponseDataList> list;

}
