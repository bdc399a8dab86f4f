package com.calderio.yywalletcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListResponseBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包交易记录和月度账单PDF
 */
public class TransactionHistoryModel {

    public Observable<TransactionHistoryListResponseBean> getTransactionHistoryList(String token, int page, int size, String year, String month,
                                                                                   String type, String sort_by, String sort_order) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", page + "");
        params.put("page_size", size + "");
        if (!CheckUtil.isEmpty(year)) params.put("year", year);
        if (!CheckUtil.isEmpty(month)) params.put("month", month);
        if (!CheckUtil.isEmpty(type)) params.put("type", type);
        if (!CheckUtil.isEmpty(sort_by)) params.put("sort_by", sort_by);
        if (!CheckUtil.isEmpty(sort_order)) params.put("sort_order", sort_order);
        return SalaryCardApiServiceCache.get().getTransactionHistoryList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * @param month the month ("yyyy-MM") or invoice of the bill
     */
    public Observable<BaseBean<String>> getMonthlyEarnPDF(String token, String month) {
        return SalaryCardApiServiceCache.get().getMonthlyEarnPDF(month, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }
}
