package com.calderio.yywalletcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.calderio.yywalletcomponent.bean.response.CounterWithdrawBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 柜台取现预约
 */
public class CounterWithdrawalModel {

    /**
     * As the counter withdrawal page calls it: the payment password, then the amount.
     *
     * @param date     the appointment day, "yyyy-MM-dd"
     * @param times    verify type: 1 payment password, 2 fingerprint key
     * @param avoidKey the fingerprint key (verify type 2)
     */
    public Observable<BaseBean<CounterWithdrawBean>> counterwithdraw(String token, String password, String amount, String date, int times, String avoidKey) {
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("date", date);
        params.put("verify_type", times + "");
        if (times == 1) {
            params.put("payment_password", password);
        } else {
            params.put("avoid_key", avoidKey);
        }
        return SalaryCardApiServiceCache.get().counterWithdraw(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }
}
