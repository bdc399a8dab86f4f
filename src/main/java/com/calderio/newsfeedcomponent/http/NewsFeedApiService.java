/*
 * Declares the HTTP calls for the news feed, groups, follows, fans, blocking, reports and
 * activity, which Retrofit builds into one implementation. Every call takes the Content-Type,
 * Accept and Authorization headers as ordinary arguments, so each caller supplies the token
 * itself, and Retrofit leaves out any header passed as null. Each path begins with a slash, so
 * Retrofit resolves it against the host of the base URL and ignores any path the base URL has.
 * Each call returns an RxJava Observable that sends its request only when subscribed. Header and
 * data parameters come in different orders from call to call, so arguments must be matched to each
 * signature, not to a common pattern.
 */
package com.calderio.newsfeedcomponent.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.componentservice.commBean.FansList;
import com.calderio.componentservice.commBean.LevelPoints;
import com.calderio.componentservice.commBean.PersonalProfile;
import com.calderio.newsfeedcomponent.bean.response.BlockingUsers;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.FollowList;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseBean;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseData;
import com.calderio.newsfeedcomponent.bean.response.GroupListResponseData;
import com.calderio.newsfeedcomponent.bean.response.GroupLocationResponseData;
import com.calderio.newsfeedcomponent.bean.response.GroupMemberResponseData;
import com.calderio.newsfeedcomponent.bean.response.MyNewsFeedBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedActivityBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedDetail;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikes;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedListResponseData;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedMember;
import com.calderio.newsfeedcomponent.bean.response.SearchMemberBean;
import com.calderio.newsfeedcomponent.bean.response.SearchTopic;
import com.calderio.router.bean.GroupDetailResponseData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for the news feed, its groups and the follow lists, written from the calls of
 * NewsFeedModel, GroupModel and FollowModel; paths are the CommApi news feed constants.
 */
public interface NewsFeedApiService {

    /**
     * Sends the post as multipart parts in the order of the list. The reply is a bare ErrorBean,
     * not a BaseBean with data.
     */
    @Multipart
    @POST("/index.php/api/employee/news-feed/create")
    Observable<ErrorBean> newsFeedPulish(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token,
            @Part List<MultipartBody.Part> parts
    );

    /**
     * Each map entry goes out as one form field of the body. The reply carries a NewsFeedLikeBean
     * inside BaseBean.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/like/click")
    Observable<BaseBean<NewsFeedLikeBean>> likeNewsFeed(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Pages the comments of post id. cur_page and page_size are strings, so numbers are converted
     * by the caller, and a null value is dropped from the query.
     */
    @GET("/index.php/api/employee/news-feed/comment-list")
    Observable<BaseBean<DetailCommentBean>> newsFeedCommentList(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token,
            @Query("id") String id,
            @Query("cur_page") String cur_page,
            @Query("page_size") String page_size
    );

    /**
     * Every map entry becomes a query parameter. getGroupDetailNewsFeedList is declared on this
     * same path with the same reply type.
     */
    @GET("/index.php/api/employee/news-feed/all")
    Observable<BaseBean<NewsFeedBean>> getAllNewsFeed(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token,
            @QueryMap Map<String, String> map
    );

