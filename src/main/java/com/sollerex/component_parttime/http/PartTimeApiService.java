/*
 * Declares the HTTP endpoints that the part-time job screens call, as a Retrofit interface whose
 * implementation is generated at runtime by PartTimeApiServiceCache.get. Each method names one
 * path on the API host and returns an RxJava Observable, so the request goes out only when a
 * caller subscribes. Most results arrive wrapped in BaseBean, and a few arrive as a bare ErrorBean
 * or ComeJobResponseBean. Inputs travel as URL query strings, through either one @Query or a whole
 * @QueryMap, and the few form posts carry @Field or @FieldMap bodies. Each call passes its
 * Content-Type, Accept and Authorization headers itself, and the interface holds no state and
 * enforces no call order.
 */
package com.sollerex.component_parttime.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.TurnUpRateRepose;
import com.calderio.componentservice.commBean.WaitingJobToAppliedResponseData;
import com.calderio.router.bean.ThailandExperienceBean;
import com.sollerex.component_parttime.bean.ComeJobResponseBean;
import com.sollerex.component_parttime.bean.CooperateMerchantData;
import com.sollerex.component_parttime.bean.DirectionResponseData;
import com.sollerex.component_parttime.bean.EmployerSubscribeBean;
import com.sollerex.component_parttime.bean.PartDetailQuestion;
import com.sollerex.component_parttime.bean.WaitingDetail;
import com.sollerex.component_parttime.bean.WaitingListResult;
import com.sollerex.component_parttime.bean.response.ApplyJobCheck;
import com.sollerex.component_parttime.bean.response.CheckOutConfirmResponseData;
import com.sollerex.component_parttime.bean.response.JobSalaryResponseData;
import com.sollerex.component_parttime.bean.response.AustraliaCheckListResponseData;
import com.sollerex.component_parttime.bean.response.AustraliaPerthIndustryResponseData;
import com.sollerex.component_parttime.bean.response.AvailabityDate;
import com.sollerex.component_parttime.bean.response.AvailabityDateDetail;
import com.sollerex.component_parttime.bean.response.BritainTransportModeResponseData;
import com.sollerex.component_parttime.bean.response.CancelJobDetailResponseData;
import com.sollerex.component_parttime.bean.response.CooperateMerchantListResponseData;
import com.sollerex.component_parttime.bean.response.EmployerAvailableWork;
import com.sollerex.component_parttime.bean.response.EmployerSubscribeParent;
import com.sollerex.component_parttime.bean.response.InterestedEmployer;
import com.sollerex.component_parttime.bean.response.JobAccept;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.bean.response.JobVipAlert;
import com.sollerex.component_parttime.bean.response.MCHandlerList;
import com.sollerex.component_parttime.bean.response.MCNoShowJob;
import com.sollerex.component_parttime.bean.response.MyIncentiveResponseData;
import com.sollerex.component_parttime.bean.response.NewFriendsResponseData;
import com.sollerex.component_parttime.bean.response.PartJobDetailHowReportResponseData;
import com.sollerex.component_parttime.bean.response.PartJobEAngbaoDetailResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveDateResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveReviewResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveWeekCompleteResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeMyActiveCountResponseData;
import com.sollerex.component_parttime.bean.response.PartTimeReviewDetailResponseData;
import com.sollerex.component_parttime.bean.response.PromotionListResponseData;
import com.sollerex.component_parttime.bean.response.RedPacketResponseData;
import com.sollerex.component_parttime.bean.response.ScanSignInfo;
import com.sollerex.component_parttime.bean.response.ScanSignSuccess;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;
import com.sollerex.component_parttime.bean.response.TrainVideoDetail;
import com.sollerex.component_parttime.bean.response.WaiverAppealTrems;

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
import retrofit2.http.Url;

/**
 * 兼职的网络服务
 */

public interface PartTimeApiService {

    //获取兼职工作
    @GET("/index.php/api/employee/job/list")
    Observable<BaseBean<JobInfo.JobBean>> searchJobList(@QueryMap Map<String, String> map,
                                                        @HeaderMap Map<String, String> header);

