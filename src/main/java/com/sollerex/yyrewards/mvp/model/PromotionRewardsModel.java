/*
 * Builds the request parameters for the promotion-rewards endpoints and hands them to the shared
 * service from RewardsApiServiceCache.get(), returning its Observable unchanged so callers choose
 * threads and subscribers. Each method puts a form-encoded type string, a versioned API type
 * string and an auth token next to its parameters. Most methods take the token from the caller,
 * but getMyPromotionCode reads it from SPUtils storage itself. The three getPromotionRewardsList
 * overloads all end in the ten-argument version, and paging values travel as decimal strings.
 */
package com.sollerex.yyrewards.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.ConvertRedemptionResponseBean;
import com.sollerex.yyrewards.bean.response.MyPromotionCode;
import com.sollerex.yyrewards.bean.response.promotion.PayPointResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsActiveResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsCategoryData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsListData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsTransactionResponseData;
import com.sollerex.yyrewards.bean.response.promotion.RedeemDealAtResponseListData;
import com.sollerex.yyrewards.bean.response.promotion.ScanResult;
import com.sollerex.yyrewards.bean.response.promotion.SearchKeywordResponseData;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;
import com.youth.banner.util.LogUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionRewardsModel {
    /**
     * Always sends cur_page and page_size, and adds each optional filter only when
     * TextUtils.isEmpty is false, so a null or "" filter is left out of the request entirely. Some
     * keys differ from the argument names: category goes out as category_id, minPt as min_point
     * and maxPt as max_point.
     */
    public Observable<BaseBean<PromotionRewardsListData>> getPromotionRewardsList(int curPage, int pageSize, String keyword, String category,
                                                                                  String tag, String sortBy, String sort, String minPt, String maxPt, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(curPage));
        params.put("page_size", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(category)) {
            params.put("category_id", category);
        }
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        if (!TextUtils.isEmpty(sortBy)) {
            params.put("sort_by", sortBy);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(minPt)) {
            params.put("min_point", minPt);
        }
        if (!TextUtils.isEmpty(maxPt)) {
            params.put("max_point", maxPt);
        }
        // Writes the whole parameter map to the log at error level, keyword and point range
        // included.
        LogUtils.e("params=" + params.toString());
        // The token is forwarded exactly as given; no prefix is added here, unlike in
        // getMyPromotionCode.
        return RewardsApiServiceCache.get().getPromotionRewardsList(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", token);
    }

    /**
     * Passes "" as the keyword, which the full overload's isEmpty check drops, so no keyword key
     * is sent.
     */
    public Observable<BaseBean<PromotionRewardsListData>> getPromotionRewardsList(int curPage, int pageSize, String category,
                                                                                  String tag, String sortBy, String sort, String minPt, String maxPt, String token) {
        return getPromotionRewardsList(curPage,pageSize,"",category,tag,sortBy,sort,minPt,maxPt,token);
    }

    /**
     * Passes "" for every filter, so only paging and the keyword can appear. For example, (1, 20,
     * "coffee", token) sends {cur_page=1, page_size=20, keyword=coffee}, and an empty keyword
     * sends only the two paging keys.
     */
    public Observable<BaseBean<PromotionRewardsListData>> getPromotionRewardsList(int curPage, int pageSize, String keyword, String token) {
        return getPromotionRewardsList(curPage,pageSize,keyword,"","","","","","",token);
    }

    /**
     * The promotion id is sent under promotion_id; unlike the list call, it is put in the map even
     * when null or empty.
     */
    public Observable<BaseBean<PromotionRewardsDetailResponseData>> getPromotionRewardsDetail(String promotionId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("promotion_id", promotionId);
        return RewardsApiServiceCache.get().getPromotionRewardsDetail(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", token);
    }

    /**
     * The id goes out as member_promotion_id rather than promotion_id, so this call must get the
     * member-side id, not the promotion's own id.
     */
    public Observable<BaseBean<PromotionRewardsTransactionResponseData>> getRewardsTransactionDetail(String promotionID, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("member_promotion_id", promotionID);
        return RewardsApiServiceCache.get().getRewardsTransactionDetail(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", token);
    }

    /**
     * Uses the v9 type string, not the v12 one used by most calls in this class; the page numbers
     * are converted to strings.
     */
    public Observable<BaseBean<PageInfo<RedeemDealAtResponseListData>>> getRedeemDealList(int currPage, int pageSize,String promotionID, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("promotion_id", promotionID);
        params.put("cur_page", String.valueOf(currPage));
        params.put("page_size", String.valueOf(pageSize));
        return RewardsApiServiceCache.get().getRedeemDealList(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json", token);
    }

    /**
     * dealId is sent as promotion_id, and num is sent as its decimal string, e.g. 3 becomes "3".
     */
    public Observable<BaseBean<PayPointResponseData>> payPoint(String dealId,int num, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("promotion_id", dealId);
        params.put("num", String.valueOf(num));
        return RewardsApiServiceCache.get().payPoint(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", token);
    }

    /**
     * The QR code is passed directly as its own argument rather than in a parameter map; note that
     * the token comes first in this signature but last in the service call.
     */
    public Observable<BaseBean<ScanResult>> checkScanRelust(String token, String qrCode) {
        return RewardsApiServiceCache.get().checkScanRelust(qrCode, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json", token);
    }

    /**
     * merchantId is sent under supplier_id. This is the only call here whose first type string is
     * a versioned API type instead of the form-encoded one, and its result is a bare
     * ConvertRedemptionResponseBean, not wrapped in BaseBean.
     */
    public Observable<ConvertRedemptionResponseBean> convertRedemption(String merchantId,String memberVoucherId, String token) {
        HashMap<String,String> params=new HashMap<>();
        params.put("supplier_id",merchantId);
        params.put("member_voucher_id",memberVoucherId);
        return RewardsApiServiceCache.get().convertRedemption(params, "application/x.yyjobs-api.v1+json",
                "application/x.yyjobs-api.v10+json", token);
    }

    /**
     * Takes no parameters besides the token.
     */
    public Observable<BaseBean<SearchKeywordResponseData>> getSearchKeyword(String token){
        return RewardsApiServiceCache.get().getSearchKeyword("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", token);
    }

    /**
     * Ignores any caller token and reads "user_token_v3" from SPUtils, adding the "bearer" prefix
     * only when a value is stored. When nothing is stored, the empty string is passed to the
     * service as it is.
     */
    public Observable<BaseBean<MyPromotionCode>> getMyPromotionCode(String promotionID){
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            token = "bearer" + token;
        }
        return RewardsApiServiceCache.get().getMyPromotionCode(promotionID,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }

    public Observable<BaseBean<List<PromotionRewardsCategoryData>>> getPromotionRewardsCategoryList(String token) {
        return RewardsApiServiceCache.get().getPromotionRewardsCategory("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json",token);
    }

    /**
     * The caller's type argument is sent as the status key, and it is put in the map even if null.
     */
    public Observable<BaseBean<PageInfo<PromotionRewardsActiveResponseData>>> getMyRewardsList(String type, int currPage, int pageSize,String token) {
        Map<String, String> params = new HashMap<>();
        params. put("status", type);
        params.put("cur_page", String.valueOf(currPage));
        params.put("page_size", String.valueOf(pageSize));
        return RewardsApiServiceCache.get().getMyRewardsList(params,"application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",token );
    }

    public Observable<BaseBean<PromotionRewardsIndexResponseData>> getPromotionRewardsIndex(String token) {
        // The "" start value is always replaced by one of the two branches below before the call
        // is made.
        String headerType="";
        // country 2 uses a newer API version for the index
        if(BaseApplication.APP_COUNTRY == 2){
            headerType = "application/x.yyjobs-api.v17+json";
        }else {
            headerType = "application/x.yyjobs-api.v12+json";
        }
        return RewardsApiServiceCache.get().getPromotionRewardsIndex("application/x-www-form-urlencoded",headerType,token);
    }
}
