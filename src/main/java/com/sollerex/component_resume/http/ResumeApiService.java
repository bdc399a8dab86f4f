/*
 * Declares the resume designer's HTTP calls as Retrofit methods. Each one returns an RxJava
 * Observable of a BaseBean that wraps the payload. Each one takes Content-Type, Accept and
 * Authorization as header arguments, so every caller has to supply all three on every call. GET
 * calls take their parameters as a query map. The two POST calls are form-encoded and take a field
 * map. ResumeApiServiceCache builds the one implementation against YYConstants.API_BASE_URL.
 */
package com.sollerex.component_resume.http;

import com.android.basiclib.entity.BaseBean;
import com.sollerex.component_resume.bean.response.ExportPdfResponseData;
import com.sollerex.component_resume.bean.response.PreviewResumeResponseData;
import com.sollerex.component_resume.bean.response.ResumeDetailResponseData;
import com.sollerex.component_resume.bean.response.ResumeFeaturedResponseData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for the resume designer (paths as CommApi names them; the photo upload goes
 * through OkHttp in ResumeModel).
 */
public interface ResumeApiService {

    /**
     * Because the path starts with a slash, Retrofit resolves it from the host of the base URL and
     * drops any path the base URL has. The same holds for every path here. The query map sends
     * whatever keys the caller put into it.
     */
    @GET("/index.php/api/employee/resume/list")
    Observable<BaseBean<ResumeFeaturedResponseData>> getMyDesignList(@QueryMap Map<String, String> params,
                                                                     @Header("Content-Type") String contentType,
                                                                     @Header("Accept") String accept,
                                                                     @Header("Authorization") String authorization);

    /**
     * Returns one page of templates as a count plus a list. ResumeChangeTemplateViewModel reaches
     * it through ResumeModel for each page it loads.
     */
    @GET("/index.php/api/employee/resume/template/list")
    Observable<BaseBean<ResumeFeaturedResponseData>> getResumeFeaturedData(@QueryMap Map<String, String> params,
                                                                           @Header("Content-Type") String contentType,
                                                                           @Header("Accept") String accept,
                                                                           @Header("Authorization") String authorization);

    /**
     * The answer holds the template_id it used and the rendered image.
     */
    @GET("/index.php/api/employee/resume/preview")
    Observable<BaseBean<PreviewResumeResponseData>> getPreviewResumeData(@QueryMap Map<String, String> params,
                                                                         @Header("Content-Type") String contentType,
                                                                         @Header("Accept") String accept,
                                                                         @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("/index.php/api/employee/resume/submit")
    Observable<BaseBean<Object>> submitResumeData(@FieldMap Map<String, String> params,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Each section's entries come back as List<Object> because their shapes differ by section.
     * ResumeBasicEditorViewModel.rowsOf reads them again into typed beans.
     */
    @GET("/index.php/api/employee/resume/detail")
    Observable<BaseBean<ResumeDetailResponseData>> getResumeDetail(@QueryMap Map<String, String> params,
                                                                   @Header("Content-Type") String contentType,
                                                                   @Header("Accept") String accept,
                                                                   @Header("Authorization") String authorization);

    /**
     * This call has no parameters; only the three headers are sent.
     */
    @GET("/index.php/api/employee/resume/language")
    Observable<BaseBean<List<String>>> getResumeLanguage(@Header("Content-Type") String contentType,
                                                         @Header("Accept") String accept,
                                                         @Header("Authorization") String authorization);

    /**
     * This is a POST that returns both the PDF address and the image address of the exported
     * resume.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/resume/create/pdf")
    Observable<BaseBean<ExportPdfResponseData>> getResumePdfUrl(@FieldMap Map<String, String> params,
                                                                @Header("Content-Type") String contentType,
                                                                @Header("Accept") String accept,
                                                                @Header("Authorization") String authorization);
}
