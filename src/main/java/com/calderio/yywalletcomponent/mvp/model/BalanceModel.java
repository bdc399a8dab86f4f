/*
 * Builds the wallet balance and deposit-history requests on the shared SalaryCardApiService. Each
 * method returns an Observable that has not been subscribed, so no request goes out until a
 * presenter subscribes to it.
 */
package com.calderio.yywalletcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.yywalletcomponent.bean.DepositHistoryBean;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 工资余额和押金记录
 */
public class BalanceModel {

    public Observable<BaseBean<BalanceBean>> getBalance(String token) {
        return SalaryCardApiServiceCache.get().getBalance("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }

    /**
     * @param startEndDateStr the picked date range, sent only when not empty
     */
    public Observable<BaseBean<PageInfo<DepositHistoryBean>>> getDepositHistory(String token, String startEndDateStr, int curPage) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", curPage + "");
        params.put("page_size", "10");
        // Example: curPage 2 with an empty range sends only cur_page "2" and page_size "10"; the
        // date key is left out rather than sent blank.
        if (!CheckUtil.isEmpty(startEndDateStr)) {
            params.put("date", startEndDateStr);
        }
        // Deposit history uses the v17 media type, while getBalance above uses v13.
        return SalaryCardApiServiceCache.get().getDepositHistory(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }
}
