/*
 * Declares the Retrofit endpoints the rewards code calls: daily check-in, the rewards catalog with
 * its categories, keywords, list, detail and point payment, the member's own rewards and
 * transactions, level and point history, promotion codes and scan results, reviews, and voucher
 * conversion. Each method returns an RxJava Observable, so the request is made only once a caller
 * subscribes. Every method takes Content-Type, Accept and Authorization as explicit header
 * parameters, so callers must supply them on each call. Paths begin with "/", so Retrofit resolves
 * them against the host root of the base URL rather than its path.
 */
package com.sollerex.yyrewards.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.componentservice.commBean.ConvertRedemptionResponseBean;
import com.calderio.componentservice.commBean.LevelPoints;
import com.sollerex.yyrewards.bean.RewardsBrowseList;
import com.sollerex.yyrewards.bean.RewardsDetail;
import com.sollerex.yyrewards.bean.response.CheckInResponseBean;
import com.sollerex.yyrewards.bean.response.HKRewardsHistory;
import com.sollerex.yyrewards.bean.response.HKRewardsLevel;
import com.sollerex.yyrewards.bean.response.IsCheckInResponseBean;
import com.sollerex.yyrewards.bean.response.MyPromotionCode;
import com.sollerex.yyrewards.bean.response.MyRewards;
import com.sollerex.yyrewards.bean.response.PointsHistoryResponseBean;
import com.sollerex.yyrewards.bean.response.promotion.PayPointResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsActiveResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsCategoryData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsListData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsTransactionResponseData;
import com.sollerex.yyrewards.bean.response.promotion.RedeemDealAtResponseListData;
import com.sollerex.yyrewards.bean.response.promotion.ReviewListResponseBean;
import com.sollerex.yyrewards.bean.response.promotion.ReviewedResponseBean;
import com.sollerex.yyrewards.bean.response.promotion.ScanResult;
import com.sollerex.yyrewards.bean.response.promotion.SearchKeywordResponseData;
import com.sollerex.yyrewards.bean.response.promotion.SubmitReviewResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RewardsApiService {

    /**
     * 查看用户是否签到
     */
    @GET("/index.php/api/employee/reward-point/has-checkin")
    Observable<IsCheckInResponseBean> isCheckIn(@Query("day") String day, @Header("Content-Type") String type,
                              @Header("Accept") String accept, @Header("Authorization") String auth);

    /**
     * 签到
     */
    @POST("/index.php/api/employee/reward-point/checkin")
    Observable<CheckInResponseBean> checkIn(@Header("Content-Type") String type,
                                       @Header("Accept") String accept, @Header("Authorization") String auth);

    /**
     * Rewards 首页数据
     */
    @GET("/index.php/api/employee/new-rewards/index")
    Observable<BaseBean<PromotionRewardsIndexResponseData>> getPromotionRewardsIndex(@Header("Content-Type") String type,
                                                 @Header("Accept") String accept, @Header("Authorization") String auth);
    /**
     * Rewards 分类
     */
    @GET("/index.php/api/employee/new-rewards/category")
    Observable<BaseBean<List<PromotionRewardsCategoryData>>> getPromotionRewardsCategory(@Header("Content-Type") String type,
                                                 @Header("Accept") String accept, @Header("Authorization") String auth);
    /**
     * 搜索关键字
     */
    @GET("/index.php/api/employee/new-rewards/search/keyword")
    Observable<BaseBean<SearchKeywordResponseData>> getSearchKeyword(@Header("Content-Type") String type,
                                                 @Header("Accept") String accept, @Header("Authorization") String auth);

    /**
     * 可兑换的 Rewards LIST
     */
    @GET("/index.php/api/employee/new-rewards/list")
    Observable<BaseBean<PromotionRewardsListData>> getPromotionRewardsList(@QueryMap Map<String, String> map,@Header("Content-Type") String type,
                                                 @Header("Accept") String accept, @Header("Authorization") String auth);


    /**
     * Rewards Detail
     */
    @GET("/index.php/api/employee/new-rewards/detail")
    Observable<BaseBean<PromotionRewardsDetailResponseData>> getPromotionRewardsDetail(@QueryMap Map<String, String> map,@Header("Content-Type") String type,
                                                 @Header("Accept") String accept, @Header("Authorization") String auth);

    /**
     * convert
     */
    @POST("/index.php/api/employee/new-rewards/pay")
    Observable<BaseBean<PayPointResponseData>> payPoint(@QueryMap Map<String, String> map,@Header("Content-Type") String type,
                                                                       @Header("Accept") String accept, @Header("Authorization") String auth);
    /**
     * my rewards
     */
    @GET("/index.php/api/employee/memberRewards/my_rewards")
    Observable<BaseBean<List<MyRewards>>> getMyRewards(@Header("Content-Type") String type, @Header("Accept") String accept,
                                                     @Header("Authorization") String auth);
    /**
     * my my_rewards List
     */
    @GET("/index.php/api/employee/new-rewards/my")
    Observable<BaseBean<PageInfo<PromotionRewardsActiveResponseData>>> getMyRewardsList(@QueryMap Map<String, String> map, @Header("Content-Type") String type, @Header("Accept") String accept,
                                                                                    @Header("Authorization") String auth);

    /**
     * my my_rewards List Transaction Detail
     */
    @GET("/index.php/api/employee/new-rewards/transaction/detail")
    Observable<BaseBean<PromotionRewardsTransactionResponseData>> getRewardsTransactionDetail(@QueryMap Map<String, String> map, @Header("Content-Type") String type, @Header("Accept") String accept,
                                                                                        @Header("Authorization") String auth);

    /**
     * HKRewards 会员等级
     */
    @GET("/index.php/api/employee/reward-point/level")
    Observable<BaseBean<HKRewardsLevel>> getHKRewardsLevel(@Header("Content-Type") String type,@Header("Accept") String accept, @Header("Authorization") String auth);

    /**
     * HKRewards 点数历史记录
     */
    @GET("/index.php/api/employee/reward-point/list")
    Observable<BaseBean<PageInfo<HKRewardsHistory>>> getHKRewardsHistory(@QueryMap Map<String, String> map, @Header("Content-Type") String type, @Header("Accept") String accept,
                                                                      @Header("Authorization") String auth);
    /**
     * Redeem List
     */
    @GET("/index.php/api/employee/new-promotion/promotion/detail/redeemable")
    Observable<BaseBean<PageInfo<RedeemDealAtResponseListData>>> getRedeemDealList(@QueryMap Map<String, String> map, @Header("Content-Type") String type, @Header("Accept") String accept,
                                                                        @Header("Authorization") String auth);
    /**
     * detail my code
     */
    @GET("/index.php/api/employee/new-promotion/member/promotion/code")
    Observable<BaseBean<MyPromotionCode>> getMyPromotionCode(@Query("member_promotion_id") String id,@Header("Content-Type") String type, @Header("Accept") String accept,
                                                              @Header("Authorization") String auth);

    /**
     * scan result
     */
    @GET("/index.php/api/employee/new-promotion/member/promotion/scan/result")
    Observable<BaseBean<ScanResult>> checkScanRelust(@Query("member_promotion_id") String id,@Header("Content-Type") String type, @Header("Accept") String accept,
                                                            @Header("Authorization") String auth);

    /**
     * 会员等级以及会员点数
     */
    @GET("/index.php/api/employee/reward-point/level")
    Observable<BaseBean<LevelPoints>> getLevelAndPoint(@Header("Content-Type") String type, @Header("Accept") String accept,
                                                        @Header("Authorization") String auth);

    /**
     * 奖励通列表
     */
    @GET("/index.php/api/employee/rewards/rewardsList")
    Observable<BaseBean<RewardsBrowseList>> getRewardsList(@Header("Content-Type") String type, @Header("Accept") String accept,
                                                              @Header("Authorization") String auth, @QueryMap Map<String,String> map);
    /**
     * 奖励详情
     */
    @GET("/index.php/api/employee/rewards/detail")
    Observable<BaseBean<RewardsDetail>> getRewardsDetail(@Header("Content-Type") String type,
                                                         @Header("Accept") String accept,
                                                         @Header("Authorization") String auth,
                                                         @Query("id") String id);


    /**
     * 领取奖励通
     */
    @POST("/index.php/api/employee/memberRewards/receive_rewards")
    Observable<BaseBean> receiveRewards(@Header("Content-Type") String type, @Header("Accept") String accept,
                                                     @Header("Authorization") String auth , @Query("id") String id,@Query("code") String code);


    /**
     * 兑换转入奖励通
     */
    @POST("/index.php/api/employee/memberRewards/convert_rewards")
    Observable<BaseBean> convertRewards(@Header("Content-Type") String type, @Header("Accept") String accept,
                                    @Header("Authorization") String auth , @Query("id") String id,@Query("num") String num);
    /**
     * 点数兑换列表
     */
    @GET("/index.php/api/employee/reward-point/list")
    Observable<PointsHistoryResponseBean> getPoints(@QueryMap Map<String,String> map,@Header("Content-Type") String type, @Header("Accept") String accept,
                                                            @Header("Authorization") String auth
    );
    /**
     * Review
     */
    @GET("/index.php/api/employee/new-promotion/promotion/detail/reviews")
    Observable<ReviewListResponseBean> getReviewList(@QueryMap Map<String, String> map, @Header("Content-Type") String type, @Header("Accept") String accept,
                                                     @Header("Authorization") String auth);
    /**
     * Review Detail
     */
    @GET("/index.php/api/employee/new-promotion/member/promotion/reviews/detail")
    Observable<ReviewedResponseBean> getReviewData(@QueryMap Map<String, String> map,@Header("Content-Type") String type, @Header("Accept") String accept,
                                                         @Header("Authorization") String auth
                                                         );
    /**
     * Submit Review
     */
    @POST("/index.php/api/employee/new-promotion/promotion/reviews/store")
    Observable<SubmitReviewResponseBean> submitReview(@QueryMap Map<String, String> map,@Header("Content-Type") String type,
                                                            @Header("Accept") String accept,
                                                            @Header("Authorization") String auth);

    /**
     * 折扣券兑换折扣码
     */
    @GET("/index.php/api/member/voucher/conversion")
    Observable<ConvertRedemptionResponseBean> convertRedemption(
            @QueryMap Map<String, String> params,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String authorization
    );

}
