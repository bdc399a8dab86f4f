/*
 * Requests the payment-invoice list and the salary-bill list. Each sends its year and month
 * filters only when they are given, and both use the v17 media type and return a list wrapped in
 * BaseBean.
 */
package com.calderio.yywalletcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.yywalletcomponent.bean.response.PaymentInvoiceBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收入发票和工资单
 */
public class EarningModel {

    public Observable<BaseBean<List<PaymentInvoiceBean>>> getPaymentInvoiceList(String token, String year, String month) {
        Map<String, String> params = new HashMap<>();
        // The filters are independent: an empty year with a month set sends only month, and with
        // both empty the map goes out empty.
        if (!CheckUtil.isEmpty(year)) params.put("year", year);
        if (!CheckUtil.isEmpty(month)) params.put("month", month);
        return SalaryCardApiServiceCache.get().getPaymentInvoiceList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    public Observable<BaseBean<List<PaymentInvoiceBean>>> getSalaryBillList(String token, String year) {
        Map<String, String> params = new HashMap<>();
        if (!CheckUtil.isEmpty(year)) params.put("year", year);
        return SalaryCardApiServiceCache.get().getSalaryBillList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }
}
