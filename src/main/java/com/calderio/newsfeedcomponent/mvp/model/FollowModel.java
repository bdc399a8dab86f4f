/*
 * Builds the follow-related requests (followed list, fans list, following, blacklisting and
 * profile lookup) and returns the Observable from the matching method of
 * NewsFeedApiServiceCache.get(). Every call sends the form-urlencoded content type and the
 * caller's auth value. The two list calls fix the page size at 10. The profile call asks for the
 * v12 Accept type, and the rest ask for v9.
 */
package com.calderio.newsfeedcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.commBean.FansList;
import com.calderio.componentservice.commBean.PersonalProfile;
import com.calderio.newsfeedcomponent.bean.response.FollowList;
import com.calderio.newsfeedcomponent.http.NewsFeedApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FollowModel {
    //我的关注
    public Observable<BaseBean<FollowList>> getMyFollowList(String auth, String keyword, int pageIndex) {
        // pageIndex goes over as decimal text, so 3 becomes cur_page "3". keyword is added only
        // when CheckUtil reports it non-empty.
        Map<String, String> parames = new HashMap<>();
        parames.put("cur_page", "" + pageIndex);
        parames.put("page_size", "10");
        if (!CheckUtil.isEmpty(keyword)) {
            parames.put("keyword", keyword);
        }
        return NewsFeedApiServiceCache.get().getMyFollowList(parames, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", auth);
    }

    //我的粉丝
    public Observable<BaseBean<FansList>> getMyFansList(String auth, int pageIndex) {

        // Unlike the followed list, paging here travels as two separate string arguments rather
        // than a map, again with a fixed size of "10".
        return NewsFeedApiServiceCache.get().getMyFansList("" + pageIndex, "10", "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", auth);
    }


    //关注动态贴
    public Observable<ErrorBean> newsfeedFollow(String auth, String because_id) {
        return NewsFeedApiServiceCache.get().newsfeedFollow(because_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", auth);
    }

    //黑名单设置
    public Observable<BaseBean<String>> blackSetting(String auth, String because_id) {
        return NewsFeedApiServiceCache.get().blackSetting(because_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", auth);
    }

    //获取个人资料
    public Observable<BaseBean<PersonalProfile>> getPersonalProfile(String auth, String member_id) {
        return NewsFeedApiServiceCache.get().getPersonalProfile(member_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", auth);
    }


}
