/*
 * Builds the training-video requests on the shared cached API service and returns them as RxJava
 * Observables wrapped in BaseBean, without subscribing. The caller passes the token. Each call
 * adds a form-encoded content type and a versioned media type string. Paging is driven by the
 * caller's page number with a fixed size of 10.
 */
package com.sollerex.app_hk.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.componentservice.commBean.IdNameBean;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HKTrainModel {

    /**
     * Fetches the id/name list of video categories, using the version-17 media type.
     */
    public Observable<BaseBean<List<IdNameBean>>> getTrainVideoCategory(String token) {
        return PartTimeApiServiceCache.get().getTrainVideoCategory(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json",
                token);
    }

    /**
     * Sends category_id, cur_page and page_size as string form fields. curPage is sent as given,
     * so the caller advances it; page_size is always "10".
     */
    public Observable<BaseBean<PageInfo<TrainVideoBean>>> getTrainVideoList(String token, String categoryId, int curPage) {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", categoryId);
        map.put("cur_page", curPage + "");
        map.put("page_size", "10");
        return PartTimeApiServiceCache.get().getTrainVideoList(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json",
                token);
    }

    /**
     * Unlike the other two calls here, this one sends the version-13 media type string.
     */
    public Observable<BaseBean<TrainStatusResponseData>> getTrainStatus(String token) {
        return PartTimeApiServiceCache.get().getTrainStatus(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

}
