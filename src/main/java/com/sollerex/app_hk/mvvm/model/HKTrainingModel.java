/*
 * Builds the training-video requests that need no category. One is a paged list and the other a
 * paged detail call, both on the shared cached API service. Each returns an unsubscribed
 * Observable.
 */
package com.sollerex.app_hk.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;
import com.sollerex.component_parttime.bean.response.TrainVideoDetail;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HKTrainingModel {

    /**
     * Same list request as the category variant, but with no category_id field, so only cur_page
     * and page_size "10" are sent.
     */
    public Observable<BaseBean<PageInfo<TrainVideoBean>>> getTrainVideoList(String token, int curPage) {
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", curPage + "");
        map.put("page_size", "10");
        return PartTimeApiServiceCache.get().getTrainVideoList(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json",
                token);
    }

    /**
     * firResId, the page as a string and the page size "10" are passed as separate arguments
     * rather than a map.
     */
    public Observable<BaseBean<TrainVideoDetail>> getTrainVideoDetail(String token, String firResId, int curPage)  {
        return PartTimeApiServiceCache.get().getTrainVideoDetail(
                firResId,
                curPage + "",
                "10",
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json",
                token);
    }
}
