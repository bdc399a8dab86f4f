/*
 * Builds the work-experience requests of a résumé and hands each one to the service from
 * FullTimeApiServiceCache.get(), with fixed Content-Type and Accept values and the caller's token
 * as Authorization. Add and edit share one builder that drops null fields, then add resume_id for
 * a new entry or id for an existing one.
 */
package com.calderio.component_fulltime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.calderio.component_fulltime.bean.response.ResumeWork;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简历工作经历的请求：列表、新增、修改、删除。
 */
public class WorkModel {
    /**
     * Content-Type sent on every request here, though all fields travel in the query string.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String ACCEPT = "application/x.yyjobs-api.v9+json";

    /**
     * A null token leaves out the Authorization header.
     */
    public Observable<BaseBean<List<ResumeWork>>> getWorkList(String token, String resumeId) {
        return FullTimeApiServiceCache.get().getWorkList(resumeId, CONTENT_TYPE, ACCEPT, token);
    }

    /**
     * working "1" 表示仍在职，此时 to 为当前日期。
     */
    public Observable<ErrorBean> addWork(String token, String resumeId, String position, String company,
                                         String from, String to, String working, String responsibility) {
        // For example, working "1" with responsibility null gives a map of position, company,
        // from, to and working. resume_id is then added, so five fields plus resume_id are sent.
        Map<String, String> params = params(position, company, from, to, working, responsibility);
        // resume_id skips the null check, so resumeId must be non-null or Retrofit rejects the map
        // and the request fails.
        params.put("resume_id", resumeId);
        return FullTimeApiServiceCache.get().addWork(params, CONTENT_TYPE, ACCEPT, token);
    }

    public Observable<ErrorBean> editWork(String token, String id, String position, String company,
                                          String from, String to, String working, String responsibility) {
        Map<String, String> params = params(position, company, from, to, working, responsibility);
        // id selects the entry to update and must be non-null for the same reason.
        params.put("id", id);
        return FullTimeApiServiceCache.get().editWork(params, CONTENT_TYPE, ACCEPT, token);
    }

    public Observable<ErrorBean> deleteWork(String token, String id) {
        // Deletion sends only the entry id.
        return FullTimeApiServiceCache.get().deleteWork(id, CONTENT_TYPE, ACCEPT, token);
    }

    private Map<String, String> params(String position, String company, String from, String to, String working,
                                       String responsibility) {
        // A new map per call keeps add and edit requests independent.
        Map<String, String> params = new HashMap<>();
        put(params, "position", position);
        put(params, "company", company);
        put(params, "from", from);
        put(params, "to", to);
        put(params, "working", working);
        put(params, "responsibility", responsibility);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
