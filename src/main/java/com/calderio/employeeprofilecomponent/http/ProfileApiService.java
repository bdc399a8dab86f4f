/*
 * Declares the Retrofit endpoints of the employee profile API, each returning an RxJava Observable
 * of its parsed response. Callers pass Content-Type, Accept and usually Authorization on every
 * call, and the Accept value is how each model picks an API version. Four methods take no
 * Authorization at all, and getAdData takes its headers as one map. Request fields go through
 * @QueryMap or @Query, so Retrofit appends them to the URL query string even on the POST methods.
 * ProfileApiServiceCache creates the instance that the model classes call.
 */
package com.calderio.employeeprofilecomponent.http;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.commBean.AdResponseData;
import com.calderio.componentservice.commBean.CheckFace;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.employeeprofilecomponent.bean.InvitesResult;
import com.calderio.employeeprofilecomponent.bean.response.AustraliaPerthSuperconfigResponseData;
import com.calderio.employeeprofilecomponent.bean.response.BritainSelectNationalityData;
import com.calderio.employeeprofilecomponent.bean.response.CreditTransactionResponseData;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillSubmitResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillsResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.NetherlandsEmployeeSkillResponseData;
import com.calderio.employeeprofilecomponent.bean.response.OperationEvaluationResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.RecruiterEmployerResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.RecruiterListResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.RedPacketResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.YYCPDocumentsBean;
import com.calderio.employeeprofilecomponent.bean.response.YYCPDocumentsResponseData;
import com.calderio.router.bean.UserProfile;

import io.reactivex.Observable;

import com.calderio.componentservice.commBean.CertListData;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ProfileApiService {
    /**
     * The options map is sent as is, one query parameter per entry.
     */
    @GET("/index.php/api/employee/red-packet/list")
    Observable<RedPacketResponseBean> getRedPacketList(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    /**
     * Unlike most paths here, this one has no leading slash, so Retrofit resolves it against the
     * base URL's own path rather than the host root.
     */
    @GET("index.php/api/employee/upload/avatar/inspect")
    Observable<BaseBean<CheckFace>> checkFaceVerification(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    /**
     * The bank fields travel in the query string despite POST. OtherModel.saveBankInfo leaves
     * bank_card_holder out when it is empty.
     */
    @POST("/index.php/api/employee/info/save/bank")
    Observable<BaseBean<Object>> saveBankInfo(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    /**
     * The detail call is keyed by a single id option. The list call below is paged by cur_page and
     * page_size.
     */
    @GET("/index.php/api/employee/document/detail")
    Observable<BaseBean<YYCPDocumentsBean>> getYYCPDocumentsDetail(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/document/index")
    Observable<BaseBean<YYCPDocumentsResponseData>> getYYCPDocumentsList(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    /**
     * Uses the profile/skills/set path, while submitHKSkills posts to skills/store with the same
     * parameter shape.
     */
    @POST("/index.php/api/employee/profile/skills/set")
    Observable<EmployeeSkillSubmitResponseBean> submitSkills(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    /**
     * Same path as getHKSkillsList. This declaration sends no Authorization header, while the HK
     * one does.
     */
    @GET("/index.php/api/employee/skills/index")
    Observable<EmployeeSkillsResponseBean> getSkillsList(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept);

    /**
     * Identical to getHKComplete1stJobReferralList apart from the name. InviteModel decides which
     * Accept version each one sends.
     */
    @GET("/index.php/api/employee/invites/incentive")
    Observable<BaseBean<InvitesResult>> getComplete1stJobReferralList(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/invites")
    Observable<BaseBean<InvitesResult>> getYYPayReferralList(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/member/credit")
    Observable<BaseBean<CreditTransactionResponseData>> getCreditTransactionList(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/superconfig")
    Observable<BaseBean<AustraliaPerthSuperconfigResponseData>> getSuperconfigData(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/nationalities")
    Observable<BaseBean<List<BritainSelectNationalityData>>> getBritainSelectNationalityData(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/invites/incentive")
    Observable<BaseBean<InvitesResult>> getHKComplete1stJobReferralList(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @POST("/index.php/api/employee/skills/store")
    Observable<EmployeeSkillSubmitResponseBean> submitHKSkills(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/skills/index")
    Observable<EmployeeSkillsResponseBean> getHKSkillsList(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET
    Observable<BaseBean<List<NetherlandsEmployeeSkillResponseData>>> getNetherlandsSkillsList(@Url() final String url, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept);

    /**
     * Address fields go as query parameters. The response carries UserProfile's SGAddressBean.
     */
    @POST("/index.php/api/employee/address/update")
    Observable<BaseBean<UserProfile.UserBean.SGAddressBean>> submitSGAddress(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/extra/industry/list")
    Observable<IndustryInfo> getIndustry(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept);

    @GET("/index.php/api/employee/education/list")
    Observable<BaseBean<List<IdNameBean>>> getEducationList(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("index.php/api/employee/religion/list ")
    Observable<BaseBean<List<String>>> getAdditionalReligionList(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/nationality")
    Observable<BaseBean<List<String>>> getAdditionalNationalList(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/extra/school")
    Observable<SchoolInfo> getAllSchool(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept);

    @GET("/index.php/api/employee/advertise/index")
    Observable<BaseBean<AdResponseData>> getAdData(@QueryMap Map<String, String> options, @HeaderMap Map<String, String> headers);

    @POST("/index.php/api/employee/evaluate/rate")
    Observable<OperationEvaluationResponseBean> submitEvaluation(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/recruiter/employers")
    Observable<RecruiterEmployerResponseBean> getRecruiterEmployerList(@Query("recruiter_id") String recruiter_id, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    /**
     * InviteModel.getInviteDetail calls this with the string page values "1" and "9999".
     */
    @GET("/index.php/api/employee/invites")
    Observable<BaseBean<InvitesResult>> getInviteList(@Query("cur_page") String cur_page, @Query("page_size") String page_size, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    /**
     * The response maps to RecruiterListResponseBean, whose data list holds the entries.
     */
    @GET("/index.php/api/employee/recruiter/list")
    Observable<RecruiterListResponseBean> getRecruiterList(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @POST("/index.php/api/employee/profile/introduction")
    Observable<BaseBean<Object>> uploadIntroduction(@QueryMap Map<String, String> options, @Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    /**
     * The unread count arrives as a BaseBean wrapping an Integer.
     */
    @GET("/index.php/api/employee/news-feed/activity/count")
    Observable<BaseBean<Integer>> getNewsFeedUnreadCount(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);

    @GET("/index.php/api/employee/cert/list")
    Observable<BaseBean<List<CertListData>>> getCertList(@Header("Content-Type") final String ContentType, @Header("Accept") final String Accept, @Header("Authorization") final String Authorization);
}
