/*
 * Builds query maps for the nearby-merchant screens: the index, a paged and filtered merchant
 * list, a merchant's detail and its branch list. Each method adds lat and long only when
 * CheckUtil.isEmpty reports them as not empty, so a missing location simply drops those keys. All
 * four methods use the v13 media type and pass the token unchanged to the service from
 * NewYYPayApiServiceCache.get().
 */
package com.sollerex.component_yypay.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;
import com.sollerex.component_yypay.bean.response.YYPayNearbyIndex;
import com.sollerex.component_yypay.bean.response.YYPayNearbyMerchantDetail;
import com.sollerex.component_yypay.http.NewYYPayApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * YYpay 附近商家相关Model
 */
public class NearbyMerchantModel {

    //附近首页
    public Observable<BaseBean<YYPayNearbyIndex>> getNearbyMerchantIndex(String token, String lat, String lng) {
        Map<String, String> postMap = new HashMap<>();
        if (!CheckUtil.isEmpty(lat)) {
            postMap.put("lat", lat);
        }
        if (!CheckUtil.isEmpty(lng)) {
            // The longitude argument is sent under the key "long", not "lng".
            postMap.put("long", lng);
        }
        return NewYYPayApiServiceCache.get().getNearbyMerchantIndex(postMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }

    //商家列表
    public Observable<BaseBean<PageInfo<YYPayEmployerResponse>>> getMerchantList(String token, String lat, String lng, int currentPage, String keyWord, String categoryId) {
        Map<String, String> postMap = new HashMap<>();
        if (!CheckUtil.isEmpty(lat)) {
            postMap.put("lat", lat);
        }
        if (!CheckUtil.isEmpty(lng)) {
            postMap.put("long", lng);
        }
        // keyword and industry_id are optional filters. An empty value leaves the key out entirely
        // rather than sending an empty string.
        if (!CheckUtil.isEmpty(keyWord)) {
            postMap.put("keyword", keyWord);
        }
        if (!CheckUtil.isEmpty(categoryId)) {
            postMap.put("industry_id", categoryId);
        }
        // The page number is sent as text, so 2 becomes "2". No lower bound is checked, and the
        // page size is fixed at 15.
        postMap.put("cur_page", currentPage + "");
        postMap.put("page_size", "15");
        return NewYYPayApiServiceCache.get().getMerchantList(postMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }

    //商家信息
    public Observable<BaseBean<YYPayNearbyMerchantDetail>> getMerchantDetail(String merchantId, String token, String lat, String lng) {
        Map<String, String> postMap = new HashMap<>();
        // employer_id is always put, even when merchantId is null, because HashMap accepts null
        // values.
        postMap.put("employer_id", merchantId);
        if (!CheckUtil.isEmpty(lat)) {
            postMap.put("lat", lat);
        }
        if (!CheckUtil.isEmpty(lng)) {
            postMap.put("long", lng);
        }
        return NewYYPayApiServiceCache.get().getMerchantDetail(postMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }

    //分店(商家)列表
    public Observable<BaseBean<List<YYPayEmployerResponse>>> getSubMerchantList(String token, String merchantId, String lat, String lng) {
        Map<String, String> postMap = new HashMap<>();
        // Uses the same employer_id and optional location keys as getMerchantDetail, but returns a
        // plain list with no paging fields.
        postMap.put("employer_id", merchantId);
        if (!CheckUtil.isEmpty(lat)) {
            postMap.put("lat", lat);
        }
        if (!CheckUtil.isEmpty(lng)) {
            postMap.put("long", lng);
        }
        return NewYYPayApiServiceCache.get().getSubMerchantList(postMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }

}
