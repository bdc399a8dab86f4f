/*
 * Builds the parameters for the home page request and returns the API observable, choosing the
 * overload that sends the token only when a token is present.
 */
package com.fenridor.yyjobs.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.sollerex.app_malay.bean.HomePageData;
import com.fenridor.yyjobs.http.ApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HomeModel {
    public Observable<BaseBean<HomePageData>> getHomePageData(String lat, String lon, String token) {
        Map<String, String> params = new HashMap<>();

        // Location is sent only when both values are non-empty, and the longitude goes under the
        // key "long". For lat "1.5" and lon "", the map stays empty.
        if (!CheckUtil.isEmpty(lat) && !CheckUtil.isEmpty(lon)) {
            params.put("lat", lat);
            params.put("long", lon);
        }
        if (TextUtils.isEmpty(token)) {
            return ApiServiceCache.get().getHomePageData(params,
                    "application/x-www-form-urlencoded",
                    "application/x.yyjobs-api.v16+json");
        }

        return ApiServiceCache.get().getHomePageData(params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v16+json",
                token);


    }
}
