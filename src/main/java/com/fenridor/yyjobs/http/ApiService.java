/*
 * Declares the employee-side HTTP endpoints for Retrofit: each method binds a request path and
 * verb to its parameters and returns an RxJava Observable that emits the decoded reply, most of
 * them wrapped in BaseBean, a few as bespoke types or ErrorBean. Most methods take Content-Type,
 * Accept and, where the call is tied to a user, Authorization as separate String headers, while
 * some take a whole @HeaderMap the caller fills in. The sign-in, registration and captcha calls
 * send no Authorization header. Retrofit leaves out a @Header, @Query or @Field whose value is
 * null, but fails the request on a null @QueryMap, @FieldMap or @HeaderMap, or on a null key or
 * value inside one.
 */
package com.fenridor.yyjobs.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.calderio.componentservice.commBean.CheckFace;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.JobStartResponseBean;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.calderio.componentservice.commBean.NotifiMessageInfo;
import com.calderio.componentservice.commBean.PartTimeCompleteJobData;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.calderio.componentservice.commBean.RunneringBean;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.ServiceTime;
import com.calderio.componentservice.commBean.UserToken;
import com.calderio.componentservice.commBean.WaitingJobToAppliedResponseData;
import com.sollerex.component_parttime.bean.ComeJobResponseBean;
import com.sollerex.component_parttime.bean.DirectionResponseData;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.sollerex.component_parttime.bean.WaitingStartJob;
import com.sollerex.component_parttime.bean.response.AddJobFromHotelResponseData;
import com.sollerex.component_parttime.bean.response.GetAddJobFromHotelResponseData;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.bean.response.NewJobResponseBean;
import com.sollerex.component_parttime.bean.response.RedpackBanner;
import com.fenridor.yyjobs.entity.ActiveCounts;
import com.fenridor.yyjobs.entity.AppResource;
import com.fenridor.yyjobs.entity.AttendanceRecord;
import com.fenridor.yyjobs.entity.BannerInfo;
import com.fenridor.yyjobs.entity.CheckInDetail;
import com.fenridor.yyjobs.entity.EmployInfo;
import com.fenridor.yyjobs.entity.GameWatchBean;
import com.fenridor.yyjobs.entity.GetAuthCaptchaResponseData;
import com.fenridor.yyjobs.entity.HistoryCompleted;
import com.fenridor.yyjobs.entity.HistoryEarned;
import com.fenridor.yyjobs.entity.JobsTipsCategory;
import com.fenridor.yyjobs.entity.JobsTipsResult;
import com.fenridor.yyjobs.entity.QueueRequestStateResponseData;
import com.fenridor.yyjobs.entity.RunnerRequestResponseData;
import com.fenridor.yyjobs.entity.ValidateBean;
import com.fenridor.yyjobs.entity.ZipLocation;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * Takes no query or body; the request carries only the three headers, so the Authorization
     * token is its only per-user input.
     */
    @GET("/index.php/api/employee/job/schedules/detail")
    Observable<BaseBean<CheckInDetail.DataBean>> getCHeckInDetail(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );
    /**
     * job_id goes in the URL query as a String; a null job_id drops the parameter rather than
     * sending it empty.
     */
    @GET("/index.php/api/employee/my/attendance/record")
    Observable<BaseBean<AttendanceRecord>> getAttendanceRecord(
            @Query("job_id") String job_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );
    @GET("/index.php/api/employee/activity/count")
    Observable<BaseBean<ActiveCounts>> getActiviteCounts(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Needs no Authorization and returns ServiceTime directly, not inside BaseBean, so its status
     * fields come from that type.
     */
    @GET("/index.php/api/employee/extra/time")
    Observable<ServiceTime> getServerTime(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * Every header comes from headerMap, so Content-Type, Accept and any token must be put in it;
     * a null map, key or value makes the request fail with IllegalArgumentException.
     */
    @GET("/index.php/api/employee/history/completed")
    Observable<BaseBean<HistoryCompleted.DataBeanX>> getHistoryCompleted(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headerMap
    );

    /**
     * The payload is HistoryEarned.DataBeanX inside BaseBean, so the outer HistoryEarned class is
     * not used here; paging values travel as entries of map in the URL query.
     */
    @GET("/index.php/api/employee/history/earned")
    Observable<BaseBean<HistoryEarned.DataBeanX>> getHistoryEarned(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headerMap
    );

    /**
     * Mixes a single job_id query value with a caller-built header map.
     */
    @GET("/index.php/api/employee/job/detail")
    Observable<BaseBean<JobDetailInfo.JobDetail>> getJobDetail(
            @Query("job_id") String job_id,
            @HeaderMap Map<String, String> headerMap
    );


    @FormUrlEncoded
    @POST("/index.php/api/employee/auth/login/google")
    Observable<BaseBean<UserToken.DataBean>> googleLogin(
            @Field("social_google_id") String social_google_id,
            @Field("social_access_token") String social_access_token,
            @Field("registration_id") String registration_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * POST with no parameters, so Retrofit sends an empty body and the only per-user input is the
     * token.
     */
    @POST("/index.php/api/employee/notification/batch/read")
    Observable<ErrorBean> readAllNotification(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );


    /**
     * Registration fields arrive as one map and are form-encoded into the body; a null key or
     * value in map fails the call.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/auth/register/google")
    Observable<BaseBean<UserToken.DataBean>> googleRegister(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * The password travels as a form field in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/auth/login")
    Observable<BaseBean<UserToken.DataBean>> employeeLogin(
            @Field("nric_no") String nric_no,
            @Field("password") String password,
            @Field("registration_id") String registration_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * Same path, parameters and reply type as getPartTimeActiveJobList, so the two differ only in
     * how callers use them.
     */
    @GET("/index.php/api/employee/my/activity/list")
    Observable<BaseBean<PartTimeCompleteJobData>> getScheduleList(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Mirrors googleLogin with social_fb_id in place of social_google_id, on the fb login path.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/auth/login/fb")
    Observable<BaseBean<UserToken.DataBean>> facebookLogin(
            @Field("social_fb_id") String social_fb_id,
            @Field("social_access_token") String social_access_token,
            @Field("registration_id") String registration_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * Same shape as googleRegister, posting the form map to the fb register path.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/auth/register/fb")
    Observable<BaseBean<UserToken.DataBean>> facebookRegister(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    @GET("/index.php/api/employee/auth/captcha")
    Observable<BaseBean<GetAuthCaptchaResponseData>> getAuthCaptcha(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    @POST("/index.php/api/employee/auth/email/send/code")
    Observable<BaseBean<Object>> sendEmail(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * Same pattern as sendEmail: parameters in the query string, empty body, no token.
     */
    @POST("/index.php/api/employee/auth/sms")
    Observable<BaseBean<Object>> sendSms(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * Returns IndustryInfo itself rather than a BaseBean wrapper; getAllSchool below does the same
     * with SchoolInfo.
     */
    @GET("/index.php/api/employee/extra/industry/list")
    Observable<IndustryInfo> getIndustry(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    @GET("/index.php/api/employee/extra/school")
    Observable<SchoolInfo> getAllSchool(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    @FormUrlEncoded
    @POST("/index.php/api/employee/auth/register")
    Observable<BaseBean<UserToken.DataBean>> employeeRegister(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * Unlike the register calls, the reply is ValidateBean rather than a BaseBean of UserToken
     * data.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/auth/validate")
    Observable<ValidateBean> validateAuth(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );


    /**
     * Same path and types as searchJobList, so what each returns depends only on the entries the
     * caller puts in map.
     */
    @GET("/index.php/api/employee/job/list")
    Observable<BaseBean<JobInfo.JobBean>> getHomeJobList(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headerMap
    );

    @GET("/index.php/api/employee/job/list")
    Observable<BaseBean<JobInfo.JobBean>> searchJobList(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headerMap
    );

    /**
     * Banner and employer lists send only Content-Type and Accept, and return their own types
     * unwrapped.
     */
    @GET("/index.php/api/employee/banner/list")
    Observable<BannerInfo> getBanner(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    @GET("/index.php/api/employee/employer/list")
    Observable<EmployInfo> getEmployer(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * The only headers sent are whatever headerMap holds, and there are no query values.
     */
    @GET("/index.php/api/employee/job/news/list")
    Observable<NewJobResponseBean> getNewJobs(
            @HeaderMap Map<String, String> headerMap
    );

    /**
     * GET with a query map and three headers; returns JobStartResponseBean directly, the same type
     * queryAdhocNeaybyJob returns.
     */
    @GET("/index.php/api/employee/part-time/job/verification")
    Observable<JobStartResponseBean> getJobStartStatus(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    @GET("/index.php/api/employee/task/inprogress")
    Observable<BaseBean<RunneringBean>> getRunneringOrder(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Each subscription sends a fresh request, so repeated checks of queue state mean subscribing
     * again.
     */
    @GET("/index.php/api/employee/queue/request/queueRequestState")
    Observable<BaseBean<QueueRequestStateResponseData>> getQueueRequestState(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * POST with a query map, so the values go in the URL and the body is empty; replies with
     * ComeJobResponseBean, the same type as confirmIsComeJob.
     */
    @POST("/index.php/api/employee/waiting/apply")
    Observable<ComeJobResponseBean> confirmIsAgreeToApplied(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    @POST("/index.php/api/employee/part-time/jobs/confirm")
    Observable<ComeJobResponseBean> confirmIsComeJob(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Read side of the waiting-apply flow: a GET with the query map, returning
     * WaitingJobToAppliedResponseData inside BaseBean.
     */
    @GET("/index.php/api/employee/waiting/apply/detail")
    Observable<BaseBean<WaitingJobToAppliedResponseData>> getWaitingJobToAppliedStatus(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    //首页 (the same page as MalayApiService.getHomePageData)
    @GET("/index.php/api/employee/home/index")
    Observable<BaseBean<com.sollerex.app_malay.bean.HomePageData>> getHomePageData(@QueryMap Map<String, String> maps, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    /**
     * Overload without the Authorization parameter; Java picks it by argument count, and it never
     * sends that header, whereas the other overload sends it unless auth is null.
     */
    @GET("/index.php/api/employee/home/index")
    Observable<BaseBean<com.sollerex.app_malay.bean.HomePageData>> getHomePageData(@QueryMap Map<String, String> maps, @Header("Content-Type") String contentType, @Header("Accept") String version);

    //香港: 可关联的中介 / 酒店 (search: name filter, empty for all)
    @GET("/index.php/api/employee/related/intermediaries")
    Observable<BaseBean<List<com.fenridor.yyjobs.entity.HKRelatedData>>> getRelatedIntermediariesList(
            @Query("search") String search,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Same query and reply shape as getRelatedIntermediariesList; a null search drops the
     * parameter from the URL.
     */
    @GET("/index.php/api/employee/related/hotels")
    Observable<BaseBean<List<com.fenridor.yyjobs.entity.HKRelatedData>>> getRelatedHotelList(
            @Query("search") String search,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    @GET("/index.php/api/employee/pet/video")
    Observable<BaseBean<GameWatchBean>> getGameVideoLink(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Payload is a bare String inside BaseBean, and no token is sent.
     */
    @GET("/index.php/api/google/string")
    Observable<BaseBean<String>> getGoogleApi(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );


    /**
     * POST with values in the URL query and an empty body; returns ErrorBean, as readNotification
     * and readAllNotification do.
     */
    @POST("/index.php/api/employee/notification/remove")
    Observable<ErrorBean> removeNotification(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Needs no token, and the areas come back as a List inside BaseBean.
     */
    @GET("/index.php/api/employee/area")
    Observable<BaseBean<List<JobAreaList>>> getThailandAreaList(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * Header-only GET returning WaitingStartJob directly rather than inside BaseBean.
     */
    @GET("/index.php/api/employee/job/waiting/affirm/alert")
    Observable<WaitingStartJob> queryWaitingNeaybyJob(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Header-only GET sharing JobStartResponseBean with getJobStartStatus, so both replies are
     * read through one type.
     */
    @GET("/index.php/api/employee/job/affirm/alert")
    Observable<JobStartResponseBean> queryAdhocNeaybyJob(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Paging values are Strings; either one null leaves that parameter out of the query.
     */
    @GET("/index.php/api/employee/notification/list")
    Observable<BaseBean<NotifiMessageInfo.PageDataes>> getNotificationList(
            @Query("cur_page") String curPage,
            @Query("page_size") String pageSize,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    @POST("/index.php/api/employee/notification/read")
    Observable<ErrorBean> readNotification(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );


    @GET("/index.php/api/employee/my/activity/list")
    Observable<BaseBean<PartTimeCompleteJobData>> getPartTimeActiveJobList(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );


    /**
     * Header-only GET; the keywords come back as a List inside BaseBean.
     */
    @GET("/index.php/api/employee/job/search/keyword")
    Observable<BaseBean<List<PartTimeSearchKeywords>>> getParttimeSearchKeywords(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );
    /**
     * Element type is JobInfo.JobBean.ResultBean, reused from the job list types; job_id is sent
     * as a query value.
     */
    @GET("/index.php/api/employee/part-time/job/recommend")
    Observable<BaseBean<List<JobInfo.JobBean.ResultBean>>> todayRecommondJobs(
            @Query("job_id") String job_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );


    /**
     * Path lies under recruiter rather than employee; postal_code is the only query value.
     */
    @GET("/index.php/api/recruiter/active-jobs/coordinates")
    Observable<BaseBean<ZipLocation>> getZipLocation(
            @Query("postal_code") String postal_code,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Headers come from a caller-built map, so any token must be put in headerMap.
     */
    @GET("/index.php/api/employee/tip-articles")
    Observable<BaseBean<JobsTipsResult>> getJobsTips(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headerMap
    );

    /**
     * article_id picks the article, and headers again come only from headerMap.
     */
    @GET("/index.php/api/employee/tip-articles/detail")
    Observable<BaseBean<JobsTipsResult.TipsBean>> getJobsTipsDetail(
            @Query("article_id") String article_id,
            @HeaderMap Map<String, String> headerMap
    );

    @GET("/index.php/api/employee/tip-articles/categories")
    Observable<BaseBean<List<JobsTipsCategory>>> getJobsTipsCategoryList(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );


    /**
     * Header-only GET whose payload is a bare String inside BaseBean.
     */
    @GET("/index.php/api/employee/job/daily-video-alert")
    Observable<BaseBean<String>> checkDailyVideoAlert(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Share is a GET while like and comment below are POSTs; all three send article_id or their
     * fields in the URL query and reply with JobTipsAction.
     */
    @GET("/index.php/api/employee/tip-articles/share")
    Observable<BaseBean<JobTipsAction>> JobTipsShare(
            @Query("article_id") String article_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * POST with only a query value, so the request body is empty.
     */
    @POST("/index.php/api/employee/tip-articles/like/click")
    Observable<BaseBean<JobTipsAction>> JobTipsLike(
            @Query("article_id") String article_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Comment fields go in the URL query of this POST, not in a form body.
     */
    @POST("/index.php/api/employee/tip-articles/comment/create")
    Observable<BaseBean<JobTipsAction>> JobTipsComment(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * POST with values in the URL query and an empty body; the payload type is Object, so callers
     * get no typed fields back.
     */
    @POST("/index.php/api/employee/schedule/hotel/confirmed")
    Observable<BaseBean<Object>> confirmAddToJobFromHotel(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Header-only GET returning AddJobFromHotelResponseData directly, not inside BaseBean.
     */
    @GET("/index.php/api/employee/schedule/hotel/to-be-confirmed")
    Observable<AddJobFromHotelResponseData> queryAddStaffToJobFromHotel(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Needs no token; the resources come back as a List inside BaseBean.
     */
    @GET("/index.php/api/employee/know/app/source")
    Observable<BaseBean<List<AppResource>>> getAllResource(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * GET that replies with ErrorBean, sending source_id in the query and no token.
     */
    @GET("/index.php/api/employee/know/app/source/count")
    Observable<ErrorBean> submitResource(
            @Query("source_id") String source_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * Query map plus three headers, returning GetAddJobFromHotelResponseData directly rather than
     * inside BaseBean.
     */
    @GET("/index.php/api/employee/schedule/hotel/confirmed/search")
    Observable<GetAddJobFromHotelResponseData> getAddStaffToHotelStatus(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    @GET("/index.php/api/employee/employer/direction")
    Observable<BaseBean<DirectionResponseData>> getDirection(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Unlike the others this path has no leading slash, so Retrofit resolves it against the base
     * URL's path rather than the host root; the two agree only when the base URL has no path
     * segment.
     */
    @GET("index.php/api/employee/upload/avatar/inspect")
    Observable<BaseBean<CheckFace>> checkFaceVerification(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Same query-map-plus-three-headers shape as getQueueRequestState, for runner requests.
     */
    @GET("/index.php/api/employee/runner/request/runnerRequestState")
    Observable<BaseBean<RunnerRequestResponseData>> geRunnerRequestState(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Header-only GET whose payload is a list of RedpackBanner inside BaseBean.
     */
    @GET("/index.php/api/employee/red-packet/alert")
    Observable<BaseBean<List<RedpackBanner>>> getRedpacketBanner(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

}
