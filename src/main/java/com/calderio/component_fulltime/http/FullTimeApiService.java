/*
 * Declares the full-time module's HTTP endpoints as Retrofit methods, each returning an RxJava
 * Observable of the reply. Callers pass request data as query parameters, either singly or as a
 * map. Most methods also take Content-Type, Accept and Authorization as separate header arguments,
 * so the interface holds no state of its own. POST endpoints here carry their data in the query
 * string rather than in a body. Replies come back as module-specific beans, as ErrorBean for plain
 * status replies, or as BaseBean wrapping a typed payload.
 */
package com.calderio.component_fulltime.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.component_fulltime.bean.AddLanguageBean;
import com.calderio.component_fulltime.bean.response.AppliedJobResponseBean;
import com.calderio.component_fulltime.bean.response.CompanyAvailableJobResult;
import com.calderio.component_fulltime.bean.response.CompanyFollow;
import com.calderio.component_fulltime.bean.response.CompanyNewsResult;
import com.calderio.component_fulltime.bean.response.CompanyProfile;
import com.calderio.component_fulltime.bean.response.CompanyReviewResult;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.FileResumes;
import com.calderio.component_fulltime.bean.response.FullCertificateBean;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeFilters;
import com.calderio.component_fulltime.bean.response.FullTimeHomeBannerResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeJobDetailResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeLocationListResponseBean;
import com.calderio.component_fulltime.bean.response.HomeJobResponseBean;
import com.calderio.component_fulltime.bean.response.InterviewDetail;
import com.calderio.component_fulltime.bean.response.InterviewList;
import com.calderio.component_fulltime.bean.response.NotInterestedJobResponseBean;
import com.calderio.component_fulltime.bean.response.NotInterestredReponse;
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.component_fulltime.bean.response.ResumeEducation;
import com.calderio.component_fulltime.bean.response.ResumeLogsBean;
import com.calderio.component_fulltime.bean.response.ResumeWork;
import com.calderio.component_fulltime.bean.response.SaveJobResponseBean;
import com.calderio.component_fulltime.bean.response.SavedJobListResponseBean;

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
 * The old full-time module's endpoints, written from the calls of its models; paths are those of
 * CommApi (URL_FULL_TIME_*, URL_FULL_COMPANY_*, API_INTERVIEW_*, API_FILE_RESUME_*, API_RESUME_*).
 */
public interface FullTimeApiService {

    /**
     * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path the base URL carries. This method takes its headers as one map, and Retrofit
     * rejects a header map holding a null key or value, so the caller must leave out any header it
     * has no value for.
     */
    @GET("/index.php/api/employee/full-time/jobs")
    Observable<HomeJobResponseBean> getHomeJobList(@QueryMap Map<String, String> options, @HeaderMap Map<String, String> headers);

