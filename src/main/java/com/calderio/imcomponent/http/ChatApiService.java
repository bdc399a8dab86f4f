/*
 * Declares the chat backend's HTTP endpoints as a Retrofit interface. It covers group creation and
 * membership, group name, admin and notification settings, friend lists, search, red packet status
 * and send checks, fans and like counts, nearby members, location upload and following. Every
 * method takes the Content-Type, Accept and Authorization header values as arguments, so each
 * caller supplies them on every call. Calls return RxJava Observables, and all of them except
 * getRedpackStatus and newsfeedFollow wrap their payload in BaseBean. Instances come from
 * ChatApiServiceCache, which binds the interface to the API base URL.
 */
package com.calderio.imcomponent.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.componentservice.commBean.FansList;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.componentservice.commBean.RedpackStatus;
import com.calderio.imcomponent.bean.FansLikesCount;
import com.calderio.imcomponent.bean.MyFriends;
import com.calderio.imcomponent.bean.NearByMember;
import com.calderio.imcomponent.bean.RecommendFirends;
import com.calderio.imcomponent.bean.SearchFirendGroup;
import com.calderio.imcomponent.bean.SearchFriend;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * addGroupMember : 添加群成员
 * createGroup : 创建群
 * deleteGroupMember : 删除群成员
 * dismissGroup : 解散群
 * getGroupDetail : 获取群成员
 * getMyFirends : 获取好友列表
 * editGroupName : 编辑群名字
 * searchMember : 搜索会员
 * quitGroup : 退出群
 * searchMemberGroup : 搜索朋友和群
 * setGroupAdmin : 设置群管理员
 * setGroupMute : 设置群消息通知
 * getRedpackStatus : 根据红包id查询状态
 * queryRedpackEnable : 查询是否可以发红包
 * getMyFansList : 获取我的粉丝列表
 * getNearbyMembers : 获取附近的人列表
 * uploadMyLocation : 上传当前的经纬度
 * distoryMyLocation : 销毁当前位置的经纬度
 * newsfeedFollow : 追随关注
 */
public interface ChatApiService {
    /**
     * Each map entry is sent as its own query parameter, and like the other POST methods here it
     * declares no body, so the data travels only in the URL and headers.
     */
    @POST("/index.php/api/employee/chat/group/member/add")
    Observable<BaseBean<Object>> addGroupMember(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType,
                                                @Header("Accept") String accept, @Header("Authorization") String Authorization);

    /**
     * Group creation reads its fields from a caller-built query map, and the payload type is
     * Object, so callers can rely only on the BaseBean wrapper.
     */
    @POST("/index.php/api/employee/chat/create/group")
    Observable<BaseBean<Object>> createGroup(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType,
                                             @Header("Accept") String accept, @Header("Authorization") String Authorization);


    /**
     * Member removal uses the path segment reduce with a query map, mirroring addGroupMember; the
     * caller decides which keys the map holds.
     */
    @POST("/index.php/api/employee/chat/group/member/reduce")
    Observable<BaseBean<Object>> deleteGroupMember(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType,
                                                   @Header("Accept") String accept, @Header("Authorization") String Authorization);


    /**
     * Dissolving, quitting and the notification setting all identify the group only by the
     * group_id query parameter.
     */
    @POST("/index.php/api/employee/chat/group/dissolve")
    Observable<BaseBean<Object>> dismissGroup(@Query("group_id") String group_id, @Header("Content-Type") String contentType,
                                              @Header("Accept") String accept, @Header("Authorization") String Authorization);


    /**
     * A GET whose GroupDetail result is selected by whatever keys the caller puts in the map.
     */
    @GET("/index.php/api/employee/chat/group/member")
    Observable<BaseBean<GroupDetail>> getGroupDetail(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType,
                                                     @Header("Accept") String accept, @Header("Authorization") String Authorization);


    /**
     * Both the id and the new name travel as query parameters, so Retrofit URL-encodes the name
     * instead of placing it in a body.
     */
    @POST("/index.php/api/employee/chat/group/modify/name")
    Observable<BaseBean<Object>> editGroupName(@Query("group_id") String group_id, @Query("group_name") String group_name, @Header("Content-Type") String contentType,
                                               @Header("Accept") String accept, @Header("Authorization") String Authorization);


    /**
     * The friend list comes back paged inside PageInfo, unlike getRecommendFirends, which returns
     * a bare List.
     */
    @GET("/index.php/api/employee/chat/friend/index")
    Observable<BaseBean<PageInfo<MyFriends>>> getMyFirends(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType,
                                                           @Header("Accept") String accept, @Header("Authorization") String Authorization);


