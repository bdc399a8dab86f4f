/*
 * Builds the paged requests for the user's saved jobs and saved companies. Each method packs the
 * page number and a fixed page size into a form map, then passes it to the shared service from
 * FullJobApiServiceCache together with the caller's Authorization value and two fixed media-type
 * strings. The Observable it returns does no work until a caller subscribes.
 */
package com.calderio.component_fulltime_new.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.component_fulltime_new.bean.response.FullJobCollectedComapny;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseData;
import com.calderio.component_fulltime_new.http.FullJobApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * The saved (collected) jobs and companies lists, paged by 10.
 */
public class CollectedModel {

    public Observable<BaseBean<FullJobHomeResponseData>> getCollectedJobList(String Authorization, int currentPage) {
        // Page 3 becomes cur_page "3" with page_size "10"; callers can't change the page size.
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", String.valueOf(currentPage));
        map.put("page_size", "10");
        return FullJobApiServiceCache.get().getCollectedJobList(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<PageInfo<FullJobCollectedComapny>>> getCollectedCommpanyList(String Authorization, int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", String.valueOf(currentPage));
        map.put("page_size", "10");
        return FullJobApiServiceCache.get().getCollectedCommpanyList(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }
}
