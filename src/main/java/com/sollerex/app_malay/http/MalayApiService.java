/*
 * Declares the Retrofit endpoints the home, notification, reward, schedule, customer-service and
 * area screens call. Each method returns an RxJava `Observable` that starts the HTTP request only
 * when subscribed. Headers are passed on every call: Content-Type, an Accept value that carries
 * the API version, and, where needed, an Authorization token. This lets one interface serve
 * several API versions chosen by the caller. Most responses are wrapped in `BaseBean`. The two
 * `getHomePageData` overloads differ only in whether an Authorization header is sent, and
 * `MalayHomeModel` picks between them by whether its auth string is empty. Paths start with "/",
 * so Retrofit resolves them from the host root of the base URL, not relative to any path in it.
 */
package com.sollerex.app_malay.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.NotifiMessageInfo;
import com.calderio.componentservice.commBean.PartTimeCompleteJobData;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.calderio.componentservice.commBean.WaitingJobToAppliedResponseData;
import com.calderio.employeeprofilecomponent.bean.response.InviteFriendRewardResponseData;
import com.sollerex.app_malay.bean.HomePageData;
import com.sollerex.app_malay.bean.MalayCustomServiceBean;
import com.sollerex.app_malay.bean.MalayWeeklyRewardResponseData;
import com.sollerex.app_malay.bean.NewsFeedUnread;
import com.sollerex.app_malay.bean.ScheduleGoodsResponseData;
import com.sollerex.app_malay.bean.TaxResponseData;
import com.sollerex.component_parttime.bean.ComeJobResponseBean;
import com.sollerex.component_parttime.bean.DirectionResponseData;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.sollerex.component_parttime.bean.MalayAreaData;
import com.sollerex.component_parttime.bean.WaitingStartJob;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Instances come from `MalayApiServiceCache.get()`, as `MalayHomeModel` shows. Retrofit generates
 * the implementation from the annotations below.
 */
public interface MalayApiService {

    /**
     * Uses the same path as `getUKAreaList` but maps the data to the `component_parttime`
     * `JobAreaList` type and sends no Authorization header.
     */
    @GET("/index.php/api/employee/area/index")
    Observable<BaseBean<List<JobAreaList>>> getAreaList(@Header("Content-Type") String content_type, @Header("Accept") String version);

