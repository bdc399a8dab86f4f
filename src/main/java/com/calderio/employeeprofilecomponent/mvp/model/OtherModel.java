/*
 * Collects the profile side's assorted requests. Most delegate to the shared Retrofit
 * ProfileApiService with a caller-supplied Authorization value and a fixed Accept version, while
 * saveWorkType builds an OkHttpUtils form POST itself and returns it unexecuted. saveWorkType and
 * getAdData read the token stored under user_token_v3 instead of taking one. Map-based methods
 * send their fields as query parameters through @QueryMap, and getAdData also builds its headers
 * in a map so that Authorization can be left out.
 */
package com.calderio.employeeprofilecomponent.mvp.model;

import android.app.Activity;
import android.content.Context;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.AdResponseData;
import com.calderio.componentservice.commBean.CheckFace;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.WorkTypeBean;
import com.calderio.employeeprofilecomponent.bean.response.AustraliaPerthSuperconfigResponseData;
import com.calderio.employeeprofilecomponent.bean.response.BritainSelectNationalityData;
import com.calderio.employeeprofilecomponent.bean.response.YYCPDocumentsBean;
import com.calderio.employeeprofilecomponent.bean.response.YYCPDocumentsResponseData;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OtherModel {
    private Activity mActivity;

    public OtherModel(Activity activity) {
        mActivity = activity;
    }

    public OtherModel() {
    }

    /**
     * Sends the whole selection in one request, one indexed form field per item's industryId.
     */
    public RequestCall saveWorkType(List<WorkTypeBean> listData) {
        Context context = CommUtils.getContext();
        final String token = SPUtils.getInstance(context).getString("user_token_v3", "");

        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/info/industry")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v3+json")
                .addHeader("Authorization", "bearer" + token);

        // industry indices are 1-based
        for (int i = 0; i < listData.size(); i++) {
            // Two items with industryId "4" and "7" give industry[1]=4 and industry[2]=7. An empty
            // list sends only the headers.
            builder.addParams("industry[" + (i + 1) + "]", listData.get(i).industryId);
        }

        return builder
                .build();
    }

    /**
     * The school list and the industry list below carry no Authorization header, only Content-Type
     * and Accept.
     */
    public Observable<SchoolInfo> getAllSchool() {
        return ProfileApiServiceCache.get().getAllSchool(
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v1+json");
    }

    public Observable<IndustryInfo> getAllIndustry() {
        return ProfileApiServiceCache.get().getIndustry(
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v3+json");
    }

    public Observable<BaseBean<AdResponseData>> getAdData() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // APP_COUNTRY 1 gets Accept v16, and every other value gets v15.
        if (BaseApplication.APP_COUNTRY == 1) {
            headers.put("Accept", "application/x.yyjobs-api.v16+json");
        } else {
            headers.put("Accept", "application/x.yyjobs-api.v15+json");
        }
        Map<String, String> params = new HashMap<>();
        String lan = Locale.getDefault().getLanguage();
        // Only the default locale language "ms" maps to language=2; any other language sends 1.
        if (lan.equals("ms")) {
            params.put("language", "2");
        } else {
            params.put("language", "1");
        }
        YYLogUtils.w("language：" + lan + " params:" + params.toString());

        Context context = CommUtils.getContext();
        final String token = SPUtils.getInstance(context).getString("user_token_v3", "");
        // Authorization is added only for a non-tourist with a token that CheckUtil does not treat
        // as empty. That is why headers go through @HeaderMap rather than a fixed @Header
        // parameter.
        if (!BaseApplication.isTourist && !CheckUtil.isEmpty(token)) {
            headers.put("Authorization", "bearer" + token);
        }

        return ProfileApiServiceCache.get().getAdData(params, headers);
    }

    /**
     * authorization goes out as the Authorization header. The religion list uses v18, while the nationality
     * list below uses v16.
     */
    public Observable<BaseBean<List<String>>> getAdditionalReligionList(final String authorization) {
        return ProfileApiServiceCache.get().getAdditionalReligionList(
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v18+json",
                        authorization);
    }

    public Observable<BaseBean<List<String>>> getAdditionalNationalList(final String authorization) {
        return ProfileApiServiceCache.get().getAdditionalNationalList(
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v16+json",
                        authorization);
    }

    public Observable<BaseBean<AustraliaPerthSuperconfigResponseData>> getSuperconfigData(final String authorization) {
        return ProfileApiServiceCache.get().getSuperconfigData(
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v17+json",
                        authorization);
    }

    public Observable<BaseBean<List<BritainSelectNationalityData>>> getBritainSelectNationalityData(final String authorization) {
        return ProfileApiServiceCache.get().getBritainSelectNationalityData(
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v17+json",
                        authorization);
    }

    public Observable<BaseBean<UserProfile.UserBean.SGAddressBean>> submitSGAddress(
            final String authorization,
            final String type,
            final String block,
            final String street,
            final String unit,
            final String postalCode) {
        // Retrofit rejects null values in a @QueryMap, so all five address fields must be non-null
        // when the request is built. They travel as query parameters.
        Map<String, String> options = new HashMap<>();
        options.put("type", type);
        options.put("block", block);
        options.put("street", street);
        options.put("unit", unit);
        options.put("postal_code", postalCode);

        return ProfileApiServiceCache.get().submitSGAddress(options,
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v17+json",
                        authorization);
    }

    public Observable<BaseBean<YYCPDocumentsResponseData>> getYYCPDocumentsList(int curPage, int pageSize, String authorization) {
        Map<String, String> options = new HashMap<>();
        // Page numbers become decimal strings; for example, curPage 3 and pageSize 20 give
        // cur_page=3 and page_size=20.
        options.put("cur_page", curPage + "");
        options.put("page_size", pageSize + "");

        return ProfileApiServiceCache.get().getYYCPDocumentsList(options,
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v16+json",
                        authorization);
    }


    public Observable<BaseBean<YYCPDocumentsBean>> getYYCPDocumentsDetail(String id, final String authorization) {
        Map<String, String> options = new HashMap<>();
        // id must be non-null for the same @QueryMap reason as in submitSGAddress.
        options.put("id", id);

        return ProfileApiServiceCache.get().getYYCPDocumentsDetail(options,
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v16+json",
                        authorization);
    }

    public Observable<BaseBean<Object>> saveBankInfo(final String authorization, String bankId, String bankAccount, String bankCardHolder) {
        Map<String, String> options = new HashMap<>();
        options.put("bank_id", bankId);
        options.put("bank_account", bankAccount);
        // bank_card_holder is optional and is left out when CheckUtil.isEmpty says so. bank_id and
        // bank_account are always put in the map, so they must be non-null.
        if (!CheckUtil.isEmpty(bankCardHolder)) {
            options.put("bank_card_holder", bankCardHolder);
        }

        return ProfileApiServiceCache.get().saveBankInfo(
                        options,
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v16+json",
                        authorization);
    }

    /**
     * The education list is requested with Accept v17.
     */
    public Observable<BaseBean<List<IdNameBean>>> getEducationList(String authorization) {
        return ProfileApiServiceCache.get().getEducationList("application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v17+json",
                        authorization);
    }

    /**
     * Uses v15 and the avatar inspect path. authorization is sent as the Authorization header.
     */
    public Observable<BaseBean<CheckFace>> checkFaceVerification(final String authorization) {
        return ProfileApiServiceCache.get().checkFaceVerification(
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v15+json",
                        authorization);
    }

    /**
     * Only the introduction; favorite_place is not sent, so the saved places stay.
     */
    public Observable<BaseBean<Object>> uploadIntroduction(String contentString, final String authorization) {
        Map<String, String> options = new HashMap<>();
        options.put("introduction", contentString);
        return ProfileApiServiceCache.get().uploadIntroduction(options,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v18+json",
                authorization);
    }

    /**
     * Sends introduction and favorite_place together, with the same v18 header as the
     * single-argument overload.
     */
    public Observable<BaseBean<Object>> uploadIntroduction(String contentString, String placeString, final String authorization) {
        Map<String, String> options = new HashMap<>();
        options.put("introduction", contentString);
        options.put("favorite_place", placeString);

        return ProfileApiServiceCache.get().uploadIntroduction(options,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v18+json",
                authorization);
    }
}
