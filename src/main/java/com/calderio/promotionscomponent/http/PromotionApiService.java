/*
 * Declares the Retrofit HTTP endpoints of the promotions feature, covering home data, lists,
 * categories, banners, details, reviews, merchants, member promotions, refunds and Stripe payment
 * steps, each returning an RxJava Observable of a response bean. Every method takes its
 * Content-Type, Accept and Authorization header values from the caller, so callers such as
 * MyPromotionModel choose the API version and token for each request. Parameters are either single
 * @Query values or a @QueryMap, and in both cases Retrofit writes them into the URL query string,
 * POST requests included, since no method declares a form field or a body. All paths start with a
 * slash, so Retrofit resolves them from the host root of the base URL and drops any path the base
 * URL carries. Some responses come wrapped in BaseBean, others as their own bean type, and the
 * refund submission yields an ErrorBean.
 */
package com.calderio.promotionscomponent.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.calderio.componentservice.commBean.Stripe3DBind;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.calderio.promotionscomponent.bean.ScanResult;
import com.calderio.promotionscomponent.bean.response.FeaturedPromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.MerchantListResponseData;
import com.calderio.promotionscomponent.bean.response.MyPromotionCode;
import com.calderio.promotionscomponent.bean.response.MyPromotionDetail;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.PayPromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionBannerResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionCategoryResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionCodeResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionHotSearchResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionListResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionListResponseData;
import com.calderio.promotionscomponent.bean.response.PromotionMerchantDetailResponseData;
import com.calderio.promotionscomponent.bean.response.RedeemDealAtResponseBean;
import com.calderio.promotionscomponent.bean.response.RefundViewBean;
import com.calderio.promotionscomponent.bean.response.ReviewListResponseBean;
import com.calderio.promotionscomponent.bean.response.ReviewedResponseBean;
import com.calderio.promotionscomponent.bean.response.SubmitReviewResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Instances come from a Retrofit proxy, built once by PromotionApiServiceCache through
 * RetrofitUtils; the interface holds no state, so that one shared instance serves every caller.
 */
public interface PromotionApiService {

    /**
     * The caller's map is copied entry by entry into the query string, and Retrofit rejects a null
     * key or value in it with an exception when the request is created.
     */
    @GET("/index.php/api/employee/new-promotion/index")
    Observable<HomePromotionResponseBean> getPromotionHomeData(@QueryMap Map<String, String> params,
                                                               @Header("Content-Type") String contentType,
                                                               @Header("Accept") String accept,
                                                               @Header("Authorization") String Authorization);


    /**
     * Promotion list filtered by whatever keys the caller puts in the map; this bean comes back
     * unwrapped, unlike the member and merchant lists further down, which use BaseBean.
     */
    @GET("/index.php/api/employee/new-promotion/promotions")
    Observable<PromotionListResponseBean> getPromotionList(@QueryMap Map<String, String> params,
                                                           @Header("Content-Type") String contentType,
                                                           @Header("Accept") String accept,
                                                           @Header("Authorization") String Authorization);

    /**
     * Takes no request parameters, only the three header values, so the request URL is the same on
     * every call.
     */
    @GET("/index.php/api/employee/promotionsCate/cate_list")
    Observable<PromotionCategoryResponseBean> getPromotionCategory(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String Authorization);


    /**
     * Unlike the other parameterless reads this one is a POST, and it goes out with an empty
     * request body because nothing is declared as a body or a field.
     */
    @POST("/index.php/api/employee/promotionsBanner/banner_list")
    Observable<PromotionBannerResponseBean> getPromotionBanner(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String Authorization);


    /**
     * Although this is a POST, its single value travels as the query parameter named id in the
     * URL, not in the body.
     */
    @POST("/index.php/api/employee/usersPromotions/get_promotions")
    Observable<PromotionCodeResponseBean> getPromotionCode(@Query(("id")) String id,
                                                      @Header("Content-Type") String contentType,
                                                      @Header("Accept") String accept,
                                                      @Header("Authorization") String Authorization);

