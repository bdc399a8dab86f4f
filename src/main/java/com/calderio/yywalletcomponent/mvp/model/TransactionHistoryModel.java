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

    /**
     * As the history page calls it (through SalaryHistoryPresent): the first and last day
     * ("yyyy-MM-dd"), the search keyword, "day" or "month" as the way it was chosen, and the month
     * ("yyyy-MM").
     */
    public Observable<TransactionHistoryListResponseBean> getTransactionHistoryList(String token, int page, int size, String startDate, String endDate,
                                                                                   String keyword, String searchBy, String month) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", page + "");
        params.put("page_size", size + "");
        if (!CheckUtil.isEmpty(startDate)) params.put("start_date", startDate);
        if (!CheckUtil.isEmpty(endDate)) params.put("end_date", endDate);
        if (!CheckUtil.isEmpty(keyword)) params.put("keyword", keyword);
        if (!CheckUtil.isEmpty(searchBy)) params.put("search_by", searchBy);
        if (!CheckUtil.isEmpty(month)) params.put("month", month);
        return SalaryCardApiServiceCache.get().getTransactionHistoryList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * @param month the month ("yyyy-MM") or invoice of the bill
     */
    public Observable<BaseBean<String>> getMonthlyEarnPDF(String token, String month) {
        return SalaryCardApiServiceCache.get().getMonthlyEarnPDF(month, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }
}
