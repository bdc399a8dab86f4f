/*
 * Wraps the older rewards endpoints, each a single call on RewardsApiServiceCache.get() with the
 * form-encoded type, a versioned type string and the caller's token, returning the Observable
 * without subscribing. The HK history and level calls use v17, and the other calls use v6. Only
 * getRwardsList and getHKRewardsHistory build a parameter map; the others pass their values as
 * separate arguments.
 */
package com.sollerex.yyrewards.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.sollerex.yyrewards.bean.RewardsBrowseList;
import com.sollerex.yyrewards.bean.RewardsDetail;
import com.sollerex.yyrewards.bean.response.HKRewardsHistory;
import com.sollerex.yyrewards.bean.response.HKRewardsLevel;
import com.sollerex.yyrewards.bean.response.MyRewards;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsModel {

    /**
     * The reward code and redemption code are passed through unchanged; RewardsRedeemPresenter
     * checks beforehand that the redemption code is four characters long.
     */
    public Observable<BaseBean> receiveRewards(String token, String rewardCode, String redemptionCode) {
        return RewardsApiServiceCache.get().receiveRewards("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v6+json", token, rewardCode, redemptionCode);
    }

    /**
     * pointToUse is turned into a string by concatenation, so for example 250 is sent as "250".
     */
    public Observable<BaseBean> convertRewards(String token, String rewardCode, int pointToUse) {
        return RewardsApiServiceCache.get().convertRewards("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v6+json", token, rewardCode, pointToUse + "");
    }

    /**
     * Each argument becomes a key only when CheckUtil.isEmpty is false, so callers omit a filter
     * by passing null or "". The keys here are cate_id, start_point and end_point, unlike the
     * promotion list's category_id and min_point.
     */
    public Observable<BaseBean<RewardsBrowseList>> getRwardsList(String token, String curPage, String pageSize, String categoryId, String startPoint, String endPoint, String sort ) {
        Map<String, String> params = new HashMap<>();
        if (!CheckUtil.isEmpty(curPage)) {
            params.put("cur_page", curPage);
        }
        if (!CheckUtil.isEmpty(pageSize)) {
            params.put("page_size", pageSize);
        }
        if (!CheckUtil.isEmpty(categoryId)) {
            params.put("cate_id", categoryId);
        }
        if (!CheckUtil.isEmpty(startPoint)) {
            params.put("start_point", startPoint);
        }
        if (!CheckUtil.isEmpty(endPoint)) {
            params.put("end_point", endPoint);
        }
        if (!CheckUtil.isEmpty(sort)) {
            params.put("sort", sort);
        }
        return RewardsApiServiceCache.get().getRewardsList("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v6+json",token,params);
    }

    public Observable<BaseBean<RewardsDetail>> getRewardsDetail(String token, String rewardCode ){
            return RewardsApiServiceCache.get().getRewardsDetail("application/x-www-form-urlencoded",
                    "application/x.yyjobs-api.v6+json",token,rewardCode);
    }

    public Observable<BaseBean<List<MyRewards>>> getMyRewards(String token){
        return RewardsApiServiceCache.get().getMyRewards("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v6+json",token);
    }

    /**
     * The page size is fixed at "10", so callers control only which page is fetched.
     */
    public Observable<BaseBean<PageInfo<HKRewardsHistory>>> getHKRewardsHistory(String token,int page){
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(page));
        params.put("page_size","10");
        return RewardsApiServiceCache.get().getHKRewardsHistory(params,"application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json",token);
    }

    public Observable<BaseBean<HKRewardsLevel>> getHKRewardsLevel(String token){
        return RewardsApiServiceCache.get().getHKRewardsLevel("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json",token);
    }
}
