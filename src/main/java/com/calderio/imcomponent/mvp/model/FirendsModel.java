/*
 * Turns friend, fan, nearby-member and search requests into calls on the cached chat API service
 * and returns the resulting Observables; nothing is subscribed here. Each call sends a
 * form-urlencoded content type, a versioned accept header and the caller's token. Most calls use
 * v13, while newsfeedFollow and getMyFansList use v9. Paged lists send a fixed page_size of 20
 * with cur_page taken from the caller.
 */
package com.calderio.imcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.commBean.FansList;
import com.calderio.imcomponent.bean.FansLikesCount;
import com.calderio.imcomponent.bean.MyFriends;
import com.calderio.imcomponent.bean.NearByMember;
import com.calderio.imcomponent.bean.RecommendFirends;
import com.calderio.imcomponent.bean.SearchFirendGroup;
import com.calderio.imcomponent.bean.SearchFriend;
import com.calderio.imcomponent.http.ChatApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirendsModel {
    /**
     * lng is sent under the key "long" and lat under "lat", both exactly as given. gender is added
     * only when CheckUtil reports it non-empty, so an empty gender sends no filter at all.
     */
    public Observable<BaseBean<PageInfo<NearByMember>>>getNearbyMembers(String token,String gender,String lat,String lng,int pageNumber){
        Map<String,String> options=new HashMap<>();

        options.put("long",lng);
        options.put("lat",lat);
        options.put("page_size","20");
        options.put("cur_page",String.valueOf(pageNumber));

        if(!CheckUtil.isEmpty(gender)){
            options.put("gender",gender);
        }

        return ChatApiServiceCache.get().getNearbyMembers(options, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }


    public Observable<BaseBean<Object>> distoryMyLocation( String token){
        return ChatApiServiceCache.get().distoryMyLocation("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }

    public Observable<BaseBean<Object>> uploadMyLocation( String token, String lat, String lng){
        // The service receives lng before lat, the reverse of this method's own parameter order.
        return ChatApiServiceCache.get().uploadMyLocation(lng,lat,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }


    /**
     * The keyword is added only when non-empty, so an empty keyword requests the unfiltered list.
     * Page 2, for example, sends cur_page=2 with page_size=20.
     */
    public Observable<BaseBean<PageInfo<MyFriends>>> getMyFirends( String token,int pageNumber,String keword){
        Map<String,String> map=new HashMap<>();
        map.put("page_size","20");
        map.put("cur_page",String.valueOf(pageNumber));
        if(!CheckUtil.isEmpty(keword)) {
            map.put("keyword", keword);
        }
        return ChatApiServiceCache.get().getMyFirends(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }

    /**
     * Uses the v9 accept header rather than v13.
     */
    public Observable<ErrorBean>  newsfeedFollow(String token,String memberId){
        return ChatApiServiceCache.get().newsfeedFollow(memberId,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json",token);
    }

    public Observable<BaseBean<FansLikesCount>>getFansLikesCount(String token){

        return ChatApiServiceCache.get().getFansLikesCount("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }

    /**
     * Builds the same paging and keyword map as getMyFirends but sends it with the v9 accept
     * header.
     */
    public Observable<BaseBean<FansList>>getMyFansList(String token, int pageNumber, String keyword){

        Map<String,String> map=new HashMap<>();
        map.put("page_size","20");
        map.put("cur_page",String.valueOf(pageNumber));
        if(!CheckUtil.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        return ChatApiServiceCache.get().getMyFansList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json",token);
    }


    /**
     * type is sent as its decimal string, e.g. 1 becomes "1".
     */
    public Observable<BaseBean<Boolean>>readFansLikes(String token,int type){

        return ChatApiServiceCache.get().readFansLikes(String.valueOf(type),"application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }

    public Observable<BaseBean<List<SearchFirendGroup>>>searchMemberGroup(String token,String key){

        return ChatApiServiceCache.get().searchMemberGroup(key,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }

    public Observable<BaseBean<SearchFriend>> searchMember(String token, String key){

        return ChatApiServiceCache.get().searchMember(key,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }


    public Observable<BaseBean<List<RecommendFirends>>> getRecommendFirends(String token){

        // Sends the fixed arguments "1" and "20"; the caller cannot choose other values.
        return ChatApiServiceCache.get().getRecommendFirends("1","20","application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",token);
    }




}