    /**
     * Detail lookup keyed by the promotion_id query parameter; if promotion_id is null, Retrofit
     * leaves the parameter out instead of sending it.
     */
    @GET("/index.php/api/employee/new-promotion/promotion/detail")
    Observable<PromotionDetailResponseBean> getPromotionDetail(@Query("promotion_id") String promotion_id,
                                                               @Header("Content-Type") String contentType,
                                                               @Header("Accept") String accept,
                                                               @Header("Authorization") String Authorization);


    /**
     * Hot search terms take no parameters besides the headers.
     */
    @GET("/index.php/api/employee/new-promotion/hot-searchs")
    Observable<PromotionHotSearchResponseBean> getHotSearch(
                                                               @Header("Content-Type") String contentType,
                                                               @Header("Accept") String accept,
                                                               @Header("Authorization") String Authorization);

    /**
     * Featured promotions filtered by the caller's map and returned as an unwrapped bean.
     */
    @GET("/index.php/api/employee/new-promotion/features")
    Observable<FeaturedPromotionResponseBean> getFeaturedPromotionList(@QueryMap Map<String, String> params,
                                                                       @Header("Content-Type") String contentType,
                                                                       @Header("Accept") String accept,
                                                                       @Header("Authorization") String Authorization);


    /**
     * The payment request is a POST, but its map entries still travel in the URL query string, so
     * everything placed in the map shows up in the request URL.
     */
    @POST("/index.php/api/employee/new-promotion/promotion/detail/pay")
    Observable<PayPromotionResponseBean> payPromotion(@QueryMap Map<String, String> params,
                                                      @Header("Content-Type") String contentType,
                                                      @Header("Accept") String accept,
                                                      @Header("Authorization") String Authorization);


    /**
     * Redeemable locations for a promotion detail, filtered by the caller's map and returned as an
     * unwrapped bean.
     */
    @GET("/index.php/api/employee/new-promotion/promotion/detail/redeemable")
    Observable<RedeemDealAtResponseBean> getRedeemDealList(@QueryMap Map<String, String> params,
                                                           @Header("Content-Type") String contentType,
                                                           @Header("Accept") String accept,
                                                           @Header("Authorization") String Authorization);


    /**
     * Review list for a promotion detail; any paging or filter keys are whatever the caller puts
     * in the map.
     */
    @GET("/index.php/api/employee/new-promotion/promotion/detail/reviews")
    Observable<ReviewListResponseBean> getReviewList(@QueryMap Map<String, String> params,
                                                     @Header("Content-Type") String contentType,
                                                     @Header("Accept") String accept,
                                                     @Header("Authorization") String Authorization);


    /**
     * Both getMyPromotionList overloads of MyPromotionModel call this, filling the map with
     * cur_page, page_size and optional status, keyword, member_promotion_id, by and date keys; the
     * result is wrapped in BaseBean.
     */
    @GET("/index.php/api/employee/new-promotion/member/promotion")
    Observable<BaseBean< MyPromotionResponseBean>> getMyPromotionList(@QueryMap Map<String, String> params,
                                                                      @Header("Content-Type") String contentType,
                                                                      @Header("Accept") String accept,
                                                                      @Header("Authorization") String Authorization);


    /**
     * Review detail of a member promotion, with the query keys chosen by the caller's map.
     */
    @GET("/index.php/api/employee/new-promotion/member/promotion/reviews/detail")
    Observable<ReviewedResponseBean> getReviewData(@QueryMap Map<String, String> params,
                                                   @Header("Content-Type") String contentType,
                                                   @Header("Accept") String accept,
                                                   @Header("Authorization") String Authorization);


    //----------【优惠码相关商家】--------
    @GET("/index.php/api/employee/promortion/merchant/list")
    Observable<BaseBean<MerchantListResponseData>> getMerchantList(@QueryMap Map<String, String> params,
                                                                   @Header("Content-Type") String contentType,
                                                                   @Header("Accept") String accept,
                                                                   @Header("Authorization") String Authorization);


    /**
     * Merchant detail, wrapped in BaseBean like the merchant list above it, with the caller
     * choosing the query keys.
     */
    @GET("/index.php/api/employee/promortion/merchant/detail")
    Observable<BaseBean<PromotionMerchantDetailResponseData>> getPromotionMerchantDetailData(@QueryMap Map<String, String> params,
                                                                                             @Header("Content-Type") String contentType,
                                                                                             @Header("Accept") String accept,
                                                                                             @Header("Authorization") String Authorization);


