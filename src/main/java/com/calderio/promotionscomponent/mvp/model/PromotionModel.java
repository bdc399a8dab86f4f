/*
 * Builds the query maps for the promotion, review, merchant and card-payment endpoints and hands
 * each one to the service from PromotionApiServiceCache.get(). It returns that service's
 * Observable unchanged, so threading and subscription are left to the caller. Every request sends
 * the same form content type and a versioned media type: v5, v9 or v15 depending on the endpoint.
 * Some methods read the stored user token and add the bearer prefix themselves, while others take
 * the token as given from the caller. No state is kept between calls.
 */
package com.calderio.promotionscomponent.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DeviceUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.commBean.Stripe3DBind;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.calderio.promotionscomponent.bean.response.FeaturedPromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.MerchantListResponseData;
import com.calderio.promotionscomponent.bean.response.PayPromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionCategoryResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionCodeResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionHotSearchResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionListResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionListResponseData;
import com.calderio.promotionscomponent.bean.response.PromotionMerchantDetailResponseData;
import com.calderio.promotionscomponent.bean.response.RedeemDealAtResponseBean;
import com.calderio.promotionscomponent.bean.response.ReviewListResponseBean;
import com.calderio.promotionscomponent.bean.response.ReviewedResponseBean;
import com.calderio.promotionscomponent.bean.response.SubmitReviewResponseBean;
import com.calderio.promotionscomponent.http.PromotionApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so every instance behaves the same and calls do not depend on one another.
 */
public class PromotionModel {

    /**
     * 获取推广优惠列表（不带ids）
     */
    public Observable<PromotionListResponseBean> getPromotionList(int page, int pageSize, String keyword, String categoryId, String longitude, String latitude, String sortBy, String sort) {
        // An empty ids string adds no "ids" key, because the full overload only adds it when the
        // value is non-empty.
        return getPromotionList("", page, pageSize, keyword, categoryId, longitude, latitude, sortBy, sort);
    }

    /**
     * 获取推广优惠列表
     */
    public Observable<PromotionListResponseBean> getPromotionList(String ids, int page, int pageSize, String keyword, String categoryId, String longitude, String latitude, String sortBy, String sort) {
        // Passing "" here likewise leaves out employer_admin_id.
        return getPromotionList(ids, "", page, pageSize, keyword, categoryId, longitude, latitude, sortBy, sort);
    }


