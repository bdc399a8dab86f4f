/*
 * Turns the full-time job screens' inputs into parameter maps and hands them to the service from
 * FullJobApiServiceCache.get(). The maps cover the job list, company detail, applied and viewed
 * job lists, saving a company and reporting a job type. Each method returns that service's
 * Observable as is. Optional inputs that are null or empty are left out of the map rather than
 * sent blank.
 */
package com.calderio.component_fulltime_new.mvvm.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseCompanyData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobUnreadMessageResponseData;
import com.calderio.component_fulltime_new.bean.response.VerificationFullJobResumeResponseData;
import com.calderio.component_fulltime_new.http.FullJobApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FullJobModel {

    public Observable<BaseBean<VerificationFullJobResumeResponseData>> verificationFullJobResume(String Authorization){
        return FullJobApiServiceCache.get().verificationFullJobResume("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<FullJobUnreadMessageResponseData>> getFullTimeUnreadMessage(String Authorization) {
        return FullJobApiServiceCache.get().getFullTimeUnreadMessage("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * Only currentPage and pageSize are always sent, and each filter is added only when non-empty.
     * Filters are renamed on the way, for example jobimg_availability goes as salary and
     * district_id as district.
     */
    public Observable<BaseBean<FullJobHomeResponseData>> getFullJobList(int currentPage, int pageSize, String keyword, String jobimg_availability, String job_experience_range, String education_id, String district_id, String jobrole_id, String Authorization) {
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", String.valueOf(currentPage));
        map.put("page_size", String.valueOf(pageSize));
        // TextUtils.isEmpty covers both null and "", so callers can pass either for an unused
        // filter.
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(jobimg_availability)) {
            map.put("salary", jobimg_availability);
        }
        if (!TextUtils.isEmpty(job_experience_range)) {
            map.put("experience", job_experience_range);
        }
        if (!TextUtils.isEmpty(education_id)) {
            map.put("education_id", education_id);
        }
        if (!TextUtils.isEmpty(district_id)) {
            map.put("district", district_id);
        }
        // A job role of "0" is handled like no role, so expected_job_id is omitted for both "" and
        // "0".
        if (!TextUtils.isEmpty(jobrole_id) && !jobrole_id.equals("0")) {
            map.put("expected_job_id", jobrole_id);
        }
        YYLogUtils.e("params=" + map.toString());
        return FullJobApiServiceCache.get().getFullJobList(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<FullJobHomeResponseCompanyData>> getCompanyDetailData(String id, String authorization) {
        Map<String, String> map = new HashMap<>();
        // With an empty id the map is sent empty rather than failing here.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        return FullJobApiServiceCache.get().getCompanyDetailData(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", authorization);

    }

    /**
     * Unlike getFullJobList the page size is fixed at ten and status is optional, so page 2 with
     * status "" sends only cur_page=2 and page_size=10.
     */
    public Observable<BaseBean<FullJobHomeResponseData>> getAppliedJobList(String Authorization, int currentPage, String status) {
        Map<String, String> map = new HashMap<>();
        if (!CheckUtil.isEmpty(status)) {
            map.put("status", status);
        }
        map.put("cur_page", String.valueOf(currentPage));
        map.put("page_size", "10");

        return FullJobApiServiceCache.get().getAppliedJobList(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * The company id goes under company_id and the status under type, and either is dropped when
     * empty.
     */
    public Observable<BaseBean<Boolean>> fullJobSaveCompany(String id, String status, String Authorization) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put("company_id", id);
        }
        if (!TextUtils.isEmpty(status)) {
            map.put("type", status);
        }

        return FullJobApiServiceCache.get().fullJobSaveCompany(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * The id argument is sent under the key name, not id.
     */
    public Observable<BaseBean<Object>> fullTimeReportJobType(String id, String authorization) {
        Map<String, String> map = new HashMap<>();
        if (!CheckUtil.isEmpty(id)) {
            map.put("name", id);
        }
        return FullJobApiServiceCache.get().fullTimeReportJobType(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", authorization);
    }

    /**
     * Uses the same fixed page size of ten as getAppliedJobList, but with no status filter.
     */
    public Observable<BaseBean<FullJobHomeResponseData>> getViewedJobList(String Authorization, int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", String.valueOf(currentPage));
        map.put("page_size", "10");

        return FullJobApiServiceCache.get().getViewedJobList(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }
}
