/*
 * Prepares home-screen requests. It fills query maps and header values, picks the API version
 * string sent in the Accept header, and delegates to the `MalayApiService` instance from
 * `MalayApiServiceCache.get()`. The Retrofit methods return Observables unsubscribed, so threading
 * and subscription stay with the caller. `submitMalayStatement` instead builds a form POST with
 * OkHttpUtils and returns a `RequestCall` that the caller must execute. The class has no fields,
 * so calls share no state.
 */
package com.sollerex.app_malay.mvvm.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.employeeprofilecomponent.bean.response.InviteFriendRewardResponseData;
import com.sollerex.app_malay.bean.HomePageData;
import com.sollerex.app_malay.bean.MalayCustomServiceBean;
import com.sollerex.app_malay.bean.MalayStatementBean;
import com.sollerex.app_malay.bean.NewsFeedUnread;
import com.sollerex.app_malay.http.MalayApiServiceCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MalayHomeModel {

    public Observable<BaseBean<HomePageData>> getHomePageData(String lat, String lng, String auth) {
        Map<String, String> map = new HashMap<>();
        // Coordinates are sent only when both are non-empty, under the keys "lat" and "long". If
        // either is missing, the map stays empty and the request carries no location.
        if (!CheckUtil.isEmpty(lat) && !CheckUtil.isEmpty(lng)) {
            map.put("lat", lat);
            map.put("long", lng);
        }
        // `APP_COUNTRY` equal to 2 selects the v16 Accept header. Any other value falls back to
        // v15.
        if (BaseApplication.APP_COUNTRY == 2) {
            // An empty or null auth calls the overload with no Authorization parameter, so the
            // header is omitted entirely instead of being sent blank.
            if (TextUtils.isEmpty(auth)) {
                return MalayApiServiceCache.get().getHomePageData(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json");
            } else {
                return MalayApiServiceCache.get().getHomePageData(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json", auth);
            }
        } else {
            if (TextUtils.isEmpty(auth)) {
                return MalayApiServiceCache.get().getHomePageData(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json");
            } else {
                return MalayApiServiceCache.get().getHomePageData(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", auth);
            }
        }
    }

    public Observable<BaseBean<NewsFeedUnread>> getMainModuleUnreadCount(String auth) {
        // Uses the v5 Accept header, older than the v15 to v17 versions the other calls here send.
        return MalayApiServiceCache.get().getUnreadTime("application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", auth);
    }

    //邀请朋友奖励
    public Observable<BaseBean<InviteFriendRewardResponseData>> inviteFriendRewardsTip(String auth) {
        return MalayApiServiceCache.get().inviteFriendRewardsTip("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", auth);
    }


    public Observable<BaseBean<Object>> clickCustomService(String auth, String type_id) {
        // The arguments are reordered here: the service method expects `type_id` first and auth
        // last.
        return MalayApiServiceCache.get().clickCustomService(type_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json", auth);
    }


    public Observable<BaseBean<List<MalayCustomServiceBean>>> getCustomServiceList(String auth) {
        return MalayApiServiceCache.get().getCustomServiceList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json", auth);
    }

    public Observable<BaseBean<Boolean>> getStatementStatus(String authorization) {
        return MalayApiServiceCache.get().getStatementStatus("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", authorization);
    }

    /**
     * `statements` must hold at least three entries, in the order health, crime, finance.
     * `get(0..2)` throws `IndexOutOfBoundsException` on a shorter list, and a null entry leaves
     * that field out of the form.
     */
    public RequestCall submitMalayStatement(List<MalayStatementBean> statements, String token) {
        // The URL is built by concatenating `YYConstants.API_BASE_URL`, not through Retrofit, so
        // this call bypasses `MalayApiServiceCache`.
        PostFormBuilder builder = OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/statement")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", token);
        MalayStatementBean healthStatement = statements.get(0);
        MalayStatementBean crimeStatement = statements.get(1);
        MalayStatementBean financeStatement = statements.get(2);
        if (healthStatement != null) {
            if (healthStatement.isSelectYes) {
                builder.addParams("health", "1");
                String path = healthStatement.filePath;
                if (!CheckUtil.isEmpty(path) && !path.startsWith("http")) {
                    File file = new File(path);
                    builder.addFile("health_prove", file.getName(), file);
                }
            } else {
                // A "no" answer sends "0" and never attaches a file, even if `filePath` is set.
                builder.addParams("health", "0");
            }
        }
        if (crimeStatement != null) {
            if (crimeStatement.isSelectYes) {
                builder.addParams("crime", "1");
                String path = crimeStatement.filePath;
                // The same rule as for health applies here: a remote-looking or empty path sends
                // crime=1 with no crime_prove part.
                if (!CheckUtil.isEmpty(path) && !path.startsWith("http")) {
                    File file = new File(path);
                    builder.addFile("crime_prove", file.getName(), file);
                }
            } else {
                builder.addParams("crime", "0");
            }
        }
        if (financeStatement != null) {
            if (financeStatement.isSelectYes) {
                builder.addParams("finance", "1");

                String path = financeStatement.filePath;
                // The same rule applies here: a remote-looking or empty path sends finance=1 with
                // no finance_prove part.
                if (!CheckUtil.isEmpty(path) && !path.startsWith("http")) {
                    File file = new File(path);
                    builder.addFile("finance_prove", file.getName(), file);
                }
            } else {
                builder.addParams("finance", "0");
            }
        }
        // `build()` only produces the `RequestCall`. Nothing is sent until the caller executes it.
        return builder.build();
    }

}
