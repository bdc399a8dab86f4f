/*
 * Declares the marketplace endpoints as RxJava Observables, each wrapping its data in BaseBean; a
 * request starts only when its Observable is subscribed. Every method takes the Content-Type,
 * Accept and Authorization headers as arguments, and view models calling it directly pass
 * FreelancerFragmentViewModel's FORM and ACCEPT with checkTokenAndStutus(). Paths start with a
 * slash, so Retrofit resolves them from the host of the base URL and drops any path that base URL
 * has. Every POST is form-encoded; Retrofit omits a null @Field, while a null value in a @FieldMap
 * or @QueryMap makes it throw.
 */
package com.calderio.component_freelancer.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.component_freelancer.bean.FreelancerBean;
import com.calderio.component_freelancer.bean.FreelancerCategoryParent;
import com.calderio.component_freelancer.bean.FreelancerCertificates;
import com.calderio.component_freelancer.bean.FreelancerIndexResponseData;
import com.calderio.component_freelancer.bean.FreelancerLikedBean;
import com.calderio.component_freelancer.bean.FreelancerProfileAbout;
import com.calderio.component_freelancer.bean.FreelancerProfileBasic;
import com.calderio.component_freelancer.bean.FreelancerProfileReviewResult;
import com.calderio.component_freelancer.bean.FreelancerProjectBean;
import com.calderio.component_freelancer.bean.FreelancerProjectDetailResponseData;
import com.calderio.component_freelancer.bean.FreelancerSearchResponseData;
import com.calderio.component_freelancer.bean.FreelancerSkill;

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
 * Retrofit service for the freelancer marketplace (paths as CommApi names them; project create/edit,
 * certificates and the profile head are posted through OkHttp in ProfileModel).
 */
public interface FreelancerApiService {

    /**
     * Deletes the project named by the single project_id form field; the reply carries no data of
     * use, hence BaseBean<Object>.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/freelancers/project/delete")
    Observable<BaseBean<Object>> deleteFreelancerProject(@Field("project_id") String projectId,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * All chosen skills go in the single skill_id form field; how several are joined into it is up
     * to the caller.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/freelancers/profile/skill/edit")
    Observable<BaseBean<Object>> editFreelancerSkill(@Field("skill_id") String skillId,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Posts a review with whatever keys the caller puts in params; a null value in that map makes
     * Retrofit throw before sending.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/freelancers/review")
    Observable<BaseBean<Object>> reviewFreelancerProfile(@FieldMap Map<String, String> params,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * As with the skill edit, every chosen category travels in the single category_id form field.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/freelancers/profile/category/edit")
    Observable<BaseBean<Object>> editProfileCategory(@Field("category_id") String categoryIds,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches the list of skills a freelancer can pick from; nothing but the headers goes with it.
     */
    @GET("/index.php/api/employee/freelancers/skill")
    Observable<BaseBean<List<FreelancerSkill>>> getFreelancerSkills(
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches a profile's about part; the query keys come from the caller's map, where a null
     * value makes Retrofit throw.
     */
    @GET("/index.php/api/employee/freelancers/profile/about")
    Observable<BaseBean<FreelancerProfileAbout>> getFreelancerProfileAbout(@QueryMap Map<String, String> params,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches a profile's head the same way as the about part, from the caller's query map.
     */
    @GET("/index.php/api/employee/freelancers/profile/basic")
    Observable<BaseBean<FreelancerProfileBasic>> getFreelancerProfileBasic(@QueryMap Map<String, String> params,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches every main category with its sub categories in son.
     */
    @GET("/index.php/api/employee/freelancers/category")
    Observable<BaseBean<List<FreelancerCategoryParent>>> getProfileCategorys(
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches the review count, rating and main reviews holding their replies; the caller's map
     * supplies the whole query.
     */
    @GET("/index.php/api/employee/freelancers/profile/reviews")
    Observable<BaseBean<FreelancerProfileReviewResult>> getFreelancerProfileReviews(@QueryMap Map<String, String> params,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches the certificates; only the headers go with the request, so it carries no user id.
     */
    @GET("/index.php/api/employee/freelancers/profile/certification/list")
    Observable<BaseBean<List<FreelancerCertificates>>> getFreelancerCertificates(
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches the whole freelancer home in one call; FreelancerFragmentViewModel uses it for both
     * the first load and refresh.
     */
    @GET("/index.php/api/employee/freelancers/index")
    Observable<BaseBean<FreelancerIndexResponseData>> getFreelancerIndexData(
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches one page of freelancers; FreelancerCategoryViewModel sends cur_page, page_size and,
     * when set, keyword, saved, category_id and sort, then reads PageInfo.list.
     */
    @GET("/index.php/api/employee/freelancers/list")
    Observable<BaseBean<PageInfo<FreelancerBean>>> getFreelancerList(@QueryMap Map<String, String> params,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches the recent searches and the categories to search in, with nothing but the headers.
     */
    @GET("/index.php/api/employee/freelancers/search")
    Observable<BaseBean<FreelancerSearchResponseData>> getFreelancerSearchData(
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Clears recent searches; the type form field is passed through as given.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/freelancers/search/clear")
    Observable<BaseBean<Object>> deleteRecentSearch(@Field("type") String type,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches one page of projects from the caller's query map, wrapped in PageInfo like the
     * freelancer list.
     */
    @GET("/index.php/api/employee/freelancers/project/list")
    Observable<BaseBean<PageInfo<FreelancerProjectBean>>> getFreelancerProjectList(@QueryMap Map<String, String> params,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    @GET("/index.php/api/employee/freelancers/project/detail")
    Observable<BaseBean<FreelancerProjectDetailResponseData>> getFreelancerProjectDetail(@Query("project_id") String projectId,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Posts likeable_type and likeable_id; FreelancerFragmentViewModel.like sends both and turns
     * success into true, any error into false.
     */
    @FormUrlEncoded
    @POST("/index.php/api/employee/freelancers/like")
    Observable<BaseBean<Object>> likeFreelancerOrProject(@Field("likeable_type") String likeableType, @Field("likeable_id") String likeableId,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);

    /**
     * Fetches the members who liked a profile, with when they liked it; no id is sent, only the
     * headers.
     */
    @GET("/index.php/api/employee/freelancers/profile/like")
    Observable<BaseBean<List<FreelancerLikedBean>>> getFreelancerLikedList(
                                                  @Header("Content-Type") String contentType,
                                                  @Header("Accept") String accept,
                                                  @Header("Authorization") String authorization);
}
