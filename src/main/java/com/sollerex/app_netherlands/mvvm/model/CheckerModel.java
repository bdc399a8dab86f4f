/*
 * Fetches the member's ID-check result from the server as an Observable of a wrapped CheckerInfo,
 * which the caller subscribes to, passing the login token.
 */
package com.sollerex.app_netherlands.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;
import com.sollerex.app_netherlands.bean.CheckerInfo;
import com.sollerex.app_netherlands.http.NetherlandsApiService;

import io.reactivex.Observable;

/**
 * The member's real-name (Datachecker) ID check.
 */
public class CheckerModel {

    public Observable<BaseBean<CheckerInfo>> fetchCheckerInfo(String token) {
        // The service comes from RetrofitUtils on each call, and the form content type and the
        // versioned Accept header are set here instead of by the caller.
        return RetrofitUtils.get().createService(NetherlandsApiService.class, YYConstants.API_BASE_URL)
                .fetchCheckerInfo("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }
}