    //获取行业信息
    @GET("/index.php/api/employee/extra/industry/list")
    Observable<IndustryInfo> getIndustry(@Header("Content-Type") String acceptJson,
                                         @Header("Accept") String ContentType);

    /**
     * Fetches the full detail of one job, with the id sent as the job_id query parameter. Like
     * searchJobList, and unlike most methods here, it takes every header from one map, so the
     * caller decides which headers go out. For example, a map without an Authorization entry sends
     * the request unauthenticated. The path begins with a slash, so Retrofit resolves it from the
     * host root of the base URL and drops any path segment that the base URL carries.
     */
    @GET("/index.php/api/employee/job/detail")
    Observable<BaseBean<JobDetailInfo.JobDetail>> getJobDetail(@Query("job_id") String jobId,
                                                               @HeaderMap Map<String, String> header);

    //申请职位前弹窗检查
    @GET("/index.php/api/employee/job/apply/alert")
    Observable<BaseBean<ApplyJobCheck>> applyJobCheck(@Query("job_id") String job_id,
                                                      @Query("type") String type,
                                                      @Header("Content-Type") String contentType,
                                                      @Header("Accept") String ContentType,
                                                      @Header("Authorization") String authorization);


    //请求我的激励记录
    @GET("/index.php/api/employee/part-time/job/incentive/history")
    Observable<BaseBean<MyIncentiveResponseData>> getMyIncentiveList(@QueryMap Map<String, String> params,
                                                                     @Header("Content-Type") String contentType,
                                                                     @Header("Accept") String ContentType,
                                                                     @Header("Authorization") String authorization);

    //请求兼职激励计划信息
    @GET("/index.php/api/employee/part-time/job/incentive/program")
    Observable<BaseBean<PartTimeJobIncentiveResponseData>> getPartTimeJobIncentive(@QueryMap Map<String, String> params,
                                                                                   @Header("Content-Type") String contentType,
                                                                                   @Header("Accept") String ContentType,
                                                                                   @Header("Authorization") String authorization);

    //请求激励活动日期信息
    @GET("/index.php/api/employee/part-time/job/incentive/date")
    Observable<BaseBean<PartTimeJobIncentiveDateResponseData>> getPartTimeJobIncentiveDate(@QueryMap Map<String, String> params,
                                                                                   @Header("Content-Type") String contentType,
                                                                                   @Header("Accept") String ContentType,
                                                                                   @Header("Authorization") String authorization);

    //请求好评数排行信息
    @GET("/index.php/api/employee/part-time/job/incentive/review")
    Observable<BaseBean<PartTimeJobIncentiveReviewResponseData>> getPartTimePositiveStarReview(@QueryMap Map<String, String> params,
                                                                                   @Header("Content-Type") String contentType,
                                                                                   @Header("Accept") String ContentType,
                                                                                   @Header("Authorization") String authorization);

    //请求每周工作时长数信息
    @GET("/index.php/api/employee/part-time/job/incentive/week-complete")
    Observable<BaseBean<PartTimeJobIncentiveWeekCompleteResponseData>> getPartTimeJobIncentiveWeekComplete(@QueryMap Map<String, String> params,
                                                                                                           @Header("Content-Type") String contentType,
                                                                                                           @Header("Accept") String ContentType,
                                                                                                           @Header("Authorization") String authorization);

    //请求推荐新朋友信息
    @GET("/index.php/api/employee/part-time/job/incentive/referal")
    Observable<BaseBean<NewFriendsResponseData>> getPartTimeJobNewFriends(@QueryMap Map<String, String> params,
                                                                          @Header("Content-Type") String contentType,
                                                                          @Header("Accept") String ContentType,
                                                                          @Header("Authorization") String authorization);

    //请求兼职工作计数信息
    @GET("/index.php/api/employee/my/activity/count")
    Observable<BaseBean<PartTimeMyActiveCountResponseData>> getPartTimeMyActiveJobCount(@Header("Content-Type") String contentType,
                                                                                        @Header("Accept") String ContentType,
                                                                                        @Header("Authorization") String authorization);

