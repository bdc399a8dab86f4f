/*
 * Declares the full-time job endpoints as Retrofit methods, each returning an RxJava Observable of
 * a BaseBean wrapper; no request is sent until that Observable is subscribed. Every method takes
 * the Content-Type, Accept and Authorization header values as its last three arguments, so each
 * caller must supply all three. Filters and form fields go as query parameters, through a QueryMap
 * or single Query values, even on POST, so none of these calls sends a request body. Results range
 * from single objects and plain lists to PageInfo pages and job-list pages with a count.
 */
package com.calderio.component_fulltime_new.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.component_fulltime_new.bean.response.FullJobAddressResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobCategory;
import com.calderio.component_fulltime_new.bean.response.FullJobChatResponse;
import com.calderio.component_fulltime_new.bean.response.FullJobCollectedComapny;
import com.calderio.component_fulltime_new.bean.response.FullJobCompanySearch;
import com.calderio.component_fulltime_new.bean.response.FullJobDetailResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobEducationLevelsResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseCompanyData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobIndustryResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobInformation;
import com.calderio.component_fulltime_new.bean.response.FullJobInterviewDetail;
import com.calderio.component_fulltime_new.bean.response.FullJobLanguageResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.bean.response.FullJobUnreadMessageResponseData;
import com.calderio.component_fulltime_new.bean.response.VerificationFullJobResumeResponseData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The new full-time ("FullJob") endpoints, written from the calls of the module's models and view
 * models; paths are those of CommApi's API_FULL_JOB_* constants.
 */
public interface FullJobApiService {

