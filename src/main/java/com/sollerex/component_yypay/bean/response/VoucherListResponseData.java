/*
 * Carries one page of vouchers; the paging counters are strings, not numbers.
 */
package com.sollerex.component_yypay.bean.response;

import java.util.List;

public class VoucherListResponseData {

    public String pageSize;
    public String countPage;
    public String curPage;
    public String count;
    public List<VoucherListBean> data;
}
