/*
 * Declares, for Retrofit, the server endpoints shared across components; GlobalApiServiceCache
 * builds one implementation of it against YYConstants.API_BASE_URL. Each method returns a cold
 * RxJava Observable, so no request goes out until something subscribes. Callers pass Content-Type,
 * Accept and, where present, Authorization on every call. Most replies are wrapped in BaseBean,
 * while a few come back as a bare ErrorBean whose code the caller checks. Every path starts with a
 * slash, so Retrofit resolves it from the host root and ignores any path segment in the base URL;
 * the two geocoding calls instead take a full url that replaces the base address.
 */
package com.calderio.componentservice.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.componentservice.commBean.AndroidCode;
import com.calderio.componentservice.commBean.AustraliaProfileDraftInfoData;
import com.calderio.componentservice.commBean.BritainProfileDraftInfoData;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.calderio.componentservice.commBean.MyFirendGroups;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.commBean.PaymentConfig;
import com.calderio.componentservice.commBean.PersonalProfile;
import com.calderio.componentservice.commBean.SGSingTalent;
import com.calderio.componentservice.commBean.ServiceTime;
import com.calderio.componentservice.commBean.TurnUpRateRepose;
import com.calderio.componentservice.commBean.UserNameAvatar;
import com.calderio.componentservice.commBean.UserToken;
import com.calderio.componentservice.commBean.YYPayBalanceResponseData;
import com.calderio.componentservice.commBean.ZipSearchBean;
import com.calderio.componentservice.entity.GoogleGEOBean;
import com.calderio.componentservice.entity.GoogleLocationBean;
import com.calderio.componentservice.entity.MyLocalContact;
import com.calderio.componentservice.entity.NLAlertEntity;
import com.calderio.router.bean.UserProfile;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Endpoints shared by all components (login, profile, contacts, payment settings, ...).
 */
public interface GlobalApiService {

