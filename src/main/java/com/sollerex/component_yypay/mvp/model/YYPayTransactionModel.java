/*
 * Wraps read-only wallet endpoints: a balance lookup with optional location, a paged transaction
 * history filtered by period, and detail or invoice lookups for single transactions of several
 * kinds. Each method copies its arguments into a new map, prepends "bearer" to the token, and
 * returns the Observable from the matching NewYYPayApiServiceCache.get() call without subscribing.
 * The prefix has no separating space, so a token "abc" is sent as "bearerabc"; callers must pass
 * the token in the form that concatenation expects. The balance call uses the v13 vendor media
 * type, while every other call here uses v8.
 */
package com.sollerex.component_yypay.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.uitls.CheckUtil;
import com.sollerex.component_yypay.bean.response.GetBalanceResponseBean;
import com.sollerex.component_yypay.bean.response.GetDelicacyInvoiceResponseBean;
import com.sollerex.component_yypay.bean.response.GetQueueInvoiceResponseBean;
import com.sollerex.component_yypay.bean.response.GetRunnerInvoiceResponseBean;
import com.sollerex.component_yypay.bean.response.HomeCookTransactionDetailResponseBean;
import com.sollerex.component_yypay.bean.response.QueuePostTransactionResponseBean;
import com.sollerex.component_yypay.bean.response.RunnerPostTransactionResponseBean;
import com.sollerex.component_yypay.bean.response.TopUpDetailFromBankCardResponseBean;
import com.sollerex.component_yypay.bean.response.TopUpDetailFromEWalletResponseBean;
import com.sollerex.component_yypay.bean.response.YYPayTransactionDetailResponseBean;
import com.sollerex.component_yypay.bean.response.YYPayTransactionResponseBean;
import com.sollerex.component_yypay.http.NewYYPayApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class YYPayTransactionModel {
    /**
     * Latitude and longitude are independent: each is sent only when CheckUtil.isEmpty reports it
     * non-empty, so a call with lat but no lon sends only lat.
     */
    public Observable<GetBalanceResponseBean> getBalanceData(String token,String lat, String lon){

        // Reassigning the parameter changes only the local copy; the caller's string is untouched.
        token = "bearer"+token;
        Map<String,String> map = new HashMap<>();
        if (!CheckUtil.isEmpty(lat)){
            map.put("lat",lat);
        }

        if (!CheckUtil.isEmpty(lon)){
            // Longitude is sent under the key long, not lon.
            map.put("long",lon);
        }
        return NewYYPayApiServiceCache.get().getBalanceData(map,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }

    /**
     * 获取YYPay交易记录
     * @param page
     * @param pageSize
     * @param by
     * @param startDate
     * @param endDate
     * @param token
     */
    public Observable<YYPayTransactionResponseBean> getYYPayTransactionList(int page,int pageSize,String by,String startDate, String endDate, String token){
        Map<String,String> map = new HashMap<>();
        // Paging keys are always present, whatever the period filter.
        map.put("cur_page",String.valueOf(page));
        map.put("page_size",String.valueOf(pageSize));
        // Without a by value no period filter is sent, and both dates are ignored even if given.
        if(!TextUtils.isEmpty(by)) {
            map.put("by", by);
            // Only the exact, case-sensitive value "day" sends an end date, so "Day" falls to the
            // else branch. by cannot be null here because the emptiness check above excludes it.
            if (by.equals("day")) {
                map.put("start_date", startDate);
                map.put("end_date", endDate);
            } else {
                // Any other period, e.g. "month", sends start_date only and drops endDate; a null
                // startDate is still put into the map.
                map.put("start_date", startDate);
            }
        }
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getYYPayTransactionList(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }

    /**
     * 获取YYPay交易详情
     * @param id
     * @param token
     */
    public Observable<YYPayTransactionDetailResponseBean>  getYYPayTransactionDetail(String id,String token){
        Map<String,String> map = new HashMap<>();
        // The id goes under the generic key id; getQueueInvoice and getRunnerInvoice use their own
        // keys instead.
        map.put("id",id);
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getYYPayTransactionDetail(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }

    /**
     * 获取充值至YYPay的详情
     * @param id
     * @param token
     */
    public Observable<TopUpDetailFromBankCardResponseBean> getTopUpDetailFromBankCard(String id, String token){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getTopUpDetailFromBankCard(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }

    /**
     * Same request shape as getTopUpDetailFromBankCard; only the endpoint method and response type
     * differ.
     */
    public Observable<TopUpDetailFromEWalletResponseBean> getTopUpDetailFromEWallet(String id, String token){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getTopUpDetailFromEWallet(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }

    /**
     * 获取 home cook 服务的详情
     * @param id
     * @param token
     */
    public Observable<HomeCookTransactionDetailResponseBean> getHomeCookTransactionDetail(String id, String token){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getHomeCookTransactionDetail(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }

    /**
     * 获取 delicacy 订单详情
     * @param id
     * @param token
     */
    public Observable<GetDelicacyInvoiceResponseBean> getDelicacyInvoice(String id, String token){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getDelicacyInvoice(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }

    /**
     * 获取 queue 服务详情
     * @param queueId
     * @param token
     */
    public Observable<GetQueueInvoiceResponseBean> getQueueInvoice(String queueId,String token){
        Map<String,String> map = new HashMap<>();
        // This endpoint takes the queue id under request_id, not id.
        map.put("request_id",queueId);
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getQueueInvoice(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }

    /**
     * 获取 runner 工单详情
     * @param runnerId
     * @param token
     */
    public Observable<GetRunnerInvoiceResponseBean> getRunnerInvoice(String runnerId, String token){
        Map<String,String> map = new HashMap<>();
        // The runner id is sent as runner_id.
        map.put("runner_id",runnerId);
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getRunnerInvoice(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }

    /**
     * 获取 queue 发起请求交易详情
     * @param id
     * @param token
     */
    public Observable<QueuePostTransactionResponseBean> getQueuePostTransactionDetail(String id,String token){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getQueuePostTransactionDetail(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }

    /**
     * Mirrors getQueuePostTransactionDetail for runner requests: id key, bearer prefix and v8
     * media type.
     */
    public Observable<RunnerPostTransactionResponseBean> getRunnerPostTransactionDetail(String id, String token){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        token = "bearer"+token;
        return NewYYPayApiServiceCache.get().getRunnerPostTransactionDetail(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v8+json",token);
    }
}