    public Observable<PromotionListResponseBean> getPromotionList(String ids, String employer_admin_id, int page, int pageSize, String keyword, String categoryId, String longitude, String latitude, String sortBy, String sort) {

        // The token is read from preferences under "user_token_v3" and defaults to "" when nothing
        // is stored.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        // The prefix is added only when a token exists, so a logged-out user sends an empty token
        // value rather than a bare "bearer".
        if (!TextUtils.isEmpty(userToken)) {
            userToken = "bearer" + userToken;
        }

        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so either value leaves the optional key out
        // of the request.
        if (!TextUtils.isEmpty(ids)) {
            map.put("ids", ids);
        }
        if (!TextUtils.isEmpty(employer_admin_id)) {
            map.put("employer_admin_id", employer_admin_id);
        }
        // Paging is always sent; for example, page 2 with size 20 sends cur_page "2" and page_size
        // "20".
        map.put("cur_page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("category_id", categoryId);
        }
        // Coordinates are sent only as a pair: longitude "103.8" with an empty latitude sends
        // neither long nor lat.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            map.put("long", longitude);
            map.put("lat", latitude);
        }
        if (!TextUtils.isEmpty(sortBy)) {
            map.put("sort_by", sortBy);
        }
        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        }

        // This list endpoint uses the v9 media type.
        return PromotionApiServiceCache.get()
                .getPromotionList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", userToken);
    }


    /**
     * 获取推广优惠首页数据
     * 经纬度都不为空时才带上
     */
    public Observable<HomePromotionResponseBean> getPromotionHomeData(String longitude, String latitude, String token) {
        Map<String, String> map = new HashMap<>();
        // Uses the same pairing rule as the list: both coordinates are sent or neither.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            map.put("long", longitude);
            map.put("lat", latitude);
        }
        // The token is passed unchanged, so the caller must supply any bearer prefix.
        return PromotionApiServiceCache.get().getPromotionHomeData(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }


    /**
     * 获取推广优惠详情
     * @param id  id
     */
    public Observable<PromotionDetailResponseBean> getPromotionDetail(String id) {
        // Uses the same optional bearer prefix as getPromotionList.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            userToken = "bearer" + userToken;
        }
        return PromotionApiServiceCache.get().getPromotionDetail(id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", userToken);
    }


    /**
     * 获取推广优惠相关code
     * @param code
     */
    public Observable<PromotionCodeResponseBean> getPromotionCode(String code) {
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            userToken = "bearer" + userToken;
        }
        // This endpoint is requested with the v5 media type, not v9.
        return PromotionApiServiceCache.get().getPromotionCode(code, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", userToken);
    }

    /**
     * 获取推广优惠热门搜索
     */
    public Observable<PromotionHotSearchResponseBean> getHotSearch(String token) {

        // Sends no parameters, only the headers and the caller's token.
        return PromotionApiServiceCache.get().getHotSearch("application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }


    /**
     * 获取推广优惠List页面分类
     */
    public Observable<PromotionCategoryResponseBean> getPromotionCategory() {
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            userToken = "bearer" + userToken;
        }
        // Categories are also requested with v5.
        return PromotionApiServiceCache.get().getPromotionCategory("application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", userToken);
    }


    /**
     * 获取推广优惠首页Featured List
     */
    public Observable<FeaturedPromotionResponseBean> getFeaturedPromotionList(int page, int pageSize, String token) {

        // Paging values are always sent here, with no optional filters.
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));

        return PromotionApiServiceCache.get().getFeaturedPromotionList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }


    /**
     * 优惠卷支付
     * @param promotion_id
     * @param num
     * @param payment_password 支付密码
     * @param verify_type
     */
    public Observable<PayPromotionResponseBean> payPromotion(String promotion_id, int num, String payment_password, String verify_type, String avoid_key, String token) {

        Map<String, String> map = new HashMap<>();
        map.put("promotion_id", promotion_id);
        map.put("num", String.valueOf(num));
        map.put("verify_type", verify_type);
        // verify_type must not be null, since equals is called on it. Type "1" sends only the
        // payment password. Any other value sends avoid_key and the device id instead, and leaves
        // the password out.
        if (verify_type.equals("1")) {
            map.put("payment_password", payment_password);
        } else {
            // The device id is read at call time from the app context.
            String deviceId = DeviceUtils.getDeviceId(CommUtils.getContext());
            map.put("avoid_key", avoid_key);
            map.put("device_id", deviceId);
        }
        return PromotionApiServiceCache.get().payPromotion(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }


    /**
     * 获取推广优惠详情的Redeem At List
     * @param pageNo   pageNo
     * @param pageSize pageSize
     * @param token    token
     */
    public Observable<RedeemDealAtResponseBean> getRedeemDealList(int pageNo, int pageSize, String promotion_id, String token) {

        Map<String, String> map = new HashMap<>();
        // The promotion id is put in even when null; HashMap accepts null values.
        map.put("promotion_id", promotion_id);
        map.put("cur_page", String.valueOf(pageNo));
        map.put("page_size", String.valueOf(pageSize));

        return PromotionApiServiceCache.get().getRedeemDealList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }


    /**
     * 获取推广优惠详情的ReviewList
     * @param pageNo
     * @param pageSize
     * @param promotion_id
     * @param token
     */
    public Observable<ReviewListResponseBean> getReviewList(String promotion_id, int pageNo, int pageSize, String token) {
        Map<String, String> map = new HashMap<>();
        // Uses the same three keys as getRedeemDealList, but this method takes promotion_id as its
        // first argument.
        map.put("promotion_id", promotion_id);
        map.put("cur_page", String.valueOf(pageNo));
        map.put("page_size", String.valueOf(pageSize));
        return PromotionApiServiceCache.get().getReviewList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);

    }


    /**
     * 根据Id获取该推广优惠的评论
     * @param id    id
     * @param token token
     */
    public Observable<ReviewedResponseBean> getReviewData(String id, String token) {

        Map<String, String> map = new HashMap<>();
        // The id is sent under member_promotion_id, not promotion_id.
        map.put("member_promotion_id", id);

        return PromotionApiServiceCache.get().getReviewData(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }


    /**
     * @param review_id
     * @param promotion_id
     * @param rate
     * @param comment
     * @param token
     * @return 编辑/提交
     */
    public Observable<SubmitReviewResponseBean> submitReview(String review_id, String promotion_id, int rate, String comment, String token) {
        Map<String, String> map = new HashMap<>();
        // An id is added only when review_id is non-empty; its presence separates the edit case
        // from a new submission in the return note.
        if (!TextUtils.isEmpty(review_id)) {
            map.put("id", review_id);
        }
        map.put("promotion_id", promotion_id);
        map.put("comment", comment);
        // The int rate is sent as text; for example, 4 becomes "4".
        map.put("rate", String.valueOf(rate));

        return PromotionApiServiceCache.get().submitReview(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }


    /**
     * 获取推广优惠商家详情
     * long 经度
     * lat  纬度
     *
     * @param token token
     */
    public Observable<BaseBean<PromotionMerchantDetailResponseData>> getPromotionMerchantDetailData(String employer_admin_id, String longitude, String latitude, String token) {
        Map<String, String> map = new HashMap<>();
        // Unlike the list methods, long and lat are put in unconditionally, even when empty or
        // null.
        map.put("employer_admin_id", employer_admin_id);
        map.put("long", longitude);
        map.put("lat", latitude);

        // The merchant endpoints use the v15 media type.
        return PromotionApiServiceCache.get().getPromotionMerchantDetailData(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", token);
    }



    /**
     * 拿商户列表数据
     */

    public Observable<BaseBean<MerchantListResponseData>> getMerchantList(int cur_page, int page_size, String keyword, String longitude, String latitude, String sortBy, String sort, String token) {
        Map<String, String> map = new HashMap<>();
        // String concatenation gives the same text as String.valueOf; for example, 1 gives "1".
        map.put("cur_page", "" + cur_page);
        map.put("page_size", "" + page_size);
        // Coordinates are always included here, while keyword and sorting stay optional.
        map.put("long", longitude);
        map.put("lat", latitude);
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(sortBy)) {
            map.put("sort_by", sortBy);
        }
        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        }
        return PromotionApiServiceCache.get().getMerchantList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", token);
    }

    /**
     * 获取商家promotion List
     */
    public Observable<BaseBean<PromotionListResponseData>> getMerchantPromotionList(String employer_admin_id, int cur_page, int page_size, String token) {
        Map<String, String> map = new HashMap<>();
        // Paging is always sent along with the merchant id.
        map.put("employer_admin_id", employer_admin_id);
        map.put("cur_page", "" + cur_page);
        map.put("page_size", "" + page_size);
        return PromotionApiServiceCache.get().getMerchantPromotionList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", token);
    }


    /**
     * @param cardNumber   cardNumber
     * @param expYear      expYear
     * @param expMonth     expMonth
     * @param cvc          cvc
     * @param country      country
     * @param isSaveCard   isSaveCard
     * @param token
     * @param promotion_id promotion_id
     * @param num          num
     */
    public Observable<BaseBean<Stripe3DRequest>> stripePayment3DBefore(String cardNumber, String expYear, String expMonth, String cvc, String country, Boolean isSaveCard, String paymentMethodId, String promotion_id, String num, String token) {

        // The card fields are passed as given. Note that country is sent under "type" and cvc
        // under "cvv", which is left out when there is no cvc (a saved card).
        Map<String, String> map = new HashMap<>();
        map.put("number", cardNumber);
        map.put("exp_year", expYear);
        map.put("exp_month", expMonth);
        if (!TextUtils.isEmpty(cvc)) {
            map.put("cvv", cvc);
        }
        map.put("type", country);
        // isSaveCard is a Boolean, so a null value throws on unboxing; true sends "1" and false
        // sends "0".
        if (isSaveCard) {
            map.put("is_save", "1");
        } else {
            map.put("is_save", "0");
        }
        // This first card call carries paymentMethodId; stripePaymentWith3D sends paymentIntentId
        // in that place.
        map.put("paymentMethodId", paymentMethodId);
        map.put("promotion_id", promotion_id);
        map.put("num", num);
        return PromotionApiServiceCache.get().stripePayment3DBefore(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }


    /**
     * Sends the same card, quantity and save-flag fields as stripePayment3DBefore, including the
     * cvv and type handling, but identifies the payment with paymentIntentId.
     */
    public Observable<BaseBean<Stripe3DBind>> stripePaymentWith3D(String cardNumber, String expYear, String expMonth, String cvc, String country, Boolean isSaveCard, String paymentIntentId, String promotion_id, String num, String token) {

        Map<String, String> map = new HashMap<>();
        map.put("number", cardNumber);
        map.put("exp_year", expYear);
        map.put("exp_month", expMonth);
        if (!TextUtils.isEmpty(cvc)) {
            map.put("cvv", cvc);
        }
        map.put("type", country);
        if (isSaveCard) {
            map.put("is_save", "1");
        } else {
            map.put("is_save", "0");
        }
        // This key replaces the paymentMethodId used by the first card call.
        map.put("paymentIntentId", paymentIntentId);
        map.put("promotion_id", promotion_id);
        map.put("num", num);
        // Both card calls use the v9 media type and take a token already prepared by the caller.
        return PromotionApiServiceCache.get().stripePaymentWith3D(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }


}
