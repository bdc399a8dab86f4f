/*
 * Builds the NewsFeedApiService on the first get() through RetrofitUtils against
 * YYConstants.API_BASE_URL, keeps it in the public static field and returns that instance on later
 * calls.
 */
package com.calderio.newsfeedcomponent.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

public class NewsFeedApiServiceCache {

    public static NewsFeedApiService newsFeedApiService = null;

    public static NewsFeedApiService get() {

        if (newsFeedApiService == null) {
            newsFeedApiService = RetrofitUtils.get().createService(NewsFeedApiService.class, YYConstants.API_BASE_URL);
        }

        return newsFeedApiService;
    }
}
