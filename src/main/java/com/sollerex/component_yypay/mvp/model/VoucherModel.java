/*
 * Builds request parameter maps for voucher operations and hands each map to the matching call on
 * NewYYPayApiServiceCache.get(). The operations are paging through a member's vouchers, listing
 * the suppliers a voucher can be redeemed with, converting a voucher into a supplier coupon,
 * fetching one voucher's details, and paging its redemption time slots. Each method returns that
 * call's Observable unchanged, so nothing runs until a caller subscribes, and threading and error
 * handling are left to the caller. The token is forwarded exactly as given; no prefix is added
 * here.
 */
package com.sollerex.component_yypay.mvp.model;

import android.text.TextUtils;

import com.calderio.componentservice.commBean.ConvertRedemptionResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherDetailResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherListResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherRedeemDealAtResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherRedemptionListResponseBean;
import com.sollerex.component_yypay.http.NewYYPayApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class VoucherModel {
    /**
     * 获取Voucher列表
     *
     * @param startDate 开始日期，与 endDate 同时不为空时才生效
     * @param endDate 结束日期
     * @param status 状态 可以为空
     * @param page
     * @param pageSize
     * @param keyword 关键字 可以为空
     * @param token
     */
    public Observable<VoucherListResponseBean> getVoucherList(String startDate, String endDate, String status, int page, int pageSize, String keyword, String token) {
        // A fresh map per call keeps parameters from one request out of the next.
        HashMap<String, String> map = new HashMap<>();
        // The date range is sent only as a pair: if either date is null or empty, neither key is
        // added. For example, a start date with an empty end date sends no range at all.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            map.put("start_date", startDate);
            map.put("end_date", endDate);
        }
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        // Paging is always sent: page 1 with pageSize 20 becomes cur_page "1" and page_size "20".
        map.put("cur_page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        // The parameter name sent is the plural keywords, although the argument is keyword.
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keywords", keyword);
        }
        // The two media-type strings and the token are passed by position. The other voucher calls
        // pass the same pair, except getRedeemDealList.
        return NewYYPayApiServiceCache.get().getVoucherList(map,
                "application/x.yyjobs-api.v1+json",
                "application/x.yyjobs-api.v10+json",
                token
        );
    }


    /**
     * 获取兑换商家列表
     *
     * @param supplierId
     * @param token
     */
    public Observable<VoucherRedemptionListResponseBean> getVoucherRedemptionList(String supplierId, String token) {
        HashMap<String, String> map = new HashMap<>();
        // supplier_id is added even when supplierId is null or empty; unlike getVoucherList, no
        // argument here is filtered.
        map.put("supplier_id", supplierId);
        return NewYYPayApiServiceCache.get().getVoucherRedemptionList(map,
                "application/x.yyjobs-api.v1+json",
                "application/x.yyjobs-api.v10+json",
                token
        );
    }

    /**
     * 用 voucher 兑换商家的 coupon
     *
     * @param supplierId
     * @param voucherId
     * @param token
     */
    public Observable<ConvertRedemptionResponseBean> convertRedemption(String supplierId, String voucherId, String token) {
        HashMap<String, String> map = new HashMap<>();
        // The voucher id goes under member_voucher_id, the same key that getVoucherDetail and
        // getRedeemDealList use.
        map.put("supplier_id", supplierId);
        map.put("member_voucher_id", voucherId);
        return NewYYPayApiServiceCache.get().convertRedemption(map,
                "application/x.yyjobs-api.v1+json",
                "application/x.yyjobs-api.v10+json",
                token
        );
    }

    /**
     * 获取 voucher 详情
     *
     * @param voucherId
     * @param token
     */
    public Observable<VoucherDetailResponseBean> getVoucherDetail(String voucherId, String token) {
        HashMap<String, String> map = new HashMap<>();
        map.put("member_voucher_id", voucherId);
        return NewYYPayApiServiceCache.get().getVoucherDetail(map,
                "application/x.yyjobs-api.v1+json",
                "application/x.yyjobs-api.v10+json",
                token
        );
    }

    /**
     * 查看 voucher 的兑换时间段
     *
     * @param page
     * @param pageSize
     * @param voucherId
     * @param token
     */
    public Observable<VoucherRedeemDealAtResponseBean> getRedeemDealList(int page, int pageSize, String voucherId, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("member_voucher_id", voucherId);
        map.put("cur_page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        // The first media-type argument here is form-urlencoded instead of the v1 vendor type that
        // the other voucher calls pass.
        return NewYYPayApiServiceCache.get().getRedeemDealList(map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v10+json",
                token
        );
    }


}