    @GET("/index.php/api/employee/full-time/categories")
    Observable<FullTimeCategoryResponseBean> getFullTimeCategory(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The banner request and getLocationList take no Authorization argument, so they never send
     * one.
     */
    @GET("/index.php/api/employee/full-time/banner")
    Observable<FullTimeHomeBannerResponseBean> getBannerInfo(@Header("Content-Type") String ContentType, @Header("Accept") String Accept);

    @GET("/index.php/api/employee/full-time/job/detail")
    Observable<FullTimeJobDetailResponseBean> getJobDetail(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Although this is a POST, the options still go into the URL query string. The Content-Type
     * argument only sets the header and does not make Retrofit form-encode a body.
     */
    @POST("/index.php/api/employee/full-time/save/job/store")
    Observable<SaveJobResponseBean> saveJob(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Applying replies with AppliedJobResponseBean, the same type that getAppliedJobList returns.
     */
    @POST("/index.php/api/employee/full-time/job/apply")
    Observable<AppliedJobResponseBean> applyJob(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The reply holds one page, whose Data carries count and the SavedJobResponseListData entries.
     */
    @GET("/index.php/api/employee/full-time/job/saved")
    Observable<SavedJobListResponseBean> getSavedJobList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Shares the AppliedJobResponseBean reply type with applyJob.
     */
    @GET("/index.php/api/employee/full-time/job/applies")
    Observable<AppliedJobResponseBean> getAppliedJobList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The job to hide is named inside the options map, while the recover call below takes a single
     * job_id.
     */
    @POST("/index.php/api/employee/full-time/job/not/interested")
    Observable<NotInterestedJobResponseBean> notInterestedJob(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * This path has no full-time segment, unlike the save and apply paths. A null jobId leaves
     * job_id out of the query.
     */
    @POST("/index.php/api/employee/not/interested/jobs/recover")
    Observable<BaseBean<Object>> recoverNotInterestedJob(@Query("job_id") String jobId, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The payload is a NotInterestredReponse wrapped in BaseBean, unlike notInterestedJob's own
     * reply bean.
     */
    @GET("/index.php/api/employee/not/interested/jobs")
    Observable<BaseBean<NotInterestredReponse>> getNotInterestedJobList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The path spells full_time with an underscore where the other paths use full-time. Paths must
     * match the server exactly, so it cannot be normalised.
     */
    @GET("/index.php/api/employee/full_time/stations")
    Observable<FullTimeLocationListResponseBean> getLocationList(@Header("Content-Type") String ContentType, @Header("Accept") String Accept);

    /**
     * Company endpoints identify the company by employer_admin_id.
     */
    @GET("/index.php/api/employee/company/detail")
    Observable<BaseBean<CompanyProfile>> getCompanyDetail(@Query("employer_admin_id") String employerAdminId, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/company/news")
    Observable<BaseBean<CompanyNewsResult>> getCompanyNews(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Fetches one page of company reviews. Page number and size travel as strings, for example
     * cur_page "1" and page_size "10".
     */
    @GET("/index.php/api/employee/company/reviews/index")
    Observable<BaseBean<CompanyReviewResult>> getCompanyResult(@Query("employer_admin_id") String employerAdminId, @Query("cur_page") String curPage, @Query("page_size") String pageSize, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * operate_type chooses the action on the news item, and the payload is a single
     * CompanyNewsResult.NewsBean.
     */
    @POST("/index.php/api/employee/company/news/support")
    Observable<BaseBean<CompanyNewsResult.NewsBean>> likeNews(@Query("employer_admin_id") String employerAdminId, @Query("news_id") String newsId, @Query("operate_type") String operateType, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Paged in the same way as reviews, with cur_page and page_size sent as strings.
     */
    @GET("/index.php/api/employee/company/available/jobs")
    Observable<BaseBean<CompanyAvailableJobResult>> getCompanyAvailableJobs(@Query("employer_admin_id") String employerAdminId, @Query("cur_page") String curPage, @Query("page_size") String pageSize, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Unlike the other company endpoints, this one names the company by company_admin_id. job_ids
     * is a single string, so a caller with several ids must join them itself. Any null argument is
     * left out of the query.
     */
    @POST("/index.php/api/employee/company/reviews/store")
    Observable<ErrorBean> writeCompanyReview(@Query("company_admin_id") String companyAdminId, @Query("overall_score") String overallScore, @Query("pro_content") String proContent, @Query("con_content") String conContent, @Query("outline") String outline, @Query("job_ids") String jobIds, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Fetches the stored filters, returned as the same FullTimeFilters type that storeFilters
     * replies with.
     */
    @GET("/index.php/api/employee/full-time/filter/index")
    Observable<BaseBean<FullTimeFilters>> getFullFilters(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The activeId argument is sent under the query key status.
     */
    @POST("/index.php/api/employee/full-time/filter/reset")
    Observable<ErrorBean> resetFilters(@Query("status") String activeId, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Stores the filters given in the options map and replies with FullTimeFilters.
     */
    @POST("/index.php/api/employee/full-time/filter/store")
    Observable<BaseBean<FullTimeFilters>> storeFilters(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Sends the company under the key company_id, not employer_admin_id.
     */
    @POST("/index.php/api/employee/company/follow")
    Observable<BaseBean<CompanyFollow>> companyFollow(@Query("company_id") String companyId, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Résumé activity comes back paged inside PageInfo, one ResumeLogsBean per entry.
     */
    @GET("/index.php/api/employee/resume/logs")
    Observable<BaseBean<PageInfo<ResumeLogsBean>>> getResumeLogs(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Returns the list of education levels that EducationModel.getEducationLevel exposes.
     */
    @GET("/index.php/api/employee/full-time/resume/education/level")
    Observable<BaseBean<List<EducationLevel>>> getEducationLevel(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Takes no résumé id, so only the headers distinguish the request.
     */
    @GET("/index.php/api/employee/full-time/resume")
    Observable<BaseBean<ResumeInfo>> getResumeInfo(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The payload is a bare String inside BaseBean.
     */
    @GET("/index.php/api/employee/full-time/resume/pdf")
    Observable<BaseBean<String>> getYYResume(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * File résumés come back paged inside PageInfo, with paging keys taken from the options map.
     */
    @GET("/index.php/api/employee/full-time/file-resumes")
    Observable<BaseBean<PageInfo<FileResumes>>> getFileResumes(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Deletion and rename both identify the file by file_resume_id.
     */
    @POST("/index.php/api/employee/full-time/file-resume/destroy")
    Observable<BaseBean<Object>> deleteFileResume(@Query("file_resume_id") String fileResumeId, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The new name is sent under the key original_name.
     */
    @POST("/index.php/api/employee/full-time/file-resume/rename")
    Observable<BaseBean<Object>> renameFileResume(@Query("file_resume_id") String fileResumeId, @Query("original_name") String originalName, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * resume_id and is_public both travel as strings in the query.
     */
    @POST("/index.php/api/employee/full-time/resume/publicity")
    Observable<BaseBean<String>> setYYResumePublic(@Query("resume_id") String resumeId, @Query("is_public") String isPublic, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/full-time/interview/list")
    Observable<BaseBean<InterviewList>> getInterviewList(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The second argument, named status, is sent under the key interview_date.
     */
    @POST("/index.php/api/employee/full-time/interview/accept")
    Observable<ErrorBean> acceptInterview(@Query("id") String id, @Query("interview_date") String status, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * A null message leaves that parameter out of the query.
     */
    @POST("/index.php/api/employee/full-time/interview/reject")
    Observable<ErrorBean> rejectInterview(@Query("id") String id, @Query("message") String message, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/full-time/interview/detail")
    Observable<BaseBean<InterviewDetail>> getInterviewDetail(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Languages are listed per résumé by resume_id, while submitLanguage below takes its fields as
     * a map.
     */
    @GET("/index.php/api/employee/full-time/resume/language")
    Observable<BaseBean<List<AddLanguageBean>>> getLanguageList(@Query("resume_id") String resumeId, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resume/language/store")
    Observable<ErrorBean> submitLanguage(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Deletion and detail name a certificate by id, while the list below is keyed by resume_id.
     */
    @POST("/index.php/api/employee/full-time/resume/certificate/destroy")
    Observable<ErrorBean> deleteCertificate(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/full-time/resume/certificate/detail")
    Observable<BaseBean<FullCertificateBean>> getCertificateDetail(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @GET("/index.php/api/employee/full-time/resume/certificate/index")
    Observable<BaseBean<List<FullCertificateBean>>> getCertificateList(@Query("resume_id") String resumeId, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The payload is a Boolean inside BaseBean, read from the resume/fragmentary path.
     */
    @GET("/index.php/api/employee/full-time/resume/fragmentary")
    Observable<BaseBean<Boolean>> isShowResumeDialog(@Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * skill_ids is one string, so several skills must be joined by the caller before sending.
     */
    @POST("/index.php/api/employee/full-time/resume/skill/store")
    Observable<ErrorBean> submitSkills(@Query("resume_id") String resumeId, @Query("skill_ids") String skillIds, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * The list is keyed by resume_id, while delete uses the entry's own id.
     */
    @GET("/index.php/api/employee/full-time/resume/education/list")
    Observable<BaseBean<List<ResumeEducation>>> getEducationList(@Query("resume_id") String resumeId, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * EducationModel builds this map with resume_id, and the update map with id instead.
     */
    @POST("/index.php/api/employee/full-time/resume/education/store")
    Observable<ErrorBean> addEducation(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/resume/education/update")
    Observable<ErrorBean> editEducation(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Only the entry id is sent.
     */
    @POST("/index.php/api/employee/full-time/resume/education/destroy")
    Observable<ErrorBean> deleteEducation(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Work paths use workExperience in camel case, with index for the list and create for adding,
     * where education uses list and store.
     */
    @GET("/index.php/api/employee/full-time/workExperience/index")
    Observable<BaseBean<List<ResumeWork>>> getWorkList(@Query("resume_id") String resumeId, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * WorkModel builds this map with resume_id, and the update map with id instead.
     */
    @POST("/index.php/api/employee/full-time/workExperience/create")
    Observable<ErrorBean> addWork(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    @POST("/index.php/api/employee/full-time/workExperience/update")
    Observable<ErrorBean> editWork(@QueryMap Map<String, String> options, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);

    /**
     * Only the entry id is sent.
     */
    @POST("/index.php/api/employee/full-time/workExperience/destroy")
    Observable<ErrorBean> deleteWork(@Query("id") String id, @Header("Content-Type") String ContentType, @Header("Accept") String Accept, @Header("Authorization") String Authorization);
}
