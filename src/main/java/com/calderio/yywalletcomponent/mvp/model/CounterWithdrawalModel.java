package com.calderio.yywalletcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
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
     * @param date      the appointment day, "yyyy-MM-dd"
     * @param times     verify type: 1 payment password, 2 fingerprint key
     * @param trackFrom the password or the fingerprint key, by times
     */
    public Observable<BaseBean<CounterWithdrawBean>> counterwithdraw(String token, String amount, String queueId, String date, int times, String trackFrom) {
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("date", date);
        params.put("verify_type", times + "");
        if (times == 1) {
            params.put("payment_password", trackFrom);
        } else {
            params.put("avoid_key", trackFrom);
        }
        if (!CheckUtil.isEmpty(queueId)) {
            params.put("queue_id", queueId);
        }
        return SalaryCardApiServiceCache.get().counterWithdraw(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }
}
