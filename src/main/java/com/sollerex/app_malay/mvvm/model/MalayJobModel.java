/*
 * Builds the requests for the job, area, schedule and applied-job calls and hands each to the
 * shared service from MalayApiServiceCache.get(), returning its Observable unchanged so callers
 * subscribe and handle the results. Methods that read the stored token themselves take it from
 * SPUtils under user_token_v3 with an empty default; the others take a token string from the
 * caller and pass it through as is. The two list builders turn id lists, dates, a numeric sort
 * code and an optional filter bean into one flat map of form fields. The class keeps no fields, so
 * its methods can be called in any order.
 */
package com.sollerex.app_malay.mvvm.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.PartTimeCompleteJobData;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.calderio.componentservice.commBean.WaitingJobToAppliedResponseData;
import com.sollerex.app_malay.bean.ScheduleGoodsResponseData;
import com.sollerex.app_malay.http.MalayApiServiceCache;
import com.sollerex.component_parttime.bean.ComeJobResponseBean;
import com.sollerex.component_parttime.bean.DirectionResponseData;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.sollerex.component_parttime.bean.MalayAreaData;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MalayJobModel {

    /**
     * Fetches one job's detail with the v3 Accept value; the Authorization header is added only
     * when a token is stored, so a signed-out user sends the request without it.
     */
    public Observable<BaseBean<JobDetailInfo.JobDetail>> getJobDetailById(String id) {
        String authToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/x.yyjobs-api.v3+json");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        if (!authToken.isEmpty()) {
            headers.put("Authorization", "bearer" + authToken);
        }
        return MalayApiServiceCache.get().getJobDetail(id, headers);
    }

    /**
     * Passes the caller's token and lat straight through with the v13 Accept value; no stored
     * token is read here.
     */
    public Observable<BaseBean<List<JobInfo.JobBean.ResultBean>>> getDayRecommondJobs(String token, String lat) {
        return MalayApiServiceCache.get().todayRecommondJobs(lat, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }

    /**
     * Same header pattern as getJobDetailById, but with the v14 Accept version.
     */
    public Observable<BaseBean<MalayAreaData>> getMalayAreaList() {
        String authToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v14+json");
        if (!authToken.isEmpty()) {
            headers.put("Authorization", "bearer" + authToken);
        }
        return MalayApiServiceCache.get().getMalayAreaList(headers);
    }

    /**
     * Sends no token at all, only the two content headers.
     */
    public Observable<BaseBean<List<JobAreaList>>> getAreaList() {
        return MalayApiServiceCache.get().getAreaList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v7+json");
    }

    public Observable<BaseBean<List<PartTimeSearchKeywords>>> getParttimeSearchKeywords(String authToken) {
        return MalayApiServiceCache.get().getParttimeSearchKeywords("application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", authToken);
    }

    public Observable<BaseBean<DirectionResponseData>> getDirection(String employerId, String authToken) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("employer_id", employerId);
        return MalayApiServiceCache.get().getDirection(infoMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", authToken);
    }

    /**
     * 获取职位列表
     */
    public Observable<BaseBean<JobInfo.JobBean>> searchJobByRetrofit(List<String> filterJobIds, String startDate, String endDate, int page, String keywords, String latitude, String longitute, int sortType, String employerId) {

        // Headers follow getJobDetailById with the v4 Accept value; the form map below asks for 12
        // results per page, and each optional field is added only when its input is non-empty.
        String authToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v4+json");
        if (!authToken.isEmpty()) {
            headers.put("Authorization", "bearer" + authToken);
        }
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", "" + page);
        map.put("page_size", 12 + "");
        map.put("view_all", "2");

        // Joins the ids with commas, e.g. ["3","7"] gives "3,7"; the put sits inside the loop, so
        // each pass overwrites industry_id and only the last, complete string stays.
        if (filterJobIds != null && filterJobIds.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < filterJobIds.size(); i++) {
                if (i == filterJobIds.size() - 1) {
                    stringBuilder.append(filterJobIds.get(i));
                } else {
                    stringBuilder.append(filterJobIds.get(i) + ",");
                }
                map.put("industry_id", stringBuilder.toString());
            }
        }

        if (!CheckUtil.isEmpty(employerId)) {
            map.put("employer_id", employerId);
        }
        //获取时间戳
        if (startDate != null && !startDate.isEmpty()) {
            // Turning the stamp into text and dropping its last three characters divides it by
            // 1000 with truncation, e.g. 1700000000123 becomes "1700000000".
            String startTime = String.valueOf(DateAndTimeUtil.getTimeStamp(startDate, "yyyy-MM-dd"));
            map.put("start_time", startTime.substring(0, startTime.length() - 3));
        }

        if (endDate != null && !endDate.isEmpty()) {
            String endTime = String.valueOf(DateAndTimeUtil.getTimeStamp(endDate, "yyyy-MM-dd"));
            endTime = endTime.substring(0, endTime.length() - 3);
            // 86400 is one day in seconds, so after the same cut the end bound moves one day past
            // endDate's stamp: 1700000000 becomes 1700086400.
            long endAdd = 86400 + Long.parseLong(endTime);
            String endStr = String.valueOf(Long.valueOf(endAdd));
            map.put("end_time", endStr);
        }

        // Unlike getPartJobsbyRetrofit, lat and lng are sent whenever both are present, whatever
        // the sort code.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitute)) {
            map.put("lat", latitude);
            map.put("lng", longitute);
        }

        if (!TextUtils.isEmpty(keywords)) {
            map.put("keyword", keywords);
        }

        // Codes 1 to 5 each add one field; any other value adds no sort field.
        if (sortType == 1) {
            map.put("not_full", "1");
        } else if (sortType == 2) {
            map.put("publish_date_sort", "farthest");
        } else if (sortType == 3) {
            //时薪排序
            map.put("hourly_rate_sort", "high");
        } else if (sortType == 4) {
            map.put("job_date_sort", "farthest");
        } else if (sortType == 5) {
            map.put("distance_sort", "nearest");
        }

        // Logs the full parameter map at error level on every call.
        YYLogUtils.e("searchJobByRetrofit---params=" + map.toString());
        return MalayApiServiceCache.get().searchJobList(map, headers);
    }

    /**
     * 全国搜索工作列表, with the filter popup's choices and the picked area region (MalaySearchResultPresenter):
     * the same job list as getPartJobsbyRetrofit, for the one employer given.
     */
    public Observable<BaseBean<JobInfo.JobBean>> searchJobByRetrofit(List<String> filterJobIds, String startDate, String endDate, int page, String keywords, String latitude, String longitute, int sortType, String employerId, PartTimeJobFilterBean filterBean, String areaRegion) {
        // A blank employerId becomes null instead of a one-item list, so no employer_id is sent;
        // the delegate gets no areaId and the not-full-only flag off, and it asks for 10 results
        // per page instead of 12.
        List<String> employerIds = CheckUtil.isEmpty(employerId) ? null : java.util.Collections.singletonList(employerId);
        return getPartJobsbyRetrofit(filterJobIds, employerIds, startDate, endDate, latitude, longitute, page, sortType, keywords, filterBean, false, null, areaRegion);
    }

    /**
     * 获取常规列表
     */

    public Observable<BaseBean<JobInfo.JobBean>> getPartJobsbyRetrofit(
            List<String> industryIds,
            List<String> employerIds,
            String startDate, String endDate,
            String lat, String lng, int pageNo, int sortType, String keyWordStr
            , PartTimeJobFilterBean partTimeJobFilterBean, boolean isOnlyshowNotFullTimeJobs, String areaId, String areaRegion) {

        // Same header setup as searchJobByRetrofit with the v4 Accept value, but only 10 results
        // per page.
        String authToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v4+json");
        if (!authToken.isEmpty()) {
            headers.put("Authorization", "bearer" + authToken);
        }
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", pageNo + "");
        map.put("page_size", 10 + "");
        map.put("view_all", "2");

        if (!CheckUtil.isEmpty(keyWordStr)) {
            map.put("keyword", keyWordStr);
        }

        // Only one area id can be sent, under the index-0 key.
        if (!TextUtils.isEmpty(areaId)) {
            map.put("area_id[0]", areaId);
        }

        if (!TextUtils.isEmpty(areaRegion)) {
            map.put("area_region", areaRegion);
        }

        // Both id lists are joined with commas the same way as in searchJobByRetrofit, so the last
        // put holds the whole list.
        if (!CheckUtil.isEmpty(industryIds)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < industryIds.size(); i++) {
                if (i == industryIds.size() - 1) {
                    stringBuilder.append(industryIds.get(i));
                } else {
                    stringBuilder.append(industryIds.get(i) + ",");
                }
                map.put("industry_id", stringBuilder.toString());
            }
        }

        if (!CheckUtil.isEmpty(employerIds)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < employerIds.size(); i++) {
                if (i == employerIds.size() - 1) {
                    stringBuilder.append(employerIds.get(i));
                } else {
                    stringBuilder.append(employerIds.get(i) + ",");
                }
                map.put("employer_id", stringBuilder.toString());
            }
        }

        // Same divide-by-1000 cut and one-day end shift as in searchJobByRetrofit.
        if (!CheckUtil.isEmpty(startDate)) {
            String startTime = String.valueOf(DateAndTimeUtil.getTimeStamp(startDate, "yyyy-MM-dd"));
            map.put("start_time", startTime.substring(0, startTime.length() - 3));
        }

        if (!CheckUtil.isEmpty(endDate)) {
            String endTime = String.valueOf(DateAndTimeUtil.getTimeStamp(endDate, "yyyy-MM-dd"));
            endTime = endTime.substring(0, endTime.length() - 3);
            long endAdd = 86400 + Long.parseLong(endTime);
            String endStr = String.valueOf(Long.valueOf(endAdd));
            map.put("end_time", endStr);
        }


        // Codes 1 to 10 map to fields; 6 to 9 add filters rather than orderings, and 7 is 6 and 1
        // together. Values outside 1 to 10 add nothing.
        if (sortType == 1) {
            //只显示非满人岗位
            map.put("not_full", "1");
        } else if (sortType == 2) {
            map.put("publish_date_sort", "farthest");
        } else if (sortType == 3) {
            //时薪排序
            map.put("hourly_rate_sort", "high");
        } else if (sortType == 4) {
            map.put("job_date_sort", "farthest");
        } else if (sortType == 5) {
            map.put("distance_sort", "nearest");
            //离我最近
            if (!CheckUtil.isEmpty(lat) && !CheckUtil.isEmpty(lng)) {
                map.put("lat", lat);
                map.put("lng", lng);
            }
        } else if (sortType == 6) { //只显示回复型岗位
            map.put("under_hy", "1");
        } else if (sortType == 7) {
            map.put("under_hy", "1");
            map.put("not_full", "1");
        } else if (sortType == 8) {
            map.put("subscribed", "1");
        } else if (sortType == 9) {
            map.put("downtown", "1");
        } else if (sortType == 10) {
            map.put("job_date_sort", "nearest");
        }

        // Filter fields are added on top of the sort fields; a key set by both, such as not_full,
        // always ends as "1", so the two sources combine, e.g. sortType 6 with other 1 sends both
        // under_hy and not_full.
        if (partTimeJobFilterBean != null) {
            //公用map,性别，时薪，培训，状态
            if (partTimeJobFilterBean.gender != 0) {
                map.put("gender", String.valueOf(partTimeJobFilterBean.gender));
            }
            // hour_rate is always sent when a bean is given, as min and max joined by a hyphen,
            // e.g. 10 and 30 give "10-30".
            map.put("hour_rate", partTimeJobFilterBean.salaryMinHourly + "-" + partTimeJobFilterBean.salaryMaxHourly);
            if (!TextUtils.isEmpty(partTimeJobFilterBean.language)) {
                map.put("language", partTimeJobFilterBean.language);
            }
            // -1 sends no certificate field; any other value, 0 included, is sent.
            if (partTimeJobFilterBean.foodHygentCert != -1) {
                map.put("food_certificate", String.valueOf(partTimeJobFilterBean.foodHygentCert));
            }

            if (!TextUtils.isEmpty(partTimeJobFilterBean.age)) {
                map.put("age", partTimeJobFilterBean.age);
            }
            // employement_status is sent whenever the bean is present, whatever its status value.
            map.put("employement_status", String.valueOf(partTimeJobFilterBean.status));

            // other codes 1 to 5 add the same fields as sortType 1, 8, 7, 6 and 9 in that order.
            if (partTimeJobFilterBean.other == 1) {
                //规定只显示未满人的
                map.put("not_full", "1");
            } else if (partTimeJobFilterBean.other == 2) {
                //规定只显示有收藏
                map.put("subscribed", "1");
            } else if (partTimeJobFilterBean.other == 3) {
                //规定只显示回复型岗位且未满人的
                map.put("under_hy", "1");
                map.put("not_full", "1");
            } else if (partTimeJobFilterBean.other == 4) {
                //规定只显示回复型岗位
                map.put("under_hy", "1");
            } else if (partTimeJobFilterBean.other == 5) {
                //规定只显示市区岗位
                map.put("downtown", "1");
            }
            // A blank area and the 不限 (no limit) choice both send no area field.
            if (!CheckUtil.isEmpty(partTimeJobFilterBean.area)) {
                if (!partTimeJobFilterBean.area.equals("不限")) {
                    map.put("area", partTimeJobFilterBean.area);
                }
            }
        }

        // Applied last, so not_full is 1 whenever this flag is set, whatever the sort code or
        // filter chose; no earlier step sets it to another value.
        if (isOnlyshowNotFullTimeJobs) {
            //规定只显示未满人的
            map.put("not_full", "1");
        }

        // Logs the full parameter map at warning level on every call.
        YYLogUtils.w("getHomeListbyRetrofit---params=" + map);
        return MalayApiServiceCache.get().getHomeJobList(map, headers);
    }

    /**
     * 获取排期列表
     */
    public Observable<BaseBean<PartTimeCompleteJobData>> getScheduleList(List<String> filterJobIds, List<String> employerIds, int p, String keywords, String token) {

        // Marks the request with module "scheduled" and 10 results per page; the caller's token
        // goes through unchanged with the v14 Accept value.
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("cur_page", p + "");
        infoMap.put("page_size", 10 + "");
        infoMap.put("module", "scheduled");

        if (!TextUtils.isEmpty(keywords)) {
            infoMap.put("keyword", keywords);
        }

        // Same comma join as the list builders; null and empty lists are both skipped.
        if (filterJobIds != null && filterJobIds.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < filterJobIds.size(); i++) {
                if (i == filterJobIds.size() - 1) {
                    stringBuilder.append(filterJobIds.get(i));
                } else {
                    stringBuilder.append(filterJobIds.get(i) + ",");
                }
                infoMap.put("industry_id", stringBuilder.toString());
            }
        }


        if (employerIds != null && employerIds.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < employerIds.size(); i++) {
                if (i == employerIds.size() - 1) {
                    stringBuilder.append(employerIds.get(i));
                } else {
                    stringBuilder.append(employerIds.get(i) + ",");
                }
                infoMap.put("employer_id", stringBuilder.toString());
            }
        }

        return MalayApiServiceCache.get().getScheduleList(infoMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

    /**
     * 获取当前职位产生关联的排期列表
     */
    public Observable<BaseBean<ScheduleGoodsResponseData>> getScheduleGoodsList(String s_id, String token) {

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("s_id", s_id);
        // s_id is sent as given; this is the only call in the class that uses the v18 Accept
        // version.
        return MalayApiServiceCache.get().getScheduleGoodsList(infoMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v18+json", token);
    }

    /**
     * 待申请列表
     */
    public Observable<BaseBean<WaitingJobToAppliedResponseData>> getWaitingJobToAppliedStatus(String jobId) {
        //获取Token
        String authToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // job_id is left out when blank, so the request can go with an empty form map; the
        // Authorization value is always built from the stored token, even when none is stored.
        Map<String, String> infoMap = new HashMap<>();
        if (jobId != null && !TextUtils.isEmpty(jobId)) {
            infoMap.put("job_id", jobId);
        }

        return MalayApiServiceCache.get().getWaitingJobToAppliedStatus(infoMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + authToken);
    }

    /**
     * 向业主确认是否同意职员接单V13版本
     */
    public Observable<ComeJobResponseBean> confirmIsAgreeToApplied(boolean isAgreeToApplied, String jobId) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("job_id", jobId);
        // is_join is 1 to agree and 2 to decline; no other value is ever sent.
        if (isAgreeToApplied) {
            infoMap.put("is_join", "1");
        } else {
            infoMap.put("is_join", "2");
        }

        //获取Token
        String authToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");


        return MalayApiServiceCache.get().confirmIsAgreeToApplied(infoMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + authToken);
    }
}
