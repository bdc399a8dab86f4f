/*
 * Declares the bursary endpoints as Retrofit calls that each return an RxJava Observable of a
 * BaseBean envelope, so callers unwrap the result and subscribe to it themselves. Every method
 * takes the Content-Type, Accept and Authorization header values as arguments rather than fixing
 * them in annotations, so a caller must supply all three on every call. The POST methods are
 * form-encoded and send either single fields or a whole map of form fields. The GET methods pass
 * ids and filters as query parameters.
 */
package com.sollerex.bursary.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.sollerex.bursary.bean.BursaryAppliedEntity;
import com.sollerex.bursary.bean.BursaryDraftEntity;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;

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

/**
 * Retrofit service for the bursary application endpoints (the file upload goes through OkHttp in BursaryModel).
 */
public interface BursaryApiService {

    /**
     * Returns the option lists the form is built from and takes nothing besides the three headers.
     */
    @GET("/index.php/api/employee/bursary/option")
    Observable<BaseBean<BursaryOptions>> getBursaryOptions(@Header("Content-Type") String contentType,
                                                           @Header("Accept") String accept,
                                                           @Header("Authorization") String authorization);

    /**
     * Sends the NRIC/FIN as the single form field nric, and the reply data is a string.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/profile/nric-validation")
    Observable<BaseBean<String>> verifyMemberIdCard(@Field("nric") String nric,
                                                    @Header("Content-Type") String contentType,
                                                    @Header("Accept") String accept,
                                                    @Header("Authorization") String authorization);

    /**
     * Each map entry becomes one form field, so the caller decides the field names, and an empty
     * map sends no fields.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/bursary/apply/save")
    Observable<BaseBean<BursaryDraftEntity>> saveBursaryForm(@FieldMap Map<String, String> params,
                                                             @Header("Content-Type") String contentType,
                                                             @Header("Accept") String accept,
                                                             @Header("Authorization") String authorization);

    /**
     * Uses the same form-map shape as saveBursaryForm but posts to the draft path, and it also
     * replies with a BursaryDraftEntity.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/bursary/draft/save")
    Observable<BaseBean<BursaryDraftEntity>> saveBursaryDraft(@FieldMap Map<String, String> params,
                                                              @Header("Content-Type") String contentType,
                                                              @Header("Accept") String accept,
                                                              @Header("Authorization") String authorization);

    /**
     * Returns the drafts as a plain list, with no paging parameters.
     */
    @GET("/index.php/api/employee/bursary/draft")
    Observable<BaseBean<List<BursaryDraftEntity>>> getBursaryDraftList(@Header("Content-Type") String contentType,
                                                                       @Header("Accept") String accept,
                                                                       @Header("Authorization") String authorization);

    /**
     * The draft id goes in the form field draft_id, and the string in the reply is the only data
     * returned.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/bursary/draft/delete")
    Observable<BaseBean<String>> deleteBursaryDraft(@Field("draft_id") String draftId,
                                                    @Header("Content-Type") String contentType,
                                                    @Header("Accept") String accept,
                                                    @Header("Authorization") String authorization);

    /**
     * The id travels as the query parameter draft_id, and the reply is a full BursaryRequest
     * rather than the shorter BursaryDraftEntity.
     */
    @GET("/index.php/api/employee/bursary/draft/detail")
    Observable<BaseBean<BursaryRequest>> getBursaryDraftDetail(@Query("draft_id") String draftId,
                                                               @Header("Content-Type") String contentType,
                                                               @Header("Accept") String accept,
                                                               @Header("Authorization") String authorization);

    /**
     * Has the same shape as getBursaryDraftDetail, but sends the id as apply_id to the
     * applied-form path.
     */
    @GET("/index.php/api/employee/bursary/apply/detail")
    Observable<BaseBean<BursaryRequest>> getBursaryAppliedDetail(@Query("apply_id") String applyId,
                                                                 @Header("Content-Type") String contentType,
                                                                 @Header("Accept") String accept,
                                                                 @Header("Authorization") String authorization);

    /**
     * Takes no id, so only the three headers are sent.
     */
    @GET("/index.php/api/employee/bursary/apply/last-applied")
    Observable<BaseBean<BursaryRequest>> getBursaryLastApplied(@Header("Content-Type") String contentType,
                                                               @Header("Accept") String accept,
                                                               @Header("Authorization") String authorization);

    /**
     * The answer arrives as a Boolean in the envelope's data.
     */
    @GET("/index.php/api/employee/bursary/apply/applied")
    Observable<BaseBean<Boolean>> isSemesterApplied(@Header("Content-Type") String contentType,
                                                    @Header("Accept") String accept,
                                                    @Header("Authorization") String authorization);

    /**
     * Each map entry becomes a query parameter, so any paging values are whatever keys the caller
     * puts in, and the reply is wrapped in PageInfo.
     */
    @GET("/index.php/api/employee/bursary/apply")
    Observable<BaseBean<PageInfo<BursaryAppliedEntity>>> getBursaryAppliedList(@QueryMap Map<String, String> params,
                                                                               @Header("Content-Type") String contentType,
                                                                               @Header("Accept") String accept,
                                                                               @Header("Authorization") String authorization);
}