    /**
     * Promotions of one merchant, wrapped in BaseBean around PromotionListResponseData, which is a
     * different type from the PromotionListResponseBean that getPromotionList returns.
     */
    @GET("/index.php/api/employee/promortion/merchant/promotion/list")
    Observable<BaseBean<PromotionListResponseData>> getMerchantPromotionList(@QueryMap Map<String, String> params,
                                                                             @Header("Content-Type") String contentType,
                                                                             @Header("Accept") String accept,
                                                                             @Header("Authorization") String Authorization);


    //******------【用户评论】------********
    @POST("/index.php/api/employee/new-promotion/promotion/reviews/store")
    Observable<SubmitReviewResponseBean> submitReview(@QueryMap Map<String, String> params,
                                                      @Header("Content-Type") String contentType,
                                                      @Header("Accept") String accept,
                                                      @Header("Authorization") String Authorization);

    //******------【扫码结果】------********
    @GET("/index.php/api/employee/new-promotion/member/promotion/scan/result")
    Observable<BaseBean<ScanResult>> checkScanRelust(@Query("member_promotion_id") String member_promotion_id,
                                                     @Header("Content-Type") String contentType,
                                                     @Header("Accept") String accept,
                                                     @Header("Authorization") String Authorization);

    //******------【我的优惠】------********
    @GET("/index.php/api/employee/new-promotion/member/promotion/detail")
    Observable<BaseBean<MyPromotionDetail>> getMyPromotionDetail(@Query("id") String id,
                                                                 @Header("Content-Type") String contentType,
                                                                 @Header("Accept") String accept,
                                                                 @Header("Authorization") String Authorization);

    /**
     * Member promotion code keyed by member_promotion_id; MyPromotionModel calls it with the v13
     * Accept value, while its other calls use v9.
     */
    @GET("/index.php/api/employee/new-promotion/member/promotion/code")
    Observable<BaseBean<MyPromotionCode>> getMyPromotionCode(@Query("member_promotion_id") String member_promotion_id,
                                                             @Header("Content-Type") String contentType,
                                                             @Header("Accept") String accept,
                                                             @Header("Authorization") String Authorization);


    //******------【退款】------********
    @GET("/index.php/api/employee/new-promotion/refund/view")
    Observable<BaseBean<RefundViewBean>> getPromotionRefundView(@Query("member_promotion_id") String member_promotion_id,
                                                                @Header("Content-Type") String contentType,
                                                                @Header("Accept") String accept,
                                                                @Header("Authorization") String Authorization);


    /**
     * Sends member_promotion_id and reason_type as URL query parameters on a POST and maps the
     * reply to ErrorBean instead of a BaseBean wrapper; a null value for either one drops that
     * parameter.
     */
    @POST("/index.php/api/employee/new-promotion/refund/apply")
    Observable<ErrorBean> submitPromotionRefund(@Query("member_promotion_id") String member_promotion_id,
                                                @Query("reason_type") String reason_type,
                                                @Header("Content-Type") String contentType,
                                                @Header("Accept") String accept,
                                                @Header("Authorization") String Authorization);

    //***********************************************************************3D验证
    @POST("/index.php/api/employee/new-promotion/promotion/stripe/pay")
    Observable<BaseBean<Stripe3DRequest>> stripePayment3DBefore(@QueryMap Map<String, String> params,
                                                                @Header("Content-Type") String contentType,
                                                                @Header("Accept") String accept,
                                                                @Header("Authorization") String Authorization);

    /**
     * This second Stripe step uses the same map style as stripePayment3DBefore above and returns a
     * Stripe3DBind wrapped in BaseBean; nothing in this interface ties the two calls together, so
     * their order is up to the caller.
     */
    @POST("/index.php/api/employee/new-promotion/promotion/stripe/3d/success")
    Observable<BaseBean<Stripe3DBind>> stripePaymentWith3D(@QueryMap Map<String, String> params,
                                                           @Header("Content-Type") String contentType,
                                                           @Header("Accept") String accept,
                                                           @Header("Authorization") String Authorization);
}
