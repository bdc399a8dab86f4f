/*
 * Gathers assorted app-wide requests: resources, ads, employer, school and industry lists, runner
 * orders, face and video checks, activity counts and Hong Kong relation lists. Most methods pass a
 * form content type and a versioned Accept value to the shared API service and return an RxJava
 * observable that does nothing until subscribed. getAdData goes through the profile component's
 * API service instead. saveWorkType builds a raw form POST with OkHttpUtils, which the caller must
 * execute. Tokens are either read from shared preferences under "user_token_v3" or supplied by the
 * caller.
 */
package com.fenridor.yyjobs.mvp.model;

import android.app.Activity;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.AdResponseData;
import com.calderio.componentservice.commBean.CheckFace;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.commBean.RunneringBean;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.WorkTypeBean;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;
import com.fenridor.yyjobs.entity.ActiveCounts;
import com.fenridor.yyjobs.entity.AppResource;
import com.fenridor.yyjobs.entity.EmployInfo;
import com.fenridor.yyjobs.entity.GameWatchBean;
import com.fenridor.yyjobs.entity.HKRelatedData;
import com.fenridor.yyjobs.http.ApiServiceCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OtherModel {
    /**
     * Used only by saveWorkType, as the context for reading the stored token.
     */
    private Activity mActivity;

    public OtherModel(Activity activity) {
        this.mActivity = activity;
    }

    /***
     * 获取所有资源
     *
     */
    public Observable<BaseBean<List<AppResource>>> getAllResource() {

        return ApiServiceCache.get().getAllResource("application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json");
    }

    /**
     * 获取广告列表
     */
    public Observable<BaseBean<AdResponseData>> getAdData() {
        // parMap carries the header values and paramsMap the request parameters; getAdData
        // receives them as two separate maps.
        Map<String, String> parMap = new HashMap<>();
        parMap.put("Content-Type", "application/x-www-form-urlencoded");
        parMap.put("Accept", "application/x.yyjobs-api.v15+json");
        //根据语言传参：马来语=2，其他=1
        Map<String, String> paramsMap = new HashMap<String, String>();

        // Only the language code of the default locale is checked, so any region variant of "ms"
        // is treated the same. For example, "ms" gives 2 and "en" gives 1.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        if (language.equals("ms")) {
            paramsMap.put("language", "2");
        } else {
            paramsMap.put("language", "1");
        }

        YYLogUtils.w("language：" + language + " params:" + paramsMap.toString());

        final String encrypt = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        // The header is added only when the app is not in tourist mode and a token is stored;
        // otherwise the request goes out without Authorization.
        if (!BaseApplication.isTourist && !CheckUtil.isEmpty(encrypt)) {
            String authorization = "bearer" + encrypt;
            parMap.put("Authorization", authorization);
        }

        return ProfileApiServiceCache.get().getAdData(paramsMap, parMap);
    }

    /***
     * 获取所有雇主
     */
    public Observable<EmployInfo> getAllEmploys() {
        return ApiServiceCache.get().getEmployer("application/x-www-form-urlencoded", "application/x.yyjobs-api.v3+json");
    }

    /**
     * 获取所有大学
     */
    public Observable<SchoolInfo> getAllSchool() {
        return ApiServiceCache.get().getAllSchool("application/x-www-form-urlencoded", "application/x.yyjobs-api.v1+json");
    }

    /***
     * 获取所有行业信息
     */
    public Observable<IndustryInfo> getAllIndustry() {
        return ApiServiceCache.get().getIndustry("application/x-www-form-urlencoded", "application/x.yyjobs-api.v3+json");
    }

    /**
     * 添加用户意向信息的行业id
     */


    public RequestCall saveWorkType(List<WorkTypeBean> list) {
        // Reads the token through the activity rather than the app context used by the other
        // methods. An empty token still yields the header value "bearer".
        String token = SPUtils.getInstance(mActivity).getString("user_token_v3", "");
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/info/industry")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v3+json")
                .addHeader("Authorization", "bearer" + token);

        // Indices are one-based, so a list of two beans produces industry[1] and industry[2]. An
        // empty list posts only the headers. The list must not be null, since size() is called on
        // it.
        for (int i = 0; i < list.size(); i++) {
            builder.addParams("industry[" + (i + 1) + "]", list.get(i).industryId);
        }

        // build() only prepares the call; nothing is sent until the caller executes the returned
        // RequestCall.
        return builder.build();
    }


    /**
     * 获取当前可抢的单子
     */
    public Observable<BaseBean<RunneringBean>> getRunneringOrder(String encrypt) {

        return ApiServiceCache.get().getRunneringOrder("application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", encrypt);
    }


    public Observable<BaseBean<String>> getGoogleApi() {

        return ApiServiceCache.get().getGoogleApi("application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json");
    }

    public Observable<BaseBean<CheckFace>> checkFaceVerification(String encrypt) {

        return ApiServiceCache.get().checkFaceVerification("application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", encrypt);

    }
    public Observable<BaseBean<String>> checkDailyVideoAlert(String encrypt) {

        return ApiServiceCache.get().checkDailyVideoAlert("application/x-www-form-urlencoded", "application/x.yyjobs-api.v19+json", encrypt);

    }
    public Observable<BaseBean<GameWatchBean>> getGameVideoLink(String encrypt) {

        return ApiServiceCache.get().getGameVideoLink("application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", encrypt);

    }
    public Observable<BaseBean<ActiveCounts>> getActiviteCounts(String encrypt) {

        return ApiServiceCache.get().getActiviteCounts("application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", encrypt);

    }

    /**
     * 香港: 可关联的中介列表; search filters by name (empty gives all).
     */
    public Observable<BaseBean<List<HKRelatedData>>> getRelatedIntermediariesList(String search) {
        // search is passed through unchanged. The stored token gets the "bearer" prefix here,
        // unlike the caller-supplied tokens in the methods above.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return ApiServiceCache.get().getRelatedIntermediariesList(search, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", "bearer" + token);
    }

    /**
     * 香港: 可关联的酒店列表; search filters by name (empty gives all).
     */
    public Observable<BaseBean<List<HKRelatedData>>> getRelatedHotelList(String search) {
        // Identical to getRelatedIntermediariesList except for the endpoint it calls.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return ApiServiceCache.get().getRelatedHotelList(search, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", "bearer" + token);
    }

    public Observable<ErrorBean> submitResource(String encrypt) {

        // The token is the first argument here, ahead of the header values, which is the reverse
        // of the other calls in this class.
        return ApiServiceCache.get().submitResource(encrypt,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json");

    }



}
