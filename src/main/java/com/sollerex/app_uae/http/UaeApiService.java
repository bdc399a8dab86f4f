package com.sollerex.app_uae.http;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.calderio.router.bean.UaeWorkExperienceResponseData;
import com.sollerex.component_parttime.bean.JobAreaList;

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

/**
 * The UAE calls: the job list page, the search keywords and the areas (on the same paths as the
 * app's other job lists), and the work experiences of the additional-info form (CommApi
 * API_UAE_*_WORK_EXPERIENCE).
 */
public interface UaeApiService {

    //获取首页工作列表
    @GET("/index.php/api/employee/job/list")
    Observable<BaseBean<JobInfo.JobBean>> getHomeJobList(@QueryMap Map<String, String> maps, @HeaderMap Map<String, String> headers);

    //获取搜索关键词
    @GET("/index.php/api/employee/job/search/keyword")
    Observable<BaseBean<List<PartTimeSearchKeywords>>> getParttimeSearchKeywords(@Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    //获取地区列表
    @GET("/index.php/api/employee/area")
    Observable<BaseBean<List<JobAreaList>>> getThailandAreaList(@Header("Content-Type") String contentType, @Header("Accept") String version);

    //工作经历详情
    @GET("/index.php/api/employee/work/experiences/detail")
    Observable<BaseBean<UaeWorkExperienceResponseData>> getWorkExperienceDetail(@Query("id") String id, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    //添加工作经历: position, company, start_date, end_date
    @FormUrlEncoded
    @POST("/index.php/api/employee/work/experiences/create")
    Observable<BaseBean<UaeWorkExperienceResponseData>> createWorkExperience(@FieldMap Map<String, String> fields, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    //编辑工作经历: id and the fields of create
    @FormUrlEncoded
    @POST("/index.php/api/employee/work/experiences/update")
    Observable<BaseBean<UaeWorkExperienceResponseData>> updateWorkExperience(@FieldMap Map<String, String> fields, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);

    //删除工作经历
    @FormUrlEncoded
    @POST("/index.php/api/employee/work/experiences/delete")
    Observable<BaseBean<Object>> deleteWorkExperience(@Field("id") String id, @Header("Content-Type") String contentType, @Header("Accept") String version, @Header("Authorization") String auth);
}
