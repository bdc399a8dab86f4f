/*
 * Builds the requests for a member's own promotions (scan result, code, detail, list, refund view
 * and refund submission) and hands each one straight to the shared PromotionApiService as an
 * Observable. Every method except checkScanRelust reads the saved token from SPUtils under
 * user_token_v3 and adds the bearer prefix when a token is present, while checkScanRelust passes
 * its token argument through untouched. Each call sends a fixed form Content-Type and a versioned
 * Accept value, v9 for most requests and v13 for the code request. The two list methods build the
 * same paging map, and the longer one adds date-range keys.
 */
package com.calderio.promotionscomponent.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.promotionscomponent.bean.ScanResult;
import com.calderio.promotionscomponent.bean.response.MyPromotionCode;
import com.calderio.promotionscomponent.bean.response.MyPromotionDetail;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.RefundViewBean;
import com.calderio.promotionscomponent.http.PromotionApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MyPromotionModel {

    /**
     * The caller supplies the whole Authorization value here; no stored token is read and no
     * prefix is added.
     */
    public Observable<BaseBean<ScanResult>> checkScanRelust(String token, String member_promotion_id) {
        return PromotionApiServiceCache.get()
                .checkScanRelust(member_promotion_id, "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v9+json",
                        token);
    }

    public Observable<BaseBean<MyPromotionCode>> getMyPromotionCode(String member_promotion_id) {
        // With no stored token the read yields an empty string, which skips the prefix below and
        // is sent as it is.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            // The prefix is joined with no space, so a stored token abc becomes bearerabc.
            token = "bearer" + token;
        }

        // This is the only request in this class that asks for the v13 Accept version; all the
        // others ask for v9.
        return PromotionApiServiceCache.get()
                .getMyPromotionCode(member_promotion_id, "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v13+json",
                        token);
    }


    public Observable<BaseBean<MyPromotionDetail>> getMyPromotionDetail(String id) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            token = "bearer" + token;
        }

        return PromotionApiServiceCache.get()
                .getMyPromotionDetail(id, "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v9+json",
                        token);
    }


    public Observable<com.android.basiclib.entity.BaseBean<MyPromotionResponseBean>> getMyPromotionList(String promotion_status,
                                                                                                        int curPage,
                                                                                                        String key_word,
                                                                                                        String id) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            token = "bearer" + token;
        }


        // Page size is fixed at 10, and cur_page is the decimal text of curPage, so a curPage of 3
        // sends cur_page=3.
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", "" + curPage);
        params.put("page_size", "10");

        // TextUtils.isEmpty is true for both null and zero length, so an absent filter leaves its
        // key out of the map rather than sending an empty value.
        if (!TextUtils.isEmpty(promotion_status)) {
            params.put("status", promotion_status);
        }

        if (!TextUtils.isEmpty(key_word)) {
            params.put("keyword", key_word);
        }

        // A non-empty id narrows the list to the entry with that member_promotion_id.
        if (!TextUtils.isEmpty(id)) {
            params.put("member_promotion_id", id);
        }

        return PromotionApiServiceCache.get()
                .getMyPromotionList(params, "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v9+json",
                        token);
    }


    public Observable<BaseBean<RefundViewBean>> getPromotionRefundView(String member_promotion_id) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            token = "bearer" + token;
        }

        return PromotionApiServiceCache.get()
                .getPromotionRefundView(member_promotion_id, "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v9+json",
                        token);
    }


    public Observable<ErrorBean> submitPromotionRefund(String member_promotion_id,
                                                       String reason_type) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            token = "bearer" + token;
        }


        // Both values go into the URL query string; if either is null, Retrofit drops that
        // parameter rather than sending it.
        return PromotionApiServiceCache.get()
                .submitPromotionRefund(member_promotion_id,
                        reason_type,
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v9+json",
                        token);
    }


    /**
     * Builds the same map as the four-argument overload, plus an optional date range whose shape
     * is selected by by.
     */
    public Observable<com.android.basiclib.entity.BaseBean<MyPromotionResponseBean>> getMyPromotionList(String promotion_status,
                                                                                                        int curPage,
                                                                                                        String key_word,
                                                                                                        String id,
                                                                                                        String by,
                                                                                                        String start_date,
                                                                                                        String end_date) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (!TextUtils.isEmpty(token)) {
            token = "bearer" + token;
        }

        Map<String, String> params = new HashMap<>();
        params.put("cur_page", "" + curPage);
        params.put("page_size", "10");

        if (!TextUtils.isEmpty(promotion_status)) {
            params.put("status", promotion_status);
        }

        if (!TextUtils.isEmpty(key_word)) {
            params.put("keyword", key_word);
        }

        // Date keys are added only when by is non-empty: a by of day sends both start_date and
        // end_date, while any other value, such as month, sends start_date alone.
        if (!TextUtils.isEmpty(by)) {
            params.put("by", by);
            if (by.equals("day")) {
                // The dates are not checked here, and Retrofit refuses a null value in a query
                // map, so callers must pass real dates whenever by is set.
                params.put("start_date", start_date);
                params.put("end_date", end_date);
            } else {
                params.put("start_date", start_date);
            }
        }

        if (!TextUtils.isEmpty(id)) {
            params.put("member_promotion_id", id);
        }

        return PromotionApiServiceCache.get()
                .getMyPromotionList(params, "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v9+json",
                        token);
    }
}
