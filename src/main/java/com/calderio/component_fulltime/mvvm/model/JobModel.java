/*
 * Builds the form fields and headers for the full-time job endpoints and returns the Rx Observable
 * produced by FullTimeApiServiceCache.get(), keeping no state between calls. Each method fills a
 * fresh HashMap, leaving out optional filters that are empty, and sends it with a form
 * Content-Type and a versioned Accept value. The two job-list methods put their headers in a map
 * and add Authorization only for a non-empty token. The other methods pass the token to the
 * service as a separate argument. The paged list methods send cur_page and page_size as decimal
 * strings.
 */
package com.calderio.component_fulltime.mvvm.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.component_fulltime.bean.response.AppliedJobResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeHomeBannerResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeJobDetailResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeLocationListResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeLocationListResponseData;
import com.calderio.component_fulltime.bean.response.HomeJobResponseBean;
import com.calderio.component_fulltime.bean.response.NotInterestedJobResponseBean;
import com.calderio.component_fulltime.bean.response.NotInterestredReponse;
import com.calderio.component_fulltime.bean.response.SaveJobResponseBean;
import com.calderio.component_fulltime.bean.response.SavedJobListResponseBean;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
public class JobModel {

    /**
     * Search and filter query for the job list. Each optional string is sent only when non-empty,
     * so null and "" both mean no filter.
     */
    public Observable<HomeJobResponseBean> getHomeJobList(String keyword, String start_date, String end_date, String category_id, int currentPage, int page_size, List<String> category_list, List<FullTimeLocationListResponseData> locationList, String fulltime,String salray,  String token) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // A date range is sent only when both ends are present. Passing just one date drops the
        // range entirely.
        if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {
            params.put("start_date", start_date);
            params.put("end_date", end_date);
        }
        if (!TextUtils.isEmpty(category_id)) {
            params.put("category_id", category_id);
        }
        if (!TextUtils.isEmpty(fulltime)) {
            params.put("job_type", fulltime);
        }
        if (!TextUtils.isEmpty(salray)) {
            params.put("salary_order", salray);
        }
        // Paging is sent on every call, for example currentPage 2 and page_size 20 become "2" and
        // "20".
        params.put("cur_page", String.valueOf(currentPage));
        params.put("page_size", String.valueOf(page_size));
        // The joined list uses the same key as category_id, so when both are given the list
        // replaces the single id. For example, ["4","9"] builds "4,9," and then "4,9".
        if (!CheckUtil.isEmpty(category_list)) {
            String ids = "";
            for (String id : category_list) {
                ids += (id + ",");
            }
            // Strips the comma that the loop appends after the last id.
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            params.put("category_id", ids);
        }
        // Location ids are joined the other way, adding a comma after every entry except the last.
        // For example, ids 3 and 7 give "3,7", and a single id 5 gives "5".
        if(locationList != null && locationList.size() > 0){
            String locations = "";
            for (int i = 0; i < locationList.size(); i++) {
                FullTimeLocationListResponseData locationListResponseData = locationList.get(i);
                if(i == locationList.size() -1){
                    locations += locationListResponseData.id;
                }else{
                    locations += locationListResponseData.id + ",";
                }
            }

            params.put("station_id", locations);
        }
        YYLogUtils.e("params=" + params.toString());
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Content-Type", "application/x-www-form-urlencoded");
        headersMap.put("Accept", "application/x.yyjobs-api.v14+json");
        // token must be non-null because isEmpty() is called on it. An empty token only leaves out
        // the Authorization header.
        if (!token.isEmpty()) {
            headersMap.put("Authorization", token);
        }
        return FullTimeApiServiceCache.get().getHomeJobList(params, headersMap);
    }

    /**
     * The category name is sent as the "keyword" field, and only when it is non-empty.
     */
    public Observable<FullTimeCategoryResponseBean> getFullTimeCategory(String token, String category_name) {
        Map<String, String> params = new HashMap<>();
        if (!CheckUtil.isEmpty(category_name)) {
            params.put("keyword", category_name);
        }
        return FullTimeApiServiceCache.get().getFullTimeCategory(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                token);
    }

    /**
     * Neither the banner nor the location list request carries an Authorization value.
     */
    public Observable<FullTimeHomeBannerResponseBean> getBannerInfo() {
        return FullTimeApiServiceCache.get().getBannerInfo("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json");
    }

    public Observable<FullTimeJobDetailResponseBean> getFullTimeJobDetail(String job_id, String access_token) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", job_id);
        return FullTimeApiServiceCache.get().getJobDetail(params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                access_token);
    }

    public Observable<SaveJobResponseBean> saveJob(String job_id, String access_token) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", job_id);
        return FullTimeApiServiceCache.get().saveJob(params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                access_token);
    }

    /**
     * resume_id and file_resumes_id are sent on both branches. Only the resume_type value differs
     * between them.
     */
    public Observable<AppliedJobResponseBean> applyJob(String job_id, int resume_type,
                                                       String resume_id,
                                                       int file_resumes_id,
                                                       String self_intro,
                                                       String access_token) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", job_id);
        // Only 1 is sent as "1". Any other value, such as 0 or 3, is sent as "2".
        if (resume_type == 1) {
            params.put("resume_type", "1");
            params.put("resume_id", resume_id);
            params.put("file_resumes_id", file_resumes_id + "");
        } else {
            params.put("resume_type", "2");
            params.put("resume_id", resume_id);
            params.put("file_resumes_id", file_resumes_id + "");
        }
        // The introduction text is optional and is omitted when empty.
        if (!CheckUtil.isEmpty(self_intro)) {
            params.put("self_intro", self_intro);
        }
        return FullTimeApiServiceCache.get().applyJob(params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json",
                access_token);
    }

    /**
     * Same paged shape as the applied and not-interested lists: an optional date pair plus
     * cur_page and page_size.
     */
    public Observable<SavedJobListResponseBean> getSaveJobList(String start_date, String end_date, int page_index, int page_size, String access_token) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {
            params.put("start_date", start_date);
            params.put("end_date", end_date);
        }
        params.put("cur_page", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        YYLogUtils.e("params=" + params.toString());
        return FullTimeApiServiceCache.get().getSavedJobList(params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                access_token);
    }

    public Observable<AppliedJobResponseBean> getAppliedJobList(String start_date, String end_date, int page_index, int page_size, String access_token) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {
            params.put("start_date", start_date);
            params.put("end_date", end_date);
        }
        params.put("cur_page", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        YYLogUtils.e("params=" + params.toString());
        return FullTimeApiServiceCache.get().getAppliedJobList(params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                access_token);
    }

    public Observable<NotInterestedJobResponseBean> notInterestedJob(String job_id, String access_token) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", job_id);
        return FullTimeApiServiceCache.get().notInterestedJob(params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                access_token);
    }

    /**
     * The job id goes to the service as its own argument rather than as a form field, and this
     * call uses the v10 Accept value.
     */
    public Observable<BaseBean<Object>> recoverNotInterestedJob(String token, String jobId) {
        return FullTimeApiServiceCache.get().recoverNotInterestedJob(jobId,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v10+json",
                token);
    }

    public Observable<BaseBean<NotInterestredReponse>> getNotInterestedJobList(String start_date, String end_date, int page_index, int page_size, String access_token) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {
            params.put("start_date", start_date);
            params.put("end_date", end_date);
        }
        params.put("cur_page", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        return FullTimeApiServiceCache.get().getNotInterestedJobList(params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v10+json",
                access_token);
    }

    public Observable<FullTimeLocationListResponseBean> getLocationList() {
        return FullTimeApiServiceCache.get().getLocationList(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json");
    }

    /**
     * Second builder for the same job-list endpoint as getHomeJobList. It takes pre-joined
     * category and station strings and numeric sort codes.
     */
    public Observable<HomeJobResponseBean> getFullTimeFilterJobs(String token,
                                                                 int page_index,
                                                                 String keyword,
                                                                 String job_type,
                                                                 String category_id,
                                                                 String station_id,
                                                                 String salary_range,
                                                                 String work_time,
                                                                 int salary_order,
                                                                 String start_date,
                                                                 String end_date) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(page_index));
        // The page size is fixed at 10 here, whatever the caller's page length.
        params.put("page_size", "10");
        if (!CheckUtil.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // "0" for job_type is treated like an empty value, so no job-type filter is sent.
        if (!CheckUtil.isEmpty(job_type) && !job_type.equals("0")) {
            params.put("job_type", job_type);
        }
        if (!CheckUtil.isEmpty(category_id)) {
            params.put("category_id", category_id);
        }
        if (!CheckUtil.isEmpty(station_id)) {
            params.put("station_id", station_id);
        }
        if (!CheckUtil.isEmpty(salary_range)) {
            params.put("salary_range", salary_range);
        }
        if (!CheckUtil.isEmpty(work_time)) {
            params.put("work_time", work_time);
        }
        // Sort code 1 maps to "desc" and 2 maps to "asc". Any other number sends no salary_order,
        // leaving the server's order.
        if (salary_order == 1) {
            params.put("salary_order", "desc");
        } else if (salary_order == 2) {
            params.put("salary_order", "asc");
        }
        if (!CheckUtil.isEmpty(start_date) && !CheckUtil.isEmpty(end_date)) {
            params.put("start_date", start_date);
            params.put("end_date", end_date);
        }
        YYLogUtils.e("FullTime的列表params:" + params.toString());

        // Same header rules as getHomeJobList: token must be non-null, and Authorization is added
        // only when token is non-empty.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v14+json");
        if (!token.isEmpty()) {
            headers.put("Authorization", token);
        }

        return FullTimeApiServiceCache.get().getHomeJobList(params, headers);

    }
}