    /**
     * Paging here is explicit: for example "1" and "20" become cur_page=1&page_size=20, and the
     * result is a plain List with no page metadata.
     */
    @GET("/index.php/api/employee/chat/friend/recommend")
    Observable<BaseBean<List<RecommendFirends>>> getRecommendFirends(@Query("cur_page") String cur_page, @Query("page_size") String page_size,
                                                                     @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String Authorization
    );



    /**
     * A keyword search here yields a single SearchFriend object, whereas searchMemberGroup below
     * yields a List of SearchFirendGroup.
     */
    @GET("/index.php/api/employee/chat/search/member")
    Observable<BaseBean<SearchFriend>> searchMember(@Query("keyword") String keyword, @Header("Content-Type") String contentType,
                                                    @Header("Accept") String accept, @Header("Authorization") String Authorization);


    @GET("/index.php/api/employee/chat/index/search")
    Observable<BaseBean<List<SearchFirendGroup>>> searchMemberGroup(@Query("keyword") String keyword, @Header("Content-Type") String contentType,
                                                                    @Header("Accept") String accept, @Header("Authorization") String Authorization);


    @POST("/index.php/api/employee/chat/group/member/quit")
    Observable<BaseBean<Object>> quitGroup(@Query("group_id") String group_id, @Header("Content-Type") String contentType,
                                           @Header("Accept") String accept, @Header("Authorization") String Authorization);


    /**
     * Both group_id and member_id are needed to name the member who is made administrator.
     */
    @POST("/index.php/api/employee/chat/group/set/admin")
    Observable<BaseBean<Object>> setGroupAdmin(@Query("group_id") String group_id, @Query("member_id") String member_id, @Header("Content-Type") String contentType,
                                               @Header("Accept") String accept, @Header("Authorization") String Authorization);


    /**
     * Only the group id is sent; no parameter carries an on or off value for the setting.
     */
    @POST("/index.php/api/employee/chat/group/member/notification")
    Observable<BaseBean<Object>> setGroupMute(@Query("group_id") String group_id, @Header("Content-Type") String contentType,
                                              @Header("Accept") String accept, @Header("Authorization") String Authorization);

    /**
     * Red packet status sits under the eangbao path rather than chat, and RedpackStatus is
     * returned without the BaseBean wrapper; type and id select the packet.
     */
    @GET("/index.php/api/employee/eangbao/chat-status")
    Observable<RedpackStatus> getRedpackStatus(@Query("type") String type, @Query("id") String id, @Header("Content-Type") String contentType,
                                               @Header("Accept") String accept, @Header("Authorization") String Authorization);

    /**
     * This GET targets the chat relation endpoint, and its only payload is a Boolean inside
     * BaseBean.
     */
    @GET("/index.php/api/employee/chat/relation")
    Observable<BaseBean<Boolean>> queryRedpackEnable(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType,
                                                     @Header("Accept") String accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/fans/index")
    Observable<BaseBean<FansList>> getMyFansList(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType,
                                                 @Header("Accept") String accept, @Header("Authorization") String Authorization);

    /**
     * No query parameters are sent; only the three headers go out.
     */
    @GET("/index.php/api/employee/chat/index/count")
    Observable<BaseBean<FansLikesCount>> getFansLikesCount(@Header("Content-Type") String contentType,
                                                           @Header("Accept") String accept, @Header("Authorization") String Authorization);
    /**
     * 标记已读
     */
    @GET("/index.php/api/employee/chat/index/count/read")
    Observable<BaseBean<Boolean>> readFansLikes(@Query("type") String type,@Header("Content-Type") String contentType,
                                                @Header("Accept") String accept, @Header("Authorization") String Authorization);


    @GET("/index.php/api/employee/nearby/list")
    Observable<BaseBean<PageInfo<NearByMember>>> getNearbyMembers(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType,
                                                                  @Header("Accept") String accept, @Header("Authorization") String Authorization);

    /**
     * Longitude is sent under the query name long and latitude under lat, both as strings, so
     * callers format the coordinates before calling.
     */
    @POST("/index.php/api/employee/position/upload")
    Observable<BaseBean<Object>> uploadMyLocation(@Query("long") String longs, @Query("lat") String lat,
                                                  @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String Authorization);

    /**
     * A bodiless POST with no parameters beyond the headers.
     */
    @POST("/index.php/api/employee/nearby/destroy")
    Observable<BaseBean<Object>> distoryMyLocation(@Header("Content-Type") String contentType,
                                                   @Header("Accept") String accept, @Header("Authorization") String Authorization);

    /*
        NewsFeeds usecases
    */
    @POST("/index.php/api/employee/follow")
    Observable<ErrorBean> newsfeedFollow(@Query("member_id") String memberID, @Header("Content-Type") String contentType,
                                                @Header("Accept") String accept, @Header("Authorization") String Authorization);
}