    @FormUrlEncoded
    @POST("/index.php/api/employee/auth/login")
    Observable<BaseBean<UserToken.DataBean>> employeeLogin(
            @Field("nric_no") String nric_no,
            @Field("password") String password,
            @Field("registration_id") String registration_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /** The certificates that the batch upload's recognition step (/api/employee/cert/to-text) read. */
    @GET("/index.php/api/employee/cert/to-text/list")
    Observable<BaseBean<List<com.calderio.componentservice.commBean.BatchUploadCertListData>>> getBatchUploadCertList(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /** One uploaded certificate of the given type (status, reject reason, files); see /api/employee/cert/update. */
    @GET("/index.php/api/employee/cert/detail")
    Observable<BaseBean<com.calderio.componentservice.commBean.CertDetailData>> getCertDetail(
            @Query("type") String type,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Authorized GET with no parameters; the reply data is read into InviteInfo.DataBean.
     */
    @GET("/index.php/api/employee/invite/code")
    Observable<BaseBean<InviteInfo.DataBean>> getInviteInfo(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Posts the notification id, job id and operation type to availability/show. The reply is a
     * bare ErrorBean, so success has to be read from its code.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/availability/show")
    Observable<ErrorBean> acceptNotifyAdHocJob(
            @Field("notify_id") String notify_id,
            @Field("job_id") String job_id,
            @Field("operation_type") String operation_type,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * No id is sent, so which profile comes back depends only on the Authorization value.
     */
    @GET("/index.php/api/employee/info")
    Observable<BaseBean<UserProfile.UserBean>> getUserProfile(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * POST with no parameters at all; only the headers are sent, and the reply is a bare
     * ErrorBean.
     */
    @POST("/index.php/api/employee/member/urgent")
    Observable<ErrorBean> userUrgent(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    @POST("/index.php/api/employee/notification/remove")
    Observable<ErrorBean> removeNotification(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Needs no token and returns ServiceTime directly, without a BaseBean wrapper.
     */
    @GET("/index.php/api/employee/extra/time")
    Observable<ServiceTime> getServerTime(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * The group is selected by the query map, with each entry sent as one query parameter.
     */
    @GET("/index.php/api/employee/chat/group/member")
    Observable<BaseBean<GroupDetail>> getGroupDetail(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Name and avatar of one chat account, chosen by account_id in the query.
     */
    @GET("/index.php/api/employee/chat/member/info")
    Observable<BaseBean<UserNameAvatar>> getUserNameAvatar(
            @Query("account_id") String account_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * News feed profile of any account, chosen by account_id, whereas getUserProfile takes no id
     * at all.
     */
    @GET("/index.php/api/employee/news-feed/member/info")
    Observable<BaseBean<PersonalProfile>> getPersonalProfile(
            @Query("account_id") String account_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Balance for the signed-in user; each map entry becomes a query parameter.
     */
    @GET("/index.php/api/employee/balance/index")
    Observable<BaseBean<YYPayBalanceResponseData>> getBalanceData(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Form POST whose fields come entirely from the map; an empty map sends an empty form.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/cancel/account")
    Observable<ErrorBean> unregisterAccount(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * A separate endpoint from unregisterAccount that takes nothing beyond the headers.
     */
    @POST("/index.php/api/employee/my/deactivation")
    Observable<ErrorBean> accountDeactivation(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Reports one banner click by position and banner id; the reply data is left untyped as
     * Object.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/banner/click")
    Observable<BaseBean<Object>> bannerClickCensus(
            @Field("position") String position,
            @Field("banner_id") String banner_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Nationalities arrive as plain strings, not as the id-name pairs that getIndustrySkills
     * returns.
     */
    @GET("/index.php/api/employee/nationality")
    Observable<BaseBean<List<String>>> getNationalList(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Authorized GET with no parameters, parsed into PartTimeJobReportIssueResponseData.
     */
    @GET("/index.php/api/employee/report/issue/alert")
    Observable<BaseBean<PartTimeJobReportIssueResponseData>> getPartTimeJobReportIssueAlert(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * The signed-in user's turn-up rate, read into TurnUpRateRepose.
     */
    @GET("/index.php/api/employee/member/turn-up-rate")
    Observable<BaseBean<TurnUpRateRepose>> getUserTurnUpRate(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Payment settings are looked up per device, with device_id sent as a query parameter
     * alongside the token.
     */
    @GET("/index.php/api/employee/payment/config")
    Observable<BaseBean<PaymentConfig>> getPaymentConfig(
            @Query("device_id") String device_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Saves the settings from the map as form fields; the reply carries a PaymentConfig, just as
     * getPaymentConfig's does.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/payment/setting")
    Observable<BaseBean<PaymentConfig>> setPaymentConfig(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Like getServerTime, this is sent without an Authorization header.
     */
    @GET("/index.php/api/employee/extra/android/code")
    Observable<BaseBean<AndroidCode>> getAndroidCode(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept
    );

    /**
     * The reply data is an NLAlertEntity, whose only field is the alert flag.
     */
    @GET("/index.php/api/employee/notice-alert")
    Observable<BaseBean<NLAlertEntity>> getNLHomeAlert(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Each profile section is saved through its own form endpoint: the map holds that section's
     * fields, and the reply data is untyped.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/basic/info")
    Observable<BaseBean<Object>> saveBasicInfo(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Same shape as saveBasicInfo, used for the contact section.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/contact/info")
    Observable<BaseBean<Object>> saveContactInfo(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Same shape again, used for the criminal record section.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/criminal/info")
    Observable<BaseBean<Object>> saveCriminalInfo(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Industries come back as id-name pairs in IdNameBean.
     */
    @GET("/index.php/api/employee/expected/industry")
    Observable<BaseBean<List<IdNameBean>>> getIndustrySkills(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * The path ends in drafts_info with an underscore, while getProfileDraftInfo uses drafts/info
     * with a slash; the two parse into different classes, so keep them apart when editing.
     */
    @GET("/index.php/api/employee/profile/drafts_info")
    Observable<BaseBean<AustraliaProfileDraftInfoData>> getAustraliaPerthProfileDraftInfo(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * The slash form of the draft path, parsed into BritainProfileDraftInfoData.
     */
    @GET("/index.php/api/employee/profile/drafts/info")
    Observable<BaseBean<BritainProfileDraftInfoData>> getProfileDraftInfo(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * POST with headers only; the session being ended is identified by the Authorization value.
     */
    @POST("/index.php/api/employee/auth/logout")
    Observable<BaseBean<Object>> userLogout(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Sends bank details from the map as form fields; confirming them is a separate call to
     * profile/bank-card/confirm.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/bank/info")
    Observable<BaseBean<Object>> saveBankInfo(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Takes the same form map shape as saveBankInfo but posts to the confirm path.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/profile/bank-card/confirm")
    Observable<BaseBean<Object>> confirmBankInfo(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Every map entry is sent as one form field to profile/update.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/profile/update")
    Observable<BaseBean<Object>> improveAdditionalInfo(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * The dates go as form fields from the map, in whatever format the caller writes them.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/unavailable-date")
    Observable<BaseBean<Object>> setUnavailableDate(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Authorized GET with no parameters, parsed into SGSingTalent.
     */
    @GET("/index.php/api/employee/news-feed/sg-talent-sing")
    Observable<BaseBean<SGSingTalent>> getSGSingTalent(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Uploads contacts as form fields from the map; the reply data is only a Boolean.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/contact/sync")
    Observable<BaseBean<Boolean>> syncLocalContacts(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * The whole contact list travels as one form value named contacts, so the caller has to
     * serialize it first; returned entries equal local ones with the same phone.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/contact/match")
    Observable<BaseBean<List<MyLocalContact>>> matchContacts(
            @Field("contacts") String contacts,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Contacts come back one page at a time inside PageInfo, with the paging values sent through
     * the query map.
     */
    @GET("/index.php/api/employee/contacts")
    Observable<BaseBean<PageInfo<MyLocalContact>>> getRemoteContacts(
            @QueryMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Authorized GET with no parameters, returning a list of MyFirendGroups.
     */
    @GET("/index.php/api/employee/chat/group/member/share")
    Observable<BaseBean<List<MyFirendGroups>>> getAllFirendGroups(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * GET keyed by article_id that replies with a JobTipsAction.
     */
    @GET("/index.php/api/employee/tip-articles/share")
    Observable<BaseBean<JobTipsAction>> JobTipsShare(
            @Query("article_id") String article_id,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * The reply data is a bare Integer count; UnReadModel calls this.
     */
    @GET("/index.php/api/employee/news-feed/activity/count")
    Observable<BaseBean<Integer>> getNewsFeedUnreadCount(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * The trial shift request is sent as form fields taken from the map.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/trial-shift")
    Observable<BaseBean<Object>> submitTrialShift(
            @FieldMap Map<String, String> map,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Places that match a postal code.
     */
    @GET("/index.php/api/recruiter/active-jobs/coordinates")
    Observable<BaseBean<List<ZipSearchBean>>> zipSearchByMyServer(
            @Query("postal_code") String postal_code,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("Authorization") String token
    );

    /**
     * Reverse geocoding: the addresses at a position ("lat,lng"). url is the full address of the
     * geocoding service.
     */
    @GET
    Observable<GoogleGEOBean> getGoogleGEOAddress(
            @Url String url,
            @Query("latlng") String latlng,
            @Query("key") String key
    );

    /**
     * Geocoding: the places matching an address or postal code. url is the full address of the
     * geocoding service.
     */
    @GET
    Observable<GoogleLocationBean> transformZip2Location(
            @Url String url,
            @Query("address") String address,
            @Query("key") String key
    );
}
