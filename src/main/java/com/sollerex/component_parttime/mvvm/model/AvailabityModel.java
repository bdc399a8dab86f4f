/*
 * Builds the availability calendar requests: a month's available dates, an alert count, one day's
 * detail, adding or clearing a day, and a list of interested employers. Each method only assembles
 * arguments and returns the Observable from PartTimeApiServiceCache.get(), so nothing is sent
 * until the caller subscribes. Every call passes the form content type, an Accept value naming an
 * API version (v13, v14 or v15 depending on the endpoint) and the caller's loginAuth token
 * unchanged.
 */
package com.sollerex.component_parttime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.utils.StringListUtils;
import com.sollerex.component_parttime.bean.AvailabityAdapterBean;
import com.sollerex.component_parttime.bean.response.AvailabityDate;
import com.sollerex.component_parttime.bean.response.AvailabityDateDetail;
import com.sollerex.component_parttime.bean.response.InterestedEmployer;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvailabityModel {

    /**
     * 获取可用时间
     *
     * @param loginAuth
     * @param month
     * @return
     */
    public Observable<BaseBean<List<AvailabityDate>>> getAvailabityDate(String loginAuth,
                                                                        String month) {

        return PartTimeApiServiceCache.get().getAvailabityDate(month, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json", loginAuth);
    }

    /**
     * The token is the only argument here, and this is the only call in the class that uses the
     * v15 Accept value.
     */
    public Observable<BaseBean<Integer>> getAvailabilityAlert(String loginAuth) {

        return PartTimeApiServiceCache.get().getAvailabilityAlert("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v15+json", loginAuth);
    }

    /**
     * 获取某天的可用时间详情
     *
     * @param loginAuth
     * @param date
     * @return
     */
    public Observable<BaseBean<AvailabityDateDetail>> getAvailabityDateDetail(String loginAuth,
                                                                              String date) {

        return PartTimeApiServiceCache.get().getAvailabityDateDetail(date, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json", loginAuth);
    }

    /**
     * 添加可用时间
     *
     * @param loginAuth
     * @param date
     * @param type         true 时不提交时间段
     * @param adapterBeans
     * @param employId
     * @return
     */
    public Observable<ErrorBean> addAvailabityDate(String loginAuth, String date, boolean type,
                                                   List<AvailabityAdapterBean> adapterBeans, List<String> employId) {
        // Form fields are collected in a map keyed by field name; date is always sent, and the
        // other fields depend on the arguments.
        Map<String, String> map = new HashMap<>();
        map.put("date", date);
        // type true sends "2" and drops any time ranges; type false sends "1" and submits them.
        map.put("type", type ? "2" : "1");
        // Ranges are added only for type false with a non-empty list; otherwise the request
        // carries just date, type and possibly employer_id.
        if (!type && !CheckUtil.isEmpty(adapterBeans)) {
            for (int i = 0; i < adapterBeans.size(); i++) {
                AvailabityAdapterBean adapterBean = adapterBeans.get(i);
                // Each range becomes an indexed field in list order, with start and end joined by
                // a comma: ranges 9:00–12:00 and 14:00–18:00 give date_value[0]="9:00,12:00" and
                // date_value[1]="14:00,18:00".
                map.put("date_value[" + i + "]", adapterBean.startTime + "," + adapterBean.endTime);
            }
        }
        // employer_id is left out when the list is empty; otherwise the ids go out as the single
        // string built by StringListUtils.list2CommaStr.
        if (!CheckUtil.isEmpty(employId)) {
            map.put("employer_id", StringListUtils.list2CommaStr(employId));
        }
        return PartTimeApiServiceCache.get().addAvailabityDate(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json", loginAuth);
    }

    /**
     * 获取可能感兴趣的雇主
     *
     * @return
     */
    public Observable<BaseBean<List<InterestedEmployer>>> getInterestedEmployers(String loginAuth) {
        // The map stays empty, so this request adds no form fields of its own.
        HashMap<String, String> map = new HashMap<>();
        return PartTimeApiServiceCache.get().getInterestedEmployers(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json", loginAuth);
    }

    /**
     * 清除可用时间
     * @param loginAuth
     * @param date
     * @return
     */
    public Observable<ErrorBean> cleanAvailabityDate(String loginAuth, String date) {

        return PartTimeApiServiceCache.get().cleanAvailabityDate(date, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json", loginAuth);
    }
}