    //扫描二维码签到
    @POST("/index.php/api/employee/job/check-in-out/scan")
    Observable<BaseBean<ScanSignSuccess>> scanSignInOut(@QueryMap Map<String, String> params,
                                                        @Header("Content-Type") String contentType,
                                                        @Header("Accept") String ContentType,
                                                        @Header("Authorization") String authorization);

    //扫描二维码获取签到信息
    @POST("/index.php/api/employee/job/check-in-out/scan")
    Observable<BaseBean<List<ScanSignInfo>>> getScanSignInfo(@QueryMap Map<String, String> params,
                                                             @Header("Content-Type") String contentType,
                                                             @Header("Accept") String ContentType,
                                                             @Header("Authorization") String authorization);

    //报到插入数据
    @POST("/index.php/api/employee/attendance/sign-in")
    Observable<BaseBean<Object>> attendanceCheckInOrOut(@QueryMap Map<String, String> params,
                                                              @Header("Content-Type") String contentType,
                                                              @Header("Accept") String ContentType,
                                                              @Header("Authorization") String authorization);

    //签退确认: 实际上下班时间、休息时间和预计工资
    @GET("/index.php/api/employee/attendance/check-out")
    Observable<BaseBean<CheckOutConfirmResponseData>> getCheckOutIndex(@Query("s_id") String sId,
                                                                       @Header("Content-Type") String contentType,
                                                                       @Header("Accept") String accept,
                                                                       @Header("Authorization") String authorization);

    //按所选时间与休息时间估算工资
    @GET("/index.php/api/employee/attendance/check-out/salary")
    Observable<BaseBean<JobSalaryResponseData>> getCheckOutSalary(@QueryMap Map<String, String> params,
                                                                  @Header("Content-Type") String contentType,
                                                                  @Header("Accept") String accept,
                                                                  @Header("Authorization") String authorization);

    //把工作时间发给雇主确认
    @POST("/index.php/api/employee/attendance/check-out")
    Observable<BaseBean<Object>> sendCheckOutToClient(@QueryMap Map<String, String> params,
                                                      @Header("Content-Type") String contentType,
                                                      @Header("Accept") String accept,
                                                      @Header("Authorization") String authorization);

    //新加坡清洁证书(WSQ)列表: type WSQ_M 必修, WSQ_C 技能
    @GET("/index.php/api/employee/cert/cleaning/list")
    Observable<BaseBean<List<com.calderio.componentservice.commBean.CertListData>>> getCleaningCertList(@Query("type") String type,
                                                                                                     @Header("Content-Type") String contentType,
                                                                                                     @Header("Accept") String accept,
                                                                                                     @Header("Authorization") String authorization);

    //签到记录列表
    @GET("/index.php/api/employee/attendance/index")
    Observable<BaseBean<AustraliaCheckListResponseData>> getAttendanceList(@QueryMap Map<String, String> params,
                                                                           @Header("Content-Type") String contentType,
                                                                           @Header("Accept") String ContentType,
                                                                           @Header("Authorization") String authorization);

    /**
     * Returns the availability detail for a single day, chosen by the date query value.
     * getAvailabityDate below sends the same parameter name to a different path and gets back a
     * list of dates. The two calls therefore differ only in path and response shape. The format of
     * the date string is whatever the server expects, and this method passes the value through
     * unchanged. If the date is null, Retrofit leaves the query parameter out of the URL.
     */
    @GET("/index.php/api/employee/availability/detail")
    Observable<BaseBean<AvailabityDateDetail>> getAvailabityDateDetail(@Query("date") String date,
                                                                       @Header("Content-Type") String contentType,
                                                                       @Header("Accept") String ContentType,
                                                                       @Header("Authorization") String authorization);

