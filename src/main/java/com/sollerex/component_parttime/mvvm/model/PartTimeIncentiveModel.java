/*
 * Builds the incentive requests: the personal incentive list, new friends, incentive dates,
 * positive star reviews, the incentive summary and one week's completion record. Each method fills
 * a form map and returns the Observable from PartTimeApiServiceCache.get() for the caller to
 * subscribe to. Four of the methods pick the Accept value from BaseApplication.APP_COUNTRY at call
 * time: 17 selects v14 and any other value selects v13. getPartTimeJobIncentive also maps value 1
 * to v17, and the week-complete call always uses v13.
 */
package com.sollerex.component_parttime.mvvm.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_parttime.bean.response.MyIncentiveResponseData;
import com.sollerex.component_parttime.bean.response.NewFriendsResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveDateResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveReviewResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveWeekCompleteResponseData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PartTimeIncentiveModel {

    /**
     * 获取我的激励列表
     *
     * @param cur_page
     * @param page_size
     * @return
     */
    public Observable<BaseBean<MyIncentiveResponseData>> getMyIncentiveList(int cur_page,
                                                                            int page_size,
                                                                            String start_time, String end_time, String loginAuth) {
        // Paging values are sent as decimal strings; for example, cur_page 1 and page_size 20
        // become "1" and "20".
        Map<String, String> map = new HashMap<String, String>();
        map.put("cur_page", cur_page + "");

        map.put("page_size", page_size + "");
        // The time range is sent only when both ends are non-empty. If either end is empty,
        // neither field is sent, so a half range never goes out.
        if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
            map.put("start_time", start_time);
            map.put("end_time", end_time);
        }
        String версия;
        // APP_COUNTRY is read on every call, so a change takes effect on the next request. 17
        // selects v14, and anything else selects v13.
        if (BaseApplication.APP_COUNTRY == 17) {
            версия = "application/x.yyjobs-api.v14+json";
        } else {
            версия = "application/x.yyjobs-api.v13+json";
        }

        return PartTimeApiServiceCache.get().getMyIncentiveList(map,
                "application/x-www-form-urlencoded", версия, loginAuth);
    }


    /**
     * 获取Friends
     * @param cur_page
     * @param page_size
     * @return
     */
    public Observable<BaseBean<NewFriendsResponseData>> getPartTimeJobNewFriends(int cur_page,
                                                                                int page_size, String loginAuth) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cur_page", cur_page + "");
        map.put("page_size", page_size + "");
        // This uses the same country switch as getMyIncentiveList; only the paging fields are sent
        // here.
        String версия;
        if (BaseApplication.APP_COUNTRY == 17) {
            версия = "application/x.yyjobs-api.v14+json";
        } else {
            версия = "application/x.yyjobs-api.v13+json";
        }

        return PartTimeApiServiceCache.get().getPartTimeJobNewFriends(map,
                "application/x-www-form-urlencoded", версия, loginAuth);
    }

    /**
     * 获取激励日期
     * @param date
     * @return
     */
    public Observable<BaseBean<PartTimeJobIncentiveDateResponseData>> getPartTimeJobIncentiveDate(String date, String loginAuth) {
        Map<String, String> map = new HashMap<String, String>();
        // date is put in the map unconditionally, even when it is empty or null.
        map.put("date", date);
        String версия;
        if (BaseApplication.APP_COUNTRY == 17) {
            версия = "application/x.yyjobs-api.v14+json";
        } else {
            версия = "application/x.yyjobs-api.v13+json";
        }

        return PartTimeApiServiceCache.get().getPartTimeJobIncentiveDate(map,
                "application/x-www-form-urlencoded", версия, loginAuth);
    }

    /**
     * 获取好评星级
     * @param cur_page
     * @param page_size
     * @return
     */
    public Observable<BaseBean<PartTimeJobIncentiveReviewResponseData>> getPartTimePositiveStarReview(int cur_page,
                                                                                                      int page_size, String loginAuth) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cur_page", cur_page + "");
        map.put("page_size", page_size + "");
        String версия;
        if (BaseApplication.APP_COUNTRY == 17) {
            версия = "application/x.yyjobs-api.v14+json";
        } else {
            версия = "application/x.yyjobs-api.v13+json";
        }

        return PartTimeApiServiceCache.get().getPartTimePositiveStarReview(map,
                "application/x-www-form-urlencoded", версия, loginAuth);
    }

    /**
     * 获取兼职激励
     * @return
     */
    public Observable<BaseBean<PartTimeJobIncentiveResponseData>> getPartTimeJobIncentive(String date, String loginAuth) {
        // The map starts empty and only gains the date field in the APP_COUNTRY 17 branch.
        Map<String, String> map = new HashMap<String, String>();
        String version;
        // Value 1 takes v17 and sends no date, and value 17 takes v14 with the date. Any other
        // value takes v13 with an empty map, so the date argument only matters for 17.
        if (BaseApplication.APP_COUNTRY == 1) {
            version = "application/x.yyjobs-api.v17+json";
        } else if (BaseApplication.APP_COUNTRY == 17) {
            version = "application/x.yyjobs-api.v14+json";
            map.put("date", date);
        } else {
            version = "application/x.yyjobs-api.v13+json";
        }
        return PartTimeApiServiceCache.get().getPartTimeJobIncentive(map,
                "application/x-www-form-urlencoded", version, loginAuth);
    }

    /**
     * 获取某周激励完成记录
     *
     * @return
     */
    public Observable<BaseBean<PartTimeJobIncentiveWeekCompleteResponseData>> getPartTimeJobIncentiveWeekComplete(String startDate, String loginAuth) {
        Map<String, String> map = new HashMap<String, String>();

        // start_date is optional; without it the request carries no form fields.
        if (!CheckUtil.isEmpty(startDate)) {
            map.put("start_date", startDate);
        }


        // Unlike the other methods in this class, this one ignores APP_COUNTRY and always sends
        // the v13 Accept value.
        return PartTimeApiServiceCache.get().getPartTimeJobIncentiveWeekComplete(map,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", loginAuth);
    }
}
