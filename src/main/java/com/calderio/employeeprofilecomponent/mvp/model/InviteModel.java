/*
 * Builds invite and referral list requests on the Retrofit service from ProfileApiServiceCache,
 * turning page numbers into cur_page and page_size strings and choosing the Accept version per
 * call. getInviteDetail reads the stored token itself, while the other three take a ready
 * Authorization value from the caller. Each method only returns the service's Observable and does
 * not subscribe to it.
 */
package com.calderio.employeeprofilecomponent.mvp.model;

import android.content.Context;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.employeeprofilecomponent.bean.InvitesResult;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class InviteModel {
    public InviteModel() {
    }

    public Observable<BaseBean<InvitesResult>> getInviteDetail() {
        Context context = CommUtils.getContext();
        // Looks up the token stored under user_token_v3 with an empty default. The header value is
        // the literal "bearer" joined directly to that token.
        final String token = SPUtils.getInstance(context).getString("user_token_v3", "");

        // Requests page 1 with a page size of 9999 in a single call. It uses the same endpoint as
        // getYYPayReferralList, but with fixed paging and its own token lookup.
        return ProfileApiServiceCache.get().getInviteList("1",
                        "9999",
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v12+json",
                        "bearer" + token);
    }

    /**
     * authorization is sent as the Authorization header. For example, page 2 with pageSize 20
     * becomes cur_page=2 and page_size=20 in the query.
     */
    public Observable<BaseBean<InvitesResult>> getYYPayReferralList(int page, int pageSize, final String authorization) {
        Map<String, String> options = new HashMap<>();
        options.put("cur_page", page + "");
        options.put("page_size", pageSize + "");

        return ProfileApiServiceCache.get().getYYPayReferralList(options,
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v12+json",
                        authorization);
    }

    public Observable<BaseBean<InvitesResult>> getComplete1stJobReferralList(int page, int pageSize, final String authorization) {
        Map<String, String> options = new HashMap<>();
        options.put("cur_page", page + "");
        options.put("page_size", pageSize + "");

        // countries 17 and 19 use the v17 API
        String applicationXYYJobsJson = "application/x.yyjobs-api.v12+json";
        // Every other APP_COUNTRY value keeps v12. For those two countries, the Accept version is
        // the only thing that changes.
        if (BaseApplication.APP_COUNTRY == 17 ||
                BaseApplication.APP_COUNTRY == 19) {
            applicationXYYJobsJson = "application/x.yyjobs-api.v17+json";
        }
        return ProfileApiServiceCache.get().getComplete1stJobReferralList(options,
                        "application/x-www-form-urlencoded",
                        applicationXYYJobsJson,
                        authorization);
    }

    /**
     * Hits the same invites/incentive path as getComplete1stJobReferralList, but always sends v17
     * whatever APP_COUNTRY is.
     */
    public Observable<BaseBean<InvitesResult>> getHKComplete1stJobReferralList(int page, int pageSize, final String authorization) {
        Map<String, String> options = new HashMap<>();
        options.put("cur_page", page + "");
        options.put("page_size", pageSize + "");

        return ProfileApiServiceCache.get().getHKComplete1stJobReferralList(options,
                        "application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v17+json",
                        authorization);
    }
}