    /**
     * Lists the saved availability dates for the period chosen by date, as a list of
     * AvailabityDate. An id taken from this list is what cleanAvailabityDate expects in its id
     * query, and addAvailabityDate saves new entries through a parameter map. The header strings
     * are bound by the annotation names, so the parameter called ContentType is sent as the Accept
     * header.
     */
    @GET("/index.php/api/employee/availability/date/list")
    Observable<BaseBean<List<AvailabityDate>>> getAvailabityDate(@Query("date") String date,
                                                                 @Header("Content-Type") String contentType,
                                                                 @Header("Accept") String ContentType,
                                                                 @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("/index.php/api/employee/whats-app")
    Observable<BaseBean<Object>> editWhatsapp(@Field("whats_app") String whatsapp,
                                              @Header("Content-Type") String contentType,
                                              @Header("Accept") String ContentType,
                                              @Header("Authorization") String authorization);

    //获取兼职详情问答列表
    @GET("/index.php/api/employee/job/frequently-asked-questions")
    Observable<BaseBean<List<PartDetailQuestion>>> getPartDetailQA(@Header("Content-Type") String contentType,
                                                                   @Header("Accept") String ContentType,
                                                                   @Header("Authorization") String authorization);

    //清空日期
    @POST("/index.php/api/employee/availability/date/delete")
    Observable<ErrorBean> cleanAvailabityDate(@Query("id") String id,
                                              @Header("Content-Type") String contentType,
                                              @Header("Accept") String ContentType,
                                              @Header("Authorization") String authorization);

    //批量添加日期
    @POST("/index.php/api/employee/availability/save")
    Observable<ErrorBean> addAvailabityDate(@QueryMap Map<String, String> params,
                                            @Header("Content-Type") String contentType,
                                            @Header("Accept") String ContentType,
                                            @Header("Authorization") String authorization);

    /**
     * 兼职
     * 获取兼职详情推广列表
     */
    @GET("/index.php/api/employee/promortion/merchant/promotion/list")
    Observable<BaseBean<PromotionListResponseData>> getPartTimeJobDetailPromotionsList(@QueryMap Map<String, String> params,
                                                                                       @Header("Content-Type") String contentType,
                                                                                       @Header("Accept") String ContentType,
                                                                                       @Header("Authorization") String authorization);

    /**
     * 提交尺码
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean<Object>> uploadClothingSize(
            @Url String url
            , @FieldMap Map<String, String> size
            , @Header("Content-Type") String contentType
            , @Header("Accept") String ContentType
            , @Header("Authorization") String authorization);

    /**
     * 查看工作指南书
     */
    @POST("/index.php/api/employee/job/view/document")
    Observable<BaseBean<Object>> viewDocument(@QueryMap Map<String, String> params,
                                              @Header("Content-Type") String contenType,
                                              @Header("Accept") String accept,
                                              @Header("Authorization") String authorization);

    //获取今日推荐的兼职工作
    @GET("/index.php/api/employee/part-time/job/recommend")
    Observable<BaseBean<List<JobInfo.JobBean.ResultBean>>> todayRecommondJobs(@Query("job_id") String jobId, @Header("Content-Type") String contenType, @Header("Accept") String accept, @Header("Authorization") String authorization);

    /**
     * 合作商家
     */
    @GET("/index.php/api/employee/cooperative/merchants")
    Observable<BaseBean<PageInfo<CooperateMerchantData>>> getCooperateMerchantTable(@QueryMap Map<String, String> params,
                                                                                    @Header("Content-Type") String contenType,
                                                                                    @Header("Accept") String accept,
                                                                                    @Header("Authorization") String authorization);

    /**
     * Loads the merchant advertisement list from advertise/index into
     * CooperateMerchantListResponseData. getCooperateMerchantTable above reads a different path,
     * cooperative/merchants, and parses a PageInfo of CooperateMerchantData, so the two calls are
     * not interchangeable. Items from this list pair with getAdvertiseDetail and
     * advertiseInterested, which also live under advertise. All filters and paging values come
     * from the params map, and each entry becomes one query parameter.
     */
    @GET("/index.php/api/employee/advertise/index")
    Observable<BaseBean<CooperateMerchantListResponseData>> getCooperateMerchantList(@QueryMap Map<String, String> params,
                                                                                     @Header("Content-Type") String contenType,
                                                                                     @Header("Accept") String accept,
                                                                                     @Header("Authorization") String authorization);

    /**
     * 表示感兴趣
     */
    @POST("/index.php/api/employee/advertise/interested")
    Observable<ErrorBean> advertiseInterested(@QueryMap Map<String, String> params,
                                              @Header("Content-Type") String contenType,
                                              @Header("Accept") String accept,
                                              @Header("Authorization") String authorization);

    /**
     * 提交英国 Challenge 25
     */
    @POST("/index.php/api/employee/challenge")
    Observable<BaseBean<Object>> submitBritainChallenge25(
            @Header("Content-Type") String contenType,
            @Header("Accept") String accept,
            @Header("Authorization") String authorization);

    /**
     * 获取新加坡红包列表
     */
    @GET("/index.php/api/employee/red-packet/list")
    Observable<BaseBean<List<RedPacketResponseData>>> getSingaporeRedPacketList(@QueryMap Map<String, String> params,
                                                                                @Header("Content-Type") String contenType,
                                                                                @Header("Accept") String accept,
                                                                                @Header("Authorization") String authorization);

    /**
     * 分页获取红包列表
     */
    @GET("/index.php/api/employee/red-packet/list")
    Observable<BaseBean<PageInfo<RedPacketResponseData>>> getRedPacketList(@QueryMap Map<String, String> params,
                                                                           @Header("Content-Type") String contentType,
                                                                           @Header("Accept") String accept,
                                                                           @Header("Authorization") String authorization);


    /**
     * 重新提出申请
     */
    @POST("/index.php/api/employee/waiting/apply")
    Observable<ComeJobResponseBean> confirmIsAgreeToApplied(@QueryMap Map<String, String> params,
                                                            @Header("Content-Type") String contenType,
                                                            @Header("Accept") String accept,
                                                            @Header("Authorization") String authorization);

    /**
     * 已经成功报名提醒
     */
    @GET("/index.php/api/employee/waiting/apply/detail")
    Observable<BaseBean<WaitingJobToAppliedResponseData>> getWaitingJobToAppliedStatus(@QueryMap Map<String, String> params,
                                                                                       @Header("Content-Type") String contenType,
                                                                                       @Header("Accept") String accept,
                                                                                       @Header("Authorization") String authorization);

    /**
     * 获取新加坡红包大礼包详情
     */
    @GET("/index.php/api/employee/red-packet/prize/detail")
    Observable<BaseBean<PartJobEAngbaoDetailResponseData>> getRedPacketDetail(@QueryMap Map<String, String> params,
                                                                              @Header("Content-Type") String contenType,
                                                                              @Header("Accept") String accept,
                                                                              @Header("Authorization") String authorization);

    //获取广告详情
    @GET("/index.php/api/employee/advertise/detail")
    Observable<BaseBean<CooperateMerchantData>> getAdvertiseDetail(@QueryMap Map<String, String> params,
                                                                   @Header("Content-Type") String contenType,
                                                                   @Header("Accept") String accept,
                                                                   @Header("Authorization") String authorization);

    //获取工作指南列表
    @GET("/index.php/api/employee/employer/how/to/report")
    Observable<BaseBean<List<PartJobDetailHowReportResponseData>>> getHowToReportData(@QueryMap Map<String, String> params,
                                                                                      @Header("Content-Type") String contenType,
                                                                                      @Header("Accept") String accept,
                                                                                      @Header("Authorization") String authorization);

    //获取雇主路线指引
    @GET("/index.php/api/employee/employer/direction")
    Observable<BaseBean<DirectionResponseData>> getDirection(@QueryMap Map<String, String> params,
                                                             @Header("Content-Type") String contenType,
                                                             @Header("Accept") String accept,
                                                             @Header("Authorization") String authorization);

    //泰国工作经验弹框
    @GET("/index.php/api/employee/experience")
    Observable<BaseBean<List<ThailandExperienceBean>>> getThailandExperienceList(@Header("Content-Type") String contenType,
                                                                                 @Header("Accept") String accept,
                                                                                 @Header("Authorization") String authorization);

    //泰国工作经验提交
    @POST("/index.php/api/employee/profile/experience")
    Observable<BaseBean<Object>> submitThailandExperience(@QueryMap Map<String, String> params,
                                                          @Header("Content-Type") String contenType,
                                                          @Header("Accept") String accept,
                                                          @Header("Authorization") String authorization);

    //同意澳洲珀斯条款
    @POST("/index.php/api/employee/document/employee")
    Observable<BaseBean<Object>> agreeAustraliaPerthTerm(@QueryMap Map<String, String> params,
                                                         @Header("Content-Type") String contenType,
                                                         @Header("Accept") String accept,
                                                         @Header("Authorization") String authorization);

    //获取候补详情
    @GET("/index.php/api/employee/waiting-list/detail")
    Observable<BaseBean<WaitingDetail>> getWaitingDetail(@Query("id") String id,
                                                         @Header("Content-Type") String contenType,
                                                         @Header("Accept") String accept,
                                                         @Header("Authorization") String authorization);

    //我的兼职列表
    @GET("/index.php/api/employee/my/activity/list")
    Observable<BaseBean<WaitingListResult>> getWaitingList(@QueryMap Map<String, String> params,
                                                           @Header("Content-Type") String contenType,
                                                           @Header("Accept") String accept,
                                                           @Header("Authorization") String authorization);

    //取消候补工作
    @POST("/index.php/api/employee/waiting-list/cancel")
    Observable<ErrorBean> cancelWaitingJob(@Query("id") String id,
                                           @Header("Content-Type") String contenType,
                                           @Header("Accept") String accept,
                                           @Header("Authorization") String authorization);

    //获取可用工作数
    @GET("/index.php/api/employee/job/employer/available/work")
    Observable<BaseBean<PageInfo<EmployerAvailableWork>>> getEmployerAvailableWorks(@QueryMap Map<String, String> params,
                                                                                    @Header("Content-Type") String contenType,
                                                                                    @Header("Accept") String accept,
                                                                                    @Header("Authorization") String authorization);

    //获取中介数量
    @GET("/index.php/api/employee/subscribe/employer")
    Observable<BaseBean<EmployerSubscribeParent>> getEmployerList(@QueryMap Map<String, String> params,
                                                                  @Header("Content-Type") String contenType,
                                                                  @Header("Accept") String accept,
                                                                  @Header("Authorization") String authorization);

    //保存中介订阅
    @POST("/index.php/api/employee/subscribe/employer/save")
    Observable<BaseBean<Boolean>> saveEmployerSubscribe(@Query("employer_id") String employerId,
                                              @Query("type") String type,
                                              @Header("Content-Type") String contenType,
                                              @Header("Accept") String accept,
                                              @Header("Authorization") String authorization);

    //获取已订阅的中介列表
    @GET("/index.php/api/employee/my/subscribe/employer")
    Observable<BaseBean<List<EmployerSubscribeBean>>> getEmployerSubscribedList(
            @Header("Content-Type") String contenType,
            @Header("Accept") String accept,
            @Header("Authorization") String authorization);

    //获取马来西亚、新加坡、泰国发通知机会接口
    @GET("/index.php/api/employee/availability/alert")
    Observable<BaseBean<Integer>> getAvailabilityAlert(@Header("Content-Type") String contentType,
                                                       @Header("Accept") String ContentType,
                                                       @Header("Authorization") String authorization);

    //获取红包
    @GET("/index.php/api/employee/part-time/job/red-packet")
    Observable<BaseBean<JobAccept>> queryRedpacked(@Query("job_id") String jobId,
                                                   @Header("Content-Type") String contentType,
                                                   @Header("Accept") String ContentType,
                                                   @Header("Authorization") String authorization);

    //接受
    @POST("/index.php/api/employee/job/schedules/accept")
    Observable<BaseBean<JobAccept>> jobAccept(@Query("job_id") String jobId,
                                              @Header("Content-Type") String contentType,
                                              @Header("Accept") String ContentType,
                                              @Header("Authorization") String authorization);

    //立即申请
    @POST("/index.php/api/employee/job/apply")
    Observable<BaseBean<JobAccept>> jobApply(@QueryMap Map<String, String> params,
                                             @Header("Content-Type") String contentType,
                                             @Header("Accept") String ContentType,
                                             @Header("Authorization") String authorization);

    //获取感兴趣的雇主
    @GET("/index.php/api/employee/availability/employer")
    Observable<BaseBean<List<InterestedEmployer>>> getInterestedEmployers(@QueryMap Map<String, String> params,
                                                                          @Header("Content-Type") String contentType,
                                                                          @Header("Accept") String ContentType,
                                                                          @Header("Authorization") String authorization);

    /**
     * 获取培训视频类别列表
     */
    @GET("/index.php/api/employee/train/category")
    Observable<BaseBean<List<IdNameBean>>> getTrainVideoCategory(@Header("Content-Type") String contentType,
                                                                 @Header("Accept") String accept,
                                                                 @Header("Authorization") String authorization);

    /**
     * 获取培训状态
     */
    @GET("/index.php/api/employee/member/train/verification")
    Observable<BaseBean<TrainStatusResponseData>> getTrainStatus(@Header("Content-Type") String contentType,
                                                                 @Header("Accept") String accept,
                                                                 @Header("Authorization") String authorization);

    /**
     * 获取UTR提示状态
     */
    @GET("/index.php/api/employee/utr/tip")
    Observable<BaseBean<TrainStatusResponseData>> getUTRStatus(@Header("Content-Type") String contentType,
                                                               @Header("Accept") String accept,
                                                               @Header("Authorization") String authorization);

    /**
     * Requests MCNoShowJob data for the day given as the date query, using the caller's
     * Authorization header. The date string is sent exactly as the caller passes it, and Retrofit
     * omits the query parameter entirely when date is null. It shares the job/ path prefix with
     * the job list and detail calls, but it parses a different response type.
     */
    @GET("/index.php/api/employee/job/medical/job")
    Observable<BaseBean<MCNoShowJob>> getMCNoShowJobs(@Query("date") String date,
                                                      @Header("Content-Type") String contentType,
                                                      @Header("Accept") String accept,
                                                      @Header("Authorization") String authorization);

    /**
     * Takes no query input, so the server decides what to return from the Authorization header
     * alone. The JobVipAlert payload arrives inside a BaseBean, and a caller subscribing twice
     * sends two separate GET requests.
     */
    @GET("/index.php/api/employee/job/vip/alert")
    Observable<BaseBean<JobVipAlert>> getAlertVipJob(@Header("Content-Type") String contentType,
                                                     @Header("Accept") String accept,
                                                     @Header("Authorization") String authorization);

    /**
     * 候补申请
     */
    @POST("/index.php/api/employee/job/waiting/apply")
    Observable<ErrorBean> waitingApply(@Query("job_id") String jobId,
                                       @Header("Content-Type") String contenType,
                                       @Header("Accept") String accept,
                                       @Header("Authorization") String authorization);

    /**
     * 获取豁免申诉协议
     */
    @GET("/index.php/api/employee/waiver/appeal/agreement")
    Observable<BaseBean<WaiverAppealTrems>> getWaiverAppealTrems(@Header("Content-Type") String contentType,
                                                                 @Header("Accept") String accept,
                                                                 @Header("Authorization") String authorization);

    /**
     * 获取用户出勤率
     */
    @GET("/index.php/api/employee/member/turn-up-rate")
    Observable<BaseBean<TurnUpRateRepose>> getUserTurnUpRate(@Header("Content-Type") String contentType,
                                                             @Header("Accept") String accept,
                                                             @Header("Authorization") String authorization);

    /**
     * Reads the same my/activity/list path as getWaitingList, but parses the reply into a paged
     * PageInfo of MCHandlerList rather than a WaitingListResult. Whichever variant the caller
     * invokes fixes how Gson maps the JSON. The params map should therefore select a server
     * response whose shape matches this type, or the fields will not bind. Other paths are reused
     * the same way: check-in-out/scan by scanSignInOut and getScanSignInfo, red-packet/list by the
     * two red packet calls, and extra/industry/list by getIndustry and
     * getAustraliaPerthIndustryList.
     */
    @GET("/index.php/api/employee/my/activity/list")
    Observable<BaseBean<PageInfo<MCHandlerList>>> getMCHistory(@QueryMap Map<String, String> params,
                                                               @Header("Content-Type") String contentType,
                                                               @Header("Accept") String accept,
                                                               @Header("Authorization") String authorization);

    /**
     * 提交英国交通方式
     */
    @POST("/index.php/api/employee/vehicle/update")
    Observable<BaseBean<BritainTransportModeResponseData>> submitBritainTransportMode(@QueryMap Map<String, String> params,
                                                                                      @Header("Content-Type") String contentType,
                                                                                      @Header("Accept") String accept,
                                                                                      @Header("Authorization") String authorization);

    /**
     * 获取英国交通方式列表
     */
    @GET("/index.php/api/employee/vehicle")
    Observable<BaseBean<List<String>>> getBritainTransportList(@Header("Content-Type") String contentType,
                                                               @Header("Accept") String accept);

    /**
     * 取消工作详情
     */
    @GET("/index.php/api/employee/my/activity/job/cancel/detail")
    Observable<BaseBean<CancelJobDetailResponseData>> getCancelJobDetail(@QueryMap Map<String, String> params,
                                                                         @Header("Content-Type") String contentType,
                                                                         @Header("Accept") String accept,
                                                                         @Header("Authorization") String authorization);

    /**
     * 合作商家提交感兴趣
     */
    @POST("/index.php/api/employee/cooperative/merchants/interested")
    Observable<BaseBean<Object>> submitCooperateMerchantInterested(@QueryMap Map<String, String> params,
                                                                   @Header("Content-Type") String contentType,
                                                                   @Header("Accept") String accept,
                                                                   @Header("Authorization") String authorization);

    /**
     * 获取新加坡兼职工作中的问卷题列表
     */
    @GET("/index.php/api/employee/review-system/questionnaire")
    Observable<BaseBean<List<PartTimeReviewDetailResponseData>>> getReviewDetail(@QueryMap Map<String, String> params,
                                                                                 @Header("Content-Type") String contentType,
                                                                                 @Header("Accept") String accept,
                                                                                 @Header("Authorization") String authorization);

    /**
     * 提交新加坡兼职问卷调查的结果
     */
    @POST("/index.php/api/employee/review-system/questionnaire")
    Observable<BaseBean<Object>> submitReviewQuestion(@QueryMap Map<String, String> params,
                                                      @Header("Content-Type") String contentType,
                                                      @Header("Accept") String accept,
                                                      @Header("Authorization") String authorization);

    /**
     * 获取澳洲珀斯行业列表
     */
    @GET("/index.php/api/employee/extra/industry/list")
    Observable<BaseBean<List<AustraliaPerthIndustryResponseData>>> getAustraliaPerthIndustryList(@Header("Content-Type") String contentType,
                                                                                                 @Header("Accept") String accept);

    /**
     * Pages through training videos, with the page and any filters given as params map entries
     * that become query parameters. The result is a PageInfo of TrainVideoBean, so the paging
     * fields come back with the list. The ids from these items are what getTrainVideoDetail takes
     * as its id argument.
     */
    @GET("/index.php/api/employee/train/video")
    Observable<BaseBean<PageInfo<TrainVideoBean>>> getTrainVideoList(@QueryMap Map<String, String> params,
                                                                     @Header("Content-Type") String contentType,
                                                                     @Header("Accept") String accept,
                                                                     @Header("Authorization") String authorization);

    @GET("/index.php/api/employee/train/video/detail")
    Observable<BaseBean<TrainVideoDetail>> getTrainVideoDetail(@Query("id") String id, @Query("cur_page") String cur_page, @Query("page_size") String page_size,
                                                     @Header("Content-Type") String contentType,
                                                     @Header("Accept") String accept,
                                                     @Header("Authorization") String authorization);

}
