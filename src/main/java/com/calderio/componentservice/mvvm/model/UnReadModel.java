/*
 * Fetches the unread news feed activity count, sending fixed Content-Type and versioned Accept
 * values.
 */
package com.calderio.componentservice.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.http.GlobalApiServiceCache;

import io.reactivex.Observable;

/**
 * Describe:未读数量
 */
public class UnReadModel {

    /**
     * Describe:我的NewsFeed未读的动态数量
     */
    public Observable<BaseBean<Integer>> getMyNewsFeedUnreadNum(String bearerToken) {

        // bearerToken is passed unchanged as the Authorization header.
        return GlobalApiServiceCache.get().getNewsFeedUnreadCount("application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", bearerToken);
    }
}