    /**
     * A POST with neither body nor parameters; only the headers go with it, and the reply's data
     * is read as a plain Object.
     */
    @POST("/index.php/api/employee/news-feed/stay")
    Observable<BaseBean<Object>> setNewsFeedStay(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * size and group_id are separate query strings, and a null group_id is left out of the URL.
     */
    @GET("/index.php/api/employee/news-feed/hot")
    Observable<BaseBean<NewsFeedBean>> getHotNewsFeed(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token,
            @Query("size") String size,
            @Query("group_id") String group_id
    );

    /**
     * Sends the one chosen vote_option_id as a form field and gets a bare ErrorBean back.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/vote/click")
    Observable<ErrorBean> newsFeedVoteChoose(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token,
            @Field("vote_option_id") String vote_option_id
    );

    /**
     * Query parameters come from the map. The reply is MyNewsFeedBean, not the NewsFeedBean of the
     * other feed lists.
     */
    @GET("/index.php/api/employee/news-feed/mine")
    Observable<BaseBean<MyNewsFeedBean>> getMyNewsFeed(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token,
            @QueryMap Map<String, String> map
    );

    /**
     * Here the size query comes before the headers, unlike getHotNewsFeed, where the headers come
     * first.
     */
    @GET("/index.php/api/employee/news-feed/news-video")
    Observable<BaseBean<NewsFeedBean>> getVideosList(
            @Query("size") String size,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Returns a plain list of the same SearchTopic type that searchNewsTopic gives, with no page
     * wrapper.
     */
    @GET("/index.php/api/employee/news-feed/topics/recommend")
    Observable<BaseBean<List<SearchTopic>>> getRecommendTopics(
            @Query("size") String size,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Returns a plain list of SearchMemberBean, whereas searchNewsFeedPeople wraps them with a
     * count in NewsFeedMember.
     */
    @GET("/index.php/api/employee/news-feed/member/recommend")
    Observable<BaseBean<List<SearchMemberBean>>> getRecommendPeople(
            @Query("size") String size,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Loads one post by its id query into NewsFeedDetail.
     */
    @GET("/index.php/api/employee/news-feed/news-detail")
    Observable<BaseBean<NewsFeedDetail>> newsFeedDetail(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token,
            @Query("id") String id
    );

    /**
     * The query map comes first, then the three headers; the reply is NewsFeedLikes.
     */
    @GET("/index.php/api/employee/news-feed/likes")
    Observable<BaseBean<NewsFeedLikes>> newsFeedLikes(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Form fields come from the map. The reply is a single DetailCommentBean.CommentListBean, the
     * nested type that newsFeedCommentList returns inside DetailCommentBean.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/comment/create")
    Observable<BaseBean<DetailCommentBean.CommentListBean>> commentNewsFeed(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Query parameters come from the map. The NewsFeedMember reply holds a count and a list of
     * SearchMemberBean.
     */
    @GET("/index.php/api/employee/news-feed/member/list")
    Observable<BaseBean<NewsFeedMember>> searchNewsFeedPeople(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Query parameters come from the map. Unlike the people search, the reply is a bare list with
     * no count.
     */
    @GET("/index.php/api/employee/news-feed/topics")
    Observable<BaseBean<List<SearchTopic>>> searchNewsTopic(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Posts the id of the shared post as a form field. The reply reuses the NewsFeedLikeBean type
     * of likeNewsFeed.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/share")
    Observable<BaseBean<NewsFeedLikeBean>> newsFeedShare(
            @Field("id") String id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * This path lies under reward-point rather than news-feed and takes only the headers.
     */
    @GET("/index.php/api/employee/reward-point/level")
    Observable<BaseBean<LevelPoints>> getLevelAndPoint(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Headers first, then the id form field. The reply is a bare ErrorBean.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/destroy")
    Observable<ErrorBean> deleteNewsFeed(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token,
            @Field("id") String id
    );

    /**
     * A GET on the same path that blackSetting POSTs to; the HTTP method alone tells the two
     * apart. The reply is a PageInfo of BlockingUsers.
     */
    @GET("/index.php/api/employee/black")
    Observable<BaseBean<PageInfo<BlockingUsers>>> getBlockingUsers(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Posts the post id as a form field; the reply's data is read as a plain Object.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/disable")
    Observable<BaseBean<Object>> disableNewsFeed(
            @Field("id") String id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Shares the GroupListResponseData reply with getPeopleGroupList, so one reply type serves
     * both group lists.
     */
    @GET("/index.php/api/employee/news-feed/groups/explore")
    Observable<BaseBean<GroupListResponseData>> getGroupList(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Same map-then-headers order and reply type as getGroupList, on the member/groups path.
     */
    @GET("/index.php/api/employee/news-feed/member/groups")
    Observable<BaseBean<GroupListResponseData>> getPeopleGroupList(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * The only call whose reply is neither BaseBean nor ErrorBean; GroupCategoryResponseBean is
     * read as the whole body.
     */
    @GET("/index.php/api/employee/news-feed/groups/index")
    Observable<GroupCategoryResponseBean> getGroupIndex(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Takes only the headers and returns the categories as a plain list inside BaseBean.
     */
    @GET("/index.php/api/employee/news-feed/groups/category")
    Observable<BaseBean<List<GroupCategoryResponseData>>> getGroupCategory(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * The reply type comes from the router package rather than this module's response beans.
     */
    @GET("/index.php/api/employee/news-feed/groups/detail")
    Observable<BaseBean<GroupDetailResponseData>> getGroupDetail(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Form fields come from the map. The reply's data is read as a plain Object.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/groups/join")
    Observable<BaseBean<Object>> joinGroup(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Leaving a group goes to the groups/quit path with form fields from the map.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/groups/quit")
    Observable<BaseBean<Object>> exitGroup(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Role changes go to groups/appoint. The reply's data is a Boolean, which callers forward as
     * their result.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/groups/appoint")
    Observable<BaseBean<Boolean>> makeOrRemoveGroupAdmin(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Removal goes to groups/out and, like appoint, returns a Boolean as its data.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/groups/out")
    Observable<BaseBean<Boolean>> removeFromGroup(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Returns the members as a plain list, with no PageInfo around them.
     */
    @GET("/index.php/api/employee/news-feed/groups/group-member")
    Observable<BaseBean<List<GroupMemberResponseData>>> getGroupMember(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Query parameters come from the map. The reply is NewsFeedListResponseData.
     */
    @GET("/index.php/api/employee/news-feed/news-list")
    Observable<BaseBean<NewsFeedListResponseData>> getNewsFeedList(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Same path and reply type as getAllNewsFeed, but here the query map comes before the headers.
     */
    @GET("/index.php/api/employee/news-feed/all")
    Observable<BaseBean<NewsFeedBean>> getGroupDetailNewsFeedList(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Takes only the headers and returns the places as a plain list.
     */
    @GET("/index.php/api/employee/news-feed/groups/location")
    Observable<BaseBean<List<GroupLocationResponseData>>> getLocationData(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Paging and any other parameters come from the map, unlike getMyFansList.
     */
    @GET("/index.php/api/employee/follows/index")
    Observable<BaseBean<FollowList>> getMyFollowList(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Paging goes as two separate query strings rather than a map; a null value is left out.
     */
    @GET("/index.php/api/employee/fans/index")
    Observable<BaseBean<FansList>> getMyFansList(
            @Query("cur_page") String cur_page,
            @Query("page_size") String page_size,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Sends the target member as the because_id form field. The reply is a bare ErrorBean, whose
     * code callers check.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/follow")
    Observable<ErrorBean> newsfeedFollow(
            @Field("because_id") String because_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * A POST on the same path that getBlockingUsers reads with GET, sending because_id as a form
     * field. The reply's data is a String.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/black")
    Observable<BaseBean<String>> blackSetting(
            @Field("because_id") String because_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Loads one member's profile by the member_id query.
     */
    @GET("/index.php/api/employee/news-feed/member/info")
    Observable<BaseBean<PersonalProfile>> getPersonalProfile(
            @Query("member_id") String member_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * A report of a post (or member) with its reason; no CommApi constant names it, so it sits
     * with the other news feed paths.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/news-feed/report")
    Observable<BaseBean<Object>> reportNewsFeed(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Query parameters come from the map. The reply is a PageInfo of NewsFeedActivityBean.
     */
    @GET("/index.php/api/employee/news-feed/activity/index")
    Observable<BaseBean<PageInfo<NewsFeedActivityBean>>> getUnreadActivities(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );
}
