/*
 * Builds the education requests of a résumé and hands each one to the service from
 * FullTimeApiServiceCache.get(). Every request carries the same Content-Type and Accept values and
 * the caller's token as Authorization. Add and edit share one parameter builder that drops null
 * fields, then each adds its own key: resume_id for a new entry, id for an existing one. The
 * Observables are returned as they are, leaving threading and subscription to the caller.
 */
package com.calderio.component_fulltime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.ResumeEducation;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简历教育经历的请求：学历等级、列表、新增、修改、删除。
 */
public class EducationModel {
    /**
     * Sent as the Content-Type header on every request, although the service puts every field in
     * the query string.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * Sent as the Accept header of every request in this model, with the same value WorkModel
     * uses.
     */
    private static final String ACCEPT = "application/x.yyjobs-api.v9+json";

    /**
     * The token becomes the Authorization header, and a null token sends none.
     */
    public Observable<BaseBean<List<EducationLevel>>> getEducationLevel(String token) {
        return FullTimeApiServiceCache.get().getEducationLevel(CONTENT_TYPE, ACCEPT, token);
    }

    public Observable<BaseBean<List<ResumeEducation>>> getEducationList(String token, String resumeId) {
        return FullTimeApiServiceCache.get().getEducationList(resumeId, CONTENT_TYPE, ACCEPT, token);
    }

    /**
     * studying "1" 表示在读，此时 to 为当前日期。
     */
    public Observable<ErrorBean> addEducation(String token, String resumeId, String levelId, String school, String cert,
                                              String from, String to, String studying, String activities) {
        // For example, levelId "3", school "A", cert null and the other fields set gives a map
        // without cert. The line below then adds resume_id, so six fields plus resume_id are sent.
        Map<String, String> params = params(levelId, school, cert, from, to, studying, activities);
        // Put without the null check, so resumeId must be non-null. Retrofit refuses a query map
        // with a null value, and the request then fails.
        params.put("resume_id", resumeId);
        return FullTimeApiServiceCache.get().addEducation(params, CONTENT_TYPE, ACCEPT, token);
    }

    public Observable<ErrorBean> editEducation(String token, String id, String levelId, String school, String cert,
                                               String from, String to, String studying, String activities) {
        Map<String, String> params = params(levelId, school, cert, from, to, studying, activities);
        // id picks the entry to change and, like resume_id, must be non-null for the same reason.
        params.put("id", id);
        return FullTimeApiServiceCache.get().editEducation(params, CONTENT_TYPE, ACCEPT, token);
    }

    public Observable<ErrorBean> deleteEducation(String token, String id) {
        // Deletion needs only the entry id.
        return FullTimeApiServiceCache.get().deleteEducation(id, CONTENT_TYPE, ACCEPT, token);
    }

    private Map<String, String> params(String levelId, String school, String cert, String from, String to,
                                       String studying, String activities) {
        // A new map on each call, so add and edit never share parameters.
        Map<String, String> params = new HashMap<>();
        put(params, "level_id", levelId);
        put(params, "school", school);
        put(params, "cert", cert);
        put(params, "from", from);
        put(params, "to", to);
        put(params, "studying", studying);
        put(params, "activities", activities);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
