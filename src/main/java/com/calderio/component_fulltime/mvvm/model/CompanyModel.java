/*
 * Builds requests for company profiles, news, reviews, available jobs, follow toggling, the job
 * seeker's full-time filters and resume logs, and returns each as an RxJava Observable from the
 * cached Retrofit service. The methods only assemble parameters. Paged calls send cur_page with a
 * fixed page size, and most empty optional values are left out of the request map rather than sent
 * blank. All calls pass the token as Authorization with a form content type; the filter read and
 * store calls use API version 14, and the rest use version 10.
 */
package com.calderio.component_fulltime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.component_fulltime.bean.response.CompanyAvailableJobResult;
import com.calderio.component_fulltime.bean.response.CompanyFollow;
import com.calderio.component_fulltime.bean.response.CompanyNewsResult;
import com.calderio.component_fulltime.bean.response.CompanyProfile;
import com.calderio.component_fulltime.bean.response.CompanyReviewResult;
import com.calderio.component_fulltime.bean.response.FullTimeFilters;
import com.calderio.component_fulltime.bean.response.ResumeLogsBean;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc   : 公司model
 */
public class CompanyModel {

    /**
     * 获取公司详情
     *
     * @param employer_admin_id
     */
    public Observable<BaseBean<CompanyProfile>> getCompanyDetail(String token, String employer_admin_id) {
        return FullTimeApiServiceCache.get().getCompanyDetail(employer_admin_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v10+json", token);
    }

    /**
     * 获取公司动态
     *
     * @param token
     * @param employer_admin_id
     * @param cur_page
     */
    public Observable<BaseBean<CompanyNewsResult>> getCompanyNews(String token, String employer_admin_id, int cur_page, String keywords) {
        // Page size is fixed at 10, so the caller advances cur_page; keywords is added only when
        // non-empty, so an empty search string omits the key entirely.
        Map<String, String> map = new HashMap<>();
        map.put("employer_admin_id", employer_admin_id);
        map.put("cur_page", cur_page + "");
        map.put("page_size", "10");
        if (!CheckUtil.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        return FullTimeApiServiceCache.get().getCompanyNews(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v10+json", token);
    }

    /**
     * 获取公司评论列表
     *
     * @param token
     * @param employer_admin_id
     * @param cur_page
     */
    public Observable<BaseBean<CompanyReviewResult>> getCompanyReviews(String token, String employer_admin_id, int cur_page) {
        // Paging works as for news: the page number is stringified and the size is fixed at 10.
        return FullTimeApiServiceCache.get().getCompanyResult(employer_admin_id, cur_page + "", "10", "application/x-www-form-urlencoded", "application/x.yyjobs-api.v10+json", token);
    }

    /**
     * 喜欢某条动态
     * @param token
     * @param news_id
     * @param operate_type
     */
    public Observable<BaseBean<CompanyNewsResult.NewsBean>> likeNews(String token, String employer_admin_id,String news_id, String operate_type) {
        // operate_type is passed through as given, and the response is parsed as a single news
        // item.
        return FullTimeApiServiceCache.get().likeNews(employer_admin_id, news_id, operate_type, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v10+json", token);
    }

    /**
     * 获取公司下所有岗位的id
     * @param token
     * @param employer_admin_id
     */
    public Observable<BaseBean<CompanyAvailableJobResult>> getCompanyAvailableJobs(String token, String employer_admin_id) {
        // Requests page 1 with a page size of 99, so at most 99 jobs come back and no later pages
        // are fetched.
        return FullTimeApiServiceCache.get().getCompanyAvailableJobs(employer_admin_id, "1", "99", "application/x-www-form-urlencoded", "application/x.yyjobs-api.v10+json", token);
    }

    /**
     * 撰写公司点评
     * @param token
     * @param company_admin_id
     * @param overall_score
     * @param pro_content
     * @param con_content
     * @param outline
     * @param job_ids
     */
    public Observable<ErrorBean> writeCompanyReview(String token, String company_admin_id, String overall_score, String pro_content, String con_content, String outline, String job_ids) {
        // All review fields are strings passed through unchanged, including overall_score and
        // job_ids.
        return FullTimeApiServiceCache.get().writeCompanyReview(company_admin_id, overall_score, pro_content, con_content, outline, job_ids, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v10+json", token);
    }

    /**
     * 获取全职雇佣活动筛选限制信息
     * @param token
     */
    public Observable<BaseBean<FullTimeFilters>> getFullFilters(String token) {
        // Uses the version 14 Accept type, matching storeFilters.
        return FullTimeApiServiceCache.get().getFullFilters("application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

    /**
     * 重置筛选
     * @param token
     */
    public Observable<ErrorBean> resetFilters(String token, String active_id) {
        return FullTimeApiServiceCache.get().resetFilters(active_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v10+json", token);
    }

    /***
     * 设置筛选条件
     * @param token
     * @param work_station_id
     * @param job_type_id
     * @param salary_range
     * @param work_time
     * @param message_template_id
     * @param active_id
     * @param start_date_timestamp
     * @param end_date_timestamp
     */
    public Observable<BaseBean<FullTimeFilters>> storeFilters(String token, String work_station_id, String job_type_id, String salary_range, String work_time, String message_template_id, String active_id, String start_date_timestamp, String end_date_timestamp) {
        // Each optional filter is added only when non-empty, and message_template_id, sent as
        // job_type, is also skipped for 0 and -1. For example, template 0, category 5 and an empty
        // salary produce only category_id=5 of those three.
        Map<String, String> params = new HashMap<>();
        if (!CheckUtil.isEmpty(message_template_id) && !message_template_id.equals("0") && !message_template_id.equals("-1")) {
            params.put("job_type", message_template_id);
        }
        if (!CheckUtil.isEmpty(job_type_id)) {
            params.put("category_id", job_type_id);
        }
        if (!CheckUtil.isEmpty(work_station_id)) {
            params.put("station_id", work_station_id);

        }
        if (!CheckUtil.isEmpty(salary_range)) {
            params.put("salary_range", salary_range);
        }
        if (!CheckUtil.isEmpty(work_time)) {
            params.put("work_time", work_time);
        }
        // Dates are sent only as a pair: if either timestamp is empty, both are omitted; otherwise
        // each is converted by stampToDate2 before sending.
        if (!CheckUtil.isEmpty(start_date_timestamp) && !CheckUtil.isEmpty(end_date_timestamp)) {
            params.put("start_date", DateAndTimeUtil.stampToDate2(start_date_timestamp));
            params.put("end_date", DateAndTimeUtil.stampToDate2(end_date_timestamp));
        }
        // status is always put, even when active_id is null or empty, unlike the other fields.
        params.put("status", active_id);
        // Logs the final parameter map at error level before the request is made.
        YYLogUtils.e("Params:" + params.toString());
        return FullTimeApiServiceCache.get().storeFilters(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }
    /**
     * 取消关注和打开关注
     * @param token
     */
    public Observable<BaseBean<CompanyFollow>> companyFollow(String token, String company_id) {
        return FullTimeApiServiceCache.get().companyFollow(company_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v10+json", token);
    }

    /**
     * 获取简历日志
     * @param token
     */
    public Observable<BaseBean<PageInfo<ResumeLogsBean>>> getResumeLogs(String token, int page, String startTime, String endTime) {
        // Paged at 10 per page like the other lists; start_time and end_time are each optional and
        // added independently, so a one-sided range can be sent.
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", page + "");
        params.put("page_size", "10");
        if (!CheckUtil.isEmpty(startTime)) {
            params.put("start_time", startTime);
        }
        if (!CheckUtil.isEmpty(endTime)) {
            params.put("end_time", endTime);
        }
        return FullTimeApiServiceCache.get().getResumeLogs(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v10+json", token);
    }
}