    /**
     * Sends no query at all, only the headers, and returns the resume and expected-job flags.
     */
    @GET("/index.php/api/employee/full-time/resumes/verification")
    Observable<BaseBean<VerificationFullJobResumeResponseData>> verificationFullJobResume(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Headers only; the result is the single unread total as an int.
     */
    @GET("/index.php/api/employee/full-time/message/unread")
    Observable<BaseBean<FullJobUnreadMessageResponseData>> getFullTimeUnreadMessage(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The leading slash makes each path here absolute, so Retrofit resolves it against the base
     * URL's host and drops any path on the base URL. Each map entry becomes one query parameter.
     */
    @GET("/index.php/api/employee/full-time/job/list")
    Observable<BaseBean<FullJobHomeResponseData>> getFullJobList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Returns one company object of the same type used for companies nested in job rows.
     */
    @GET("/index.php/api/employee/full-time/company/detail")
    Observable<BaseBean<FullJobHomeResponseCompanyData>> getCompanyDetailData(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The applied, viewed and saved job lists all return FullJobHomeResponseData, so one row type
     * covers every one of them.
     */
    @GET("/index.php/api/employee/full-time/job/applies")
    Observable<BaseBean<FullJobHomeResponseData>> getAppliedJobList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * A POST with a QueryMap: the map goes into the URL, the body stays empty, and the result is a
     * Boolean rather than an Object.
     */
    @POST("/index.php/api/employee/full-time/company/saved")
    Observable<BaseBean<Boolean>> fullJobSaveCompany(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The result is an untyped Object, so callers get little beyond the BaseBean wrapper around
     * it.
     */
    @POST("/index.php/api/employee/full-time/category/feedback")
    Observable<BaseBean<Object>> fullTimeReportJobType(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/full-time/viewed/job/list")
    Observable<BaseBean<FullJobHomeResponseData>> getViewedJobList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/full-time/job/saved/list")
    Observable<BaseBean<FullJobHomeResponseData>> getCollectedJobList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Saved companies come as PageInfo pages, unlike saved jobs, which use the job-list page type.
     */
    @GET("/index.php/api/employee/full-time/company/saved/list")
    Observable<BaseBean<PageInfo<FullJobCollectedComapny>>> getCollectedCommpanyList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The conversation list, paged through PageInfo.
     */
    @GET("/index.php/api/employee/full-time/message")
    Observable<BaseBean<PageInfo<FullJobInformation>>> getFullJobInformation(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * One conversation, with its job header and a page of messages, selected by whatever the map
     * carries.
     */
    @GET("/index.php/api/employee/full-time/message/dialog")
    Observable<BaseBean<FullJobChatResponse>> getChatDialogList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Both id and status go as strings in the query, and Retrofit leaves a null value out of the
     * URL.
     */
    @POST("/index.php/api/employee/full-time/interviews/status")
    Observable<BaseBean<Object>> changeInterviewStatus(@Query("id") String id, @Query("status") String status, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Same id and status shape as the interview call, but for resume requests.
     */
    @POST("/index.php/api/employee/full-time/demand/resumes")
    Observable<BaseBean<Object>> changeInviteResumeStatus(@Query("id") String id, @Query("status") String status, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The interview list uses the same element type as the detail call, wrapped in PageInfo.
     */
    @GET("/index.php/api/employee/full-time/interviews")
    Observable<BaseBean<PageInfo<FullJobInterviewDetail>>> getInterviewList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Takes the id as a single query value instead of a map.
     */
    @GET("/index.php/api/employee/full-time/interviews/detail")
    Observable<BaseBean<FullJobInterviewDetail>> getInterviewDetail(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Job-seeking status is sent through a map, while publicity below takes one named value.
     */
    @POST("/index.php/api/employee/full-time/resumes/job-status")
    Observable<BaseBean<Object>> setResumeJobStatus(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/publicity")
    Observable<BaseBean<Object>> setResumePublicity(@Query("publicity") String publicity, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Headers only, with no id, and returns the whole resume object.
     */
    @GET("/index.php/api/employee/full-time/resumes/detail")
    Observable<BaseBean<FullJobResumeDetailData>> getFullJobResumeDetail(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Job detail, selected by the map's entries.
     */
    @GET("/index.php/api/employee/full-time/job/detail")
    Observable<BaseBean<FullJobDetailResponseData>> getFullJobDetail(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/job/apply")
    Observable<BaseBean<Object>> fullJobApplyJob(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Saving a job returns a Boolean, like saving a company.
     */
    @POST("/index.php/api/employee/full-time/job/saved")
    Observable<BaseBean<Boolean>> fullJobSaveJob(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The bio text is URL-encoded into the query string, so it travels in the URL and not in a
     * body.
     */
    @POST("/index.php/api/employee/full-time/resumes/bio")
    Observable<BaseBean<Object>> submitResumeBio(@Query("id") String resumeId, @Query("bio") String bio, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Education, work experience and expected jobs each have create and update calls that take a
     * map and a delete call that takes only an id.
     */
    @POST("/index.php/api/employee/full-time/resumes/education/delete")
    Observable<BaseBean<Object>> deleteEducation(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/education/create")
    Observable<BaseBean<Object>> addEducationExperience(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/education/update")
    Observable<BaseBean<Object>> editEducation(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/work/experience/delete")
    Observable<BaseBean<Object>> deleteJobExperience(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/work/experience/create")
    Observable<BaseBean<Object>> addWorkExperience(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/work/experience/update")
    Observable<BaseBean<Object>> editJobExperience(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/expected/job/create")
    Observable<BaseBean<Object>> addResumeExpectedJob(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/expected/job/update")
    Observable<BaseBean<Object>> editExpectJob(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/expected/job/delete")
    Observable<BaseBean<Object>> deleteExpectJob(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Nationalities arrive as bare strings, unlike languages, which carry ids and a selection
     * flag.
     */
    @GET("/index.php/api/employee/full-time/nationality/list")
    Observable<BaseBean<List<String>>> getFullJobNationalityData(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Returns the root level of the category tree; deeper levels are nested in each node's child
     * list.
     */
    @GET("/index.php/api/employee/full-time/category/list")
    Observable<BaseBean<List<FullJobCategory>>> getFullJobCategorty(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/full-time/language")
    Observable<BaseBean<List<FullJobLanguageResponseData>>> getFullJobLanguageData(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/full-time/education/levels")
    Observable<BaseBean<List<FullJobEducationLevelsResponseData>>> getEducationLevelsList(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The industry tree, nested the same way through child.
     */
    @GET("/index.php/api/employee/full-time/industry/list")
    Observable<BaseBean<List<FullJobIndustryResponseData>>> getJobIndustries(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Top-level places with their areas nested in child.
     */
    @GET("/index.php/api/employee/full-time/address/list")
    Observable<BaseBean<List<FullJobAddressResponseData>>> getAddressList(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Attachment delete and rename take single query values, and the new name is URL-encoded into
     * the query.
     */
    @POST("/index.php/api/employee/full-time/resumes/file/delete")
    Observable<BaseBean<Object>> deleteResumeAttach(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resumes/file/rename")
    Observable<BaseBean<Object>> renameResumeAttach(@Query("id") String id, @Query("name") String name, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Blocked companies and company search both return PageInfo pages of FullJobCompanySearch, so
     * one row type and one adapter serve both.
     */
    @GET("/index.php/api/employee/full-time/shielding/company")
    Observable<BaseBean<PageInfo<FullJobCompanySearch>>> getCompanyShielding(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Sets blocking for one company, with the status passed as a string.
     */
    @POST("/index.php/api/employee/full-time/shielding/company/status")
    Observable<BaseBean<Object>> setCompanyShielding(@Query("id") String id, @Query("status") String status, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Search terms and paging come from the map.
     */
    @GET("/index.php/api/employee/full-time/company/search")
    Observable<BaseBean<PageInfo<FullJobCompanySearch>>> searchCompany(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);
}
