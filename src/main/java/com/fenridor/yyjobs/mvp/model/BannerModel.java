package com.fenridor.yyjobs.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.fenridor.yyjobs.http.ApiServiceCache;

import java.util.List;

import io.reactivex.Observable;

/**
 * Home-feed extras: the search hints shown in the feed's search box.
 */
public class BannerModel {

    /**
     * GET /employee/job/search/keyword. token is the full Authorization value ("bearer..."), as
     * BasicYYPresenter.checkTokenAndStutus returns it.
     */
    public Observable<BaseBean<List<PartTimeSearchKeywords>>> getParttimeSearchKeywords(String token) {
        return ApiServiceCache.get().getParttimeSearchKeywords("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v8+json", token);
    }
}