    //全国搜索工作列表
    @GET("/index.php/api/employee/job/list")
    Observable<BaseBean<JobInfo.JobBean>> searchJobList(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    //获取全国城市
    @GET("/index.php/api/employee/job/area")
    Observable<BaseBean<MalayAreaData>> getMalayAreaList(@HeaderMap Map<String, String> headers);

    //获取工作详情
    @GET("/index.php/api/employee/job/detail")
    Observable<BaseBean<JobDetailInfo.JobDetail>> getJobDetail(@Query("job_id") String job_id, @HeaderMap Map<String, String> headers);

    /**
     * Returns `WaitingStartJob` directly rather than inside `BaseBean`, so the whole response body
     * is parsed into that type.
     */
    @GET("/index.php/api/employee/job/waiting/affirm/alert")
    Observable<WaitingStartJob> queryWaitingNeaybyJob(
            @Header("Content-Type") String content_type,
            @Header("Accept") String version,
            @Header("Authorization") String auth);


    //首页
    @GET("/index.php/api/employee/home/index")
    Observable<BaseBean<HomePageData>> getHomePageData(@QueryMap Map<String, String> maps, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    //首页
    @GET("/index.php/api/employee/home/index")
    Observable<BaseBean<HomePageData>> getHomePageData(@QueryMap Map<String, String> maps, @Header("Content-Type") String contentType, @Header("Accept") String version);

    //获取获取今日推荐工作列表
    @GET("/index.php/api/employee/part-time/job/recommend")
    Observable<BaseBean<List<JobInfo.JobBean.ResultBean>>> todayRecommondJobs(@Query("job_id") String job_id, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    //获取搜索关键词
    @GET("/index.php/api/employee/job/search/keyword")
    Observable<BaseBean<List<PartTimeSearchKeywords>>> getParttimeSearchKeywords(@Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);


    /**
     * The query map's entries become URL query parameters. An empty map simply adds none.
     */
    @GET("/index.php/api/employee/schedule/goods")
    Observable<BaseBean<ScheduleGoodsResponseData>> getScheduleGoodsList(@QueryMap Map<String, String> maps, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);



    /**
     * Reads the pending-job state that `confirmIsAgreeToApplied` then acts on. That call posts to
     * the sibling path `waiting/apply`.
     */
    @GET("/index.php/api/employee/waiting/apply/detail")
    Observable<BaseBean<WaitingJobToAppliedResponseData>> getWaitingJobToAppliedStatus(@QueryMap Map<String, String> maps, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    /**
     * 进入待定状态的工作点同意去工作
     */
    @POST("/index.php/api/employee/waiting/apply")
    Observable<ComeJobResponseBean> confirmIsAgreeToApplied(@QueryMap Map<String, String> maps, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);


    //通知列表
    @GET("/index.php/api/employee/notification/list")
    Observable<BaseBean<NotifiMessageInfo.PageDataes>> getNotificationList(@Query("cur_page") String cur_page, @Query("page_size") String page_size, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);
    //通知已读
    @POST("/index.php/api/employee/notification/read")
    Observable<ErrorBean> readNotification(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);
    //标记全部通知已读
    @POST("/index.php/api/employee/notification/batch/read")
    Observable<ErrorBean> readAllNotification(@Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);
    //删除通知
    @POST("/index.php/api/employee/notification/remove")
    Observable<ErrorBean> removeNotification(@QueryMap Map<String, String> maps, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    //邀请朋友奖励
    @GET("/index.php/api/employee/invite/tip")
    Observable<BaseBean<InviteFriendRewardResponseData>> inviteFriendRewardsTip(@Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    /**
     * This path has no "/index.php" segment, so it resolves to a different URL shape from the
     * other endpoints here.
     */
    @GET("/api/employee/e-wallet/payment/tax")
    Observable<BaseBean<TaxResponseData>> getMonthlyTaxList(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    /**
     * Pairs with `receiveWeeklyReward`, which posts to the same path plus "/receive".
     */
    @GET("/index.php/api/employee/payment/week-complete-reward")
    Observable<BaseBean<MalayWeeklyRewardResponseData>> getWeeklyRewardsList(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    @POST("/index.php/api/employee/payment/week-complete-reward/receive")
    Observable<BaseBean<Object>> receiveWeeklyReward(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    /**
     * Calls the "my activity list" endpoint but returns `PartTimeCompleteJobData`. Paging or
     * filter keys travel in the query map.
     */
    @GET("/index.php/api/employee/my/activity/list")
    Observable<BaseBean<PartTimeCompleteJobData>> getScheduleList(@QueryMap Map<String, String> map, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    /**
     * `type_id` is sent as a query parameter on this POST. The signature puts it first, although
     * `MalayHomeModel.clickCustomService` takes auth first.
     */
    @POST("/index.php/api/employee/customer-service/click")
    Observable<BaseBean<Object>> clickCustomService(
            @Query("type_id") String type_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String version,
            @Header("Authorization") String auth);

    /**
     * Returns the list that supplies the `type_id` values `clickCustomService` reports. The data
     * is a bare list inside `BaseBean`.
     */
    @GET("/index.php/api/employee/customer-service/index")
    Observable<BaseBean<List<MalayCustomServiceBean>>> getCustomServiceList(
            @Header("Content-Type") String contentType,
            @Header("Accept") String version,
            @Header("Authorization") String auth);

    /**
     * 判断是否展示弹框
     */
    @GET("/index.php/api/employee/statement/arouse")
    Observable<BaseBean<Boolean>> getStatementStatus(@Header("Content-Type") String content_type, @Header("Accept") String version, @Header("Authorization") String auth);

    //实时接单获取工作聚合策略接口
    @GET("/index.php/api/employee/employer/direction")
    Observable<BaseBean<DirectionResponseData>> getDirection(@QueryMap Map<String, String> map, @Header("Content-Type") String content_type, @Header("Accept") String version, @Header("Authorization") String auth);

    //获取首页工作列表
    @GET("/index.php/api/employee/job/list")
    Observable<BaseBean<JobInfo.JobBean>> getHomeJobList(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    /**
     * The response type is `NewsFeedUnread`, while the path asks for a latest time.
     * `MalayHomeModel.getMainModuleUnreadCount` calls it with an Accept version of v5.
     */
    @GET("/index.php/api/employee/news-feed/activity/latest-time")
    Observable<BaseBean<NewsFeedUnread>> getUnreadTime(@Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    /**
     * 英国城市列表(区域及其下属城市),用于主页选择城市弹窗
     */
    @GET("/index.php/api/employee/area/index")
    Observable<BaseBean<List<com.calderio.componentservice.commBean.JobAreaList>>> getUKAreaList(@Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    /**
     * 保存用户选择的城市
     */
    @POST("/index.php/api/employee/profile/city")
    Observable<BaseBean<Object>> selectCity(@Query("city_id") String cityId, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);
}
