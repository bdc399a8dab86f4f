/*
 * Builds query parameters and request headers for the job, schedule, history and job-confirmation
 * calls, then hands them to the service returned by ApiServiceCache.get() and returns that call's
 * Observable to the caller. The class keeps no state of its own. Most methods read the stored
 * login token from SPUtils under "user_token_v3" at call time and turn it into an Authorization
 * header; a few take the token from the caller and pass it through unchanged. The Accept header
 * version differs per endpoint, and for some calls it is chosen by BaseApplication.APP_COUNTRY.
 * The two job-list searches share the same rules for turning filters into parameters: comma-joined
 * id lists, date-to-timestamp conversion, sort codes and the PartTimeJobFilterBean fields.
 */
package com.fenridor.yyjobs.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.JobStartResponseBean;
import com.calderio.componentservice.commBean.PartTimeCompleteJobData;
import com.calderio.componentservice.commBean.WaitingJobToAppliedResponseData;
import com.sollerex.component_parttime.bean.ComeJobResponseBean;
import com.sollerex.component_parttime.bean.DirectionResponseData;
import com.sollerex.app_malay.mvvm.model.MalayJobModel;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.sollerex.component_parttime.bean.MalayAreaListData;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.bean.WaitingStartJob;
import com.sollerex.component_parttime.bean.response.AddJobFromHotelResponseData;
import com.sollerex.component_parttime.bean.response.GetAddJobFromHotelResponseData;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.bean.response.NewJobResponseBean;
import com.sollerex.component_parttime.bean.response.RedpackBanner;
import com.fenridor.yyjobs.entity.HistoryCompleted;
import com.fenridor.yyjobs.entity.HistoryEarned;
import com.fenridor.yyjobs.http.ApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so any instance behaves the same and the methods can be called in any order.
 */
public class JobModel {
    /**
     * 获取全部招聘列表（根据关键词）
     *
     * @param industryIds {@code List<String>}
     */
    public Observable<BaseBean<JobInfo.JobBean>> searchJobByRetrofit(List<String> industryIds, String start_time, String end_time, int page, String keyword
            , String lat, String lng, int sortType, String employerIds, PartTimeJobFilterBean filterBean) {
        // A null cityId means no job_city_id parameter is added, so this is the same search with
        // no area limit.
        return searchJobByRetrofitBritain(industryIds, start_time, end_time, page, keyword, lat, lng, sortType, employerIds, filterBean, null);
    }

    /**
     * The search above, limited to one Britain area (job_city_id) when cityId is given.
     */
    public Observable<BaseBean<JobInfo.JobBean>> searchJobByRetrofitBritain(List<String> industryIds, String start_time, String end_time, int page, String keyword
            , String lat, String lng, int sortType, String employerIds, PartTimeJobFilterBean filterBean, String cityId) {
        // A missing token comes back as the empty string, and in that case the request goes out
        // with no Authorization header at all.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v4+json");
        if (!token.isEmpty()) {
            headers.put("Authorization", "bearer" + token);
        }

        Map<String, String> params = new HashMap<>();
        // This search asks for 12 results per page, while the other list calls in this class ask
        // for 10.
        params.put("cur_page", page + "");
        params.put("page_size", 12 + "");
        params.put("view_all", 2 + "");

        // A null or empty list adds no industry_id. Because put runs inside the loop and
        // overwrites the key each time, only the final fully joined string remains. For example,
        // ["3","7","9"] stores "3", then "3,7", then "3,7,9".
        if (industryIds != null && industryIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < industryIds.size(); i++) {
                if (i == industryIds.size() - 1) {
                    builder.append(industryIds.get(i));
                } else {
                    builder.append(industryIds.get(i) + ",");
                }
                params.put("industry_id", builder.toString());
            }
        }

        if (!CheckUtil.isEmpty(employerIds)) {
            params.put("employer_id", employerIds);
        }

        if (start_time != null && !start_time.isEmpty()) {
            // The date is parsed with the pattern yyyy-MM-dd, and cutting the last three
            // characters divides the timestamp by 1000 with truncation, so 1700000000000 becomes
            // 1700000000. If the timestamp string has fewer than three characters, substring
            // throws.
            String time = String.valueOf(DateAndTimeUtil.getTimeStamp(start_time, "yyyy-MM-dd"));
            time = time.substring(0, time.length() - 3);
            params.put("start_time", time);
        }
        if (end_time != null && !end_time.isEmpty()) {
            String time = String.valueOf(DateAndTimeUtil.getTimeStamp(end_time, "yyyy-MM-dd"));
            time = time.substring(0, time.length() - 3);
            // After the same truncation, 86400 (one day in seconds) is added, so the end bound
            // moves to the start of the following day. For example, 1700000000 becomes 1700086400.
            String endTimeResult = String.valueOf(Long.valueOf(Long.parseLong(time) + 86400));
            params.put("end_time", endTimeResult);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // Only one sort code applies at a time, and any value outside 1 to 5 adds no sort
        // parameter. Latitude and longitude are sent only with code 5, and only when both are
        // non-empty.
        if (sortType == 1) {
            params.put("not_full", "1");
        } else if (sortType == 2) {
            params.put("publish_date_sort", "farthest");
        } else if (sortType == 3) {
            params.put("hourly_rate_sort", "high");
        } else if (sortType == 4) {
            params.put("job_date_sort", "farthest");
        } else if (sortType == 5) {
            params.put("distance_sort", "nearest");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                params.put("lat", lat);
                params.put("lng", lng);
            }
        }

        // With a null filter bean, none of the filter parameters below are sent. With a non-null
        // bean, hour_rate and employement_status are always sent, even when they hold default
        // values.
        if (filterBean != null) {
            int gender = filterBean.gender;
            if (gender != 0) {
                params.put("gender", String.valueOf(gender));
            }
            // The range is written as min-max, so for example 10 and 20 become "10-20".
            params.put("hour_rate", filterBean.salaryMinHourly + "-" + filterBean.salaryMaxHourly);
            if (!TextUtils.isEmpty(filterBean.language)) {
                params.put("language", filterBean.language);
            }
            int foodHygentCert = filterBean.foodHygentCert;
            // The value -1 means no filter. The parameter key depends on the country: APP_COUNTRY
            // 16 sends people_health and every other country sends food_certificate.
            if (foodHygentCert != -1) {
                if (BaseApplication.APP_COUNTRY == 16) {
                    params.put("people_health", String.valueOf(foodHygentCert));
                } else {
                    params.put("food_certificate", String.valueOf(foodHygentCert));
                }
            }
            if (!TextUtils.isEmpty(filterBean.age)) {
                params.put("age", filterBean.age);
            }
            params.put("employement_status", String.valueOf(filterBean.status));
            int workPermit = filterBean.work_permit;
            if (workPermit != -1) {
                params.put("people_license", String.valueOf(workPermit));
            }
            if (!CheckUtil.isEmpty(filterBean.drivers_licence)) {
                params.put("people_drivers", filterBean.drivers_licence);
            }
            // These codes can set not_full to the same "1" that sort code 1 sets, so the map keeps
            // a single entry. Code 3 sets both under_hy and not_full.
            int other = filterBean.other;
            if (other == 1) {
                params.put("not_full", "1");
            } else if (other == 2) {
                params.put("subscribed", "1");
            } else if (other == 3) {
                params.put("under_hy", "1");
                params.put("not_full", "1");
            } else if (other == 4) {
                params.put("under_hy", "1");
            } else if (other == 5) {
                params.put("downtown", "1");
            } else if (other == 6) {
                params.put("experience", "1");
            }

            // The literal value 不限 is treated the same as an empty area, so no area parameter is
            // sent.
            if (!CheckUtil.isEmpty(filterBean.area) && !filterBean.area.equals("不限")) {
                params.put("area", filterBean.area);
            }
        }

        if (!CheckUtil.isEmpty(cityId)) {
            params.put("job_city_id", cityId);
        }
        // Logs the whole parameter map at error level on every search.
        YYLogUtils.e("searchJobByRetrofit---params=" + params.toString());
        return ApiServiceCache.get().searchJobList(params, headers);
    }

    /**
     * The Britain job areas (GET /employee/job/area, as the Britain job feed reads them), as a plain list.
     */
    public Observable<BaseBean<List<MalayAreaListData>>> getBritainAreaList() {
        // A new MalayJobModel is created on each call. Its response is rewrapped with the same
        // code and message and only the areas list as data; a null data object gives null data.
        // Errors pass through the map step unchanged.
        return new MalayJobModel().getMalayAreaList().map(bean -> {
            BaseBean<List<MalayAreaListData>> areas = new BaseBean<>();
            areas.code = bean.code;
            areas.message = bean.message;
            areas.data = bean.data == null ? null : bean.data.areas;
            return areas;
        });
    }

    /**
     * 获取今日推荐接口
     */
    public Observable<BaseBean<List<JobInfo.JobBean.ResultBean>>> getDayRecommondJobs(String token, String day) {
        // The token is passed through as the caller gave it, with no prefix added here.
        return ApiServiceCache.get().todayRecommondJobs(day, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }

    /**
     * 获取全部招聘列表(根据关键词)
     *
     * @param industryIds {@code List<String>}
     */
    public Observable<BaseBean<JobInfo.JobBean>> getPartJobsbyRetrofit(List<String> industryIds, List<String> employerId, String start_time, String end_time, String lat, String lng, int page, int currentSortType, String keyword, PartTimeJobFilterBean filterBean, boolean isShowNotFullV3, String cityId, String address) {
        // This list goes to getHomeJobList rather than searchJobList. It uses 10 per page and
        // accepts an employer id list, a city id and an address, in addition to the filters the
        // search method supports.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v4+json");
        if (!token.isEmpty()) {
            headers.put("Authorization", "bearer" + token);
        }

        Map<String, String> params = new HashMap<>();
        params.put("cur_page", page + "");
        params.put("page_size", 10 + "");

        params.put("view_all", 2 + "");

        if (!CheckUtil.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        if (!TextUtils.isEmpty(cityId)) {
            params.put("job_city_id", cityId);
        }

        if (!CheckUtil.isEmpty(address)) {
            params.put("address", address);
        }

        // The list is joined the same way as in the search method, with the key overwritten on
        // each pass until it holds the full comma-separated string.
        if (!CheckUtil.isEmpty(industryIds)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < industryIds.size(); i++) {
                if (i == industryIds.size() - 1) {
                    builder.append(industryIds.get(i));
                } else {
                    builder.append(industryIds.get(i) + ",");
                }
                params.put("industry_id", builder.toString());
            }
        }
        if (!CheckUtil.isEmpty(employerId)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < employerId.size(); i++) {
                if (i == employerId.size() - 1) {
                    builder.append(employerId.get(i));
                } else {
                    builder.append(employerId.get(i) + ",");
                }
                params.put("employer_id", builder.toString());
            }
        }

        // The same conversion as in the search method: the last three digits are dropped, and for
        // the end bound 86400 is added so the whole end day is included.
        if (!CheckUtil.isEmpty(start_time)) {
            String time = String.valueOf(DateAndTimeUtil.getTimeStamp(start_time, "yyyy-MM-dd"));
            time = time.substring(0, time.length() - 3);
            params.put("start_time", time);
        }
        if (!CheckUtil.isEmpty(end_time)) {
            String time = String.valueOf(DateAndTimeUtil.getTimeStamp(end_time, "yyyy-MM-dd"));
            time = time.substring(0, time.length() - 3);
            String endTimeResult = String.valueOf(Long.valueOf(Long.parseLong(time) + 86400));
            params.put("end_time", endTimeResult);
        }

        // Codes 1 to 5 match the search method. Codes 6 to 10 add under_hy, under_hy together with
        // not_full, subscribed, downtown, and the nearest job date order. Any other value adds
        // nothing.
        if (currentSortType == 1) {
            params.put("not_full", "1");
        } else if (currentSortType == 2) {
            params.put("publish_date_sort", "farthest");
        } else if (currentSortType == 3) {
            params.put("hourly_rate_sort", "high");
        } else if (currentSortType == 4) {
            params.put("job_date_sort", "farthest");
        } else if (currentSortType == 5) {
            params.put("distance_sort", "nearest");
            if (!CheckUtil.isEmpty(lat) && !CheckUtil.isEmpty(lng)) {
                params.put("lat", lat);
                params.put("lng", lng);
            }
        } else if (currentSortType == 6) {
            params.put("under_hy", "1");
        } else if (currentSortType == 7) {
            params.put("under_hy", "1");
            params.put("not_full", "1");
        } else if (currentSortType == 8)
            params.put("subscribed", "1");
        else if (currentSortType == 9)
            params.put("downtown", "1");
        else if (currentSortType == 10)
            params.put("job_date_sort", "nearest");


        if (filterBean != null) {
            int gender = filterBean.gender;
            if (gender != 0) {
                params.put("gender", String.valueOf(gender));
            }
            params.put("hour_rate", filterBean.salaryMinHourly + "-" + filterBean.salaryMaxHourly);
            if (!TextUtils.isEmpty(filterBean.language)) {
                params.put("language", filterBean.language);
            }
            int foodHygentCert = filterBean.foodHygentCert;
            if (foodHygentCert != -1) {
                if (BaseApplication.APP_COUNTRY == 16) {
                    params.put("people_health", String.valueOf(foodHygentCert));
                } else {
                    params.put("food_certificate", String.valueOf(foodHygentCert));
                }
            }
            if (!TextUtils.isEmpty(filterBean.age)) {
                params.put("age", filterBean.age);
            }
            params.put("employement_status", String.valueOf(filterBean.status));
            int workPermit = filterBean.work_permit;
            if (workPermit != -1) {
                params.put("people_license", String.valueOf(workPermit));
            }
            if (!CheckUtil.isEmpty(filterBean.drivers_licence)) {
                params.put("people_drivers", filterBean.drivers_licence);
            }
            int other = filterBean.other;
            if (other == 1) {
                params.put("not_full", "1");
            } else if (other == 2) {
                params.put("subscribed", "1");
            } else if (other == 3) {
                params.put("under_hy", "1");
                params.put("not_full", "1");
            } else if (other == 4) {
                params.put("under_hy", "1");
            } else if (other == 5) {
                params.put("downtown", "1");
            } else if (other == 6) {
                params.put("experience", "1");
            }

            if (!CheckUtil.isEmpty(filterBean.area) && !filterBean.area.equals("不限")) {
                params.put("area", filterBean.area);
            }
        }

            // This runs after the filter bean has been applied, so when the flag is set not_full
            // is always "1". The flag only ever adds the key and never removes it.
            if (isShowNotFullV3) {
                params.put("not_full", "1");
            }

        // Logs at warn level under a label that differs from this method's name.
        YYLogUtils.w("getHomeListbyRetrofit---params=" + params);
        return ApiServiceCache.get().getHomeJobList(params, headers);
    }

    /**
     * 获取历史完工列表
     */
    public Observable<BaseBean<HistoryCompleted.DataBeanX>> getHistoryCompletedBYRetrofit(List<String> industryIds, List<String> employerId, String start_time, String end_time, List<String> list, int page) {
        // Uses Accept version v1, and like the lists above it sends no Authorization header when
        // no token is stored.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v1+json");
        if (!token.isEmpty()) {
            headers.put("Authorization", "bearer" + token);
        }

        Map<String, String> params = new HashMap<>();
        params.put("cur_page", page + "");
        params.put("page_size", 10 + "");

        if (industryIds != null && industryIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < industryIds.size(); i++) {
                if (i == industryIds.size() - 1) {
                    builder.append(industryIds.get(i));
                } else {
                    builder.append(industryIds.get(i) + ",");
                }
                params.put("industry_id", builder.toString());
            }
        }
        if (employerId != null && employerId.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < employerId.size(); i++) {
                if (i == employerId.size() - 1) {
                    builder.append(employerId.get(i));
                } else {
                    builder.append(employerId.get(i) + ",");
                }
                params.put("employer_id", builder.toString());
            }
        }
        // The status list is joined into work_status the same way the id lists are, with the last
        // write holding the full comma-separated string.
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    builder.append(list.get(i));
                } else {
                    builder.append(list.get(i) + ",");
                }
                params.put("work_status", builder.toString());
            }
        }
        // Unlike the job searches, these dates are passed through as given, with no timestamp
        // conversion.
        if (!TextUtils.isEmpty(start_time)) {
            params.put("start_time", start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            params.put("end_time", end_time);
        }
        return ApiServiceCache.get().getHistoryCompleted(params, headers);
    }

    /**
     * 获取历史收益列表
     */
    public Observable<BaseBean<HistoryEarned.DataBeanX>> getHistoryEarnedByRetrofit(List<String> industryIds, List<String> employerId, String start_time, String end_time, List<String> list, int page) {
        // Builds the same headers and the same paging, industry, employer and date parameters as
        // the completed-history call, but sends them to getHistoryEarned and adds no work_status.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v1+json");
        if (!token.isEmpty()) {
            headers.put("Authorization", "bearer" + token);
        }

        Map<String, String> params = new HashMap<>();
        params.put("cur_page", page + "");
        params.put("page_size", 10 + "");

        if (industryIds != null && industryIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < industryIds.size(); i++) {
                if (i == industryIds.size() - 1) {
                    builder.append(industryIds.get(i));
                } else {
                    builder.append(industryIds.get(i) + ",");
                }
                params.put("industry_id", builder.toString());
            }
        }

        if (employerId != null && employerId.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < employerId.size(); i++) {
                if (i == employerId.size() - 1) {
                    builder.append(employerId.get(i));
                } else {
                    builder.append(employerId.get(i) + ",");
                }
                params.put("employer_id", builder.toString());
            }
        }

        // Dates are passed through unconverted, the same as in the completed-history call.
        if (!TextUtils.isEmpty(start_time)) {
            params.put("start_time", start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            params.put("end_time", end_time);
        }
        return ApiServiceCache.get().getHistoryEarned(params, headers);
    }

    public Observable<BaseBean<JobDetailInfo.JobDetail>> getJobDetailById(String job_id) {
        // The id is passed straight to the service with Accept version v3, and there is no empty
        // check on it here.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v3+json");
        if (!token.isEmpty()) {
            headers.put("Authorization", "bearer" + token);
        }
        return ApiServiceCache.get().getJobDetail(job_id, headers);
    }

    /**
     * 获取已排班工作列表
     */
    public Observable<BaseBean<PartTimeCompleteJobData>> getScheduleList(List<String> industryIds, List<String> employerId, int page, String keyword, String token) {
        // The token comes from the caller and is passed through unchanged. The fixed module value
        // selects the scheduled list, and pages are 10 long.
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", page + "");
        params.put("page_size", 10 + "");
        params.put("module", "scheduled");

        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (industryIds != null && industryIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < industryIds.size(); i++) {
                if (i == industryIds.size() - 1) {
                    builder.append(industryIds.get(i));
                } else {
                    builder.append(industryIds.get(i) + ",");
                }
                params.put("industry_id", builder.toString());
            }
        }
        if (employerId != null && employerId.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < employerId.size(); i++) {
                if (i == employerId.size() - 1) {
                    builder.append(employerId.get(i));
                } else {
                    builder.append(employerId.get(i) + ",");
                }
                params.put("employer_id", builder.toString());
            }
        }
        return ApiServiceCache.get().getScheduleList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

    /**
     * 查询酒店添加员工到工作的信息
     */
    public Observable<AddJobFromHotelResponseData> queryAddStaffToJobFromHotel() {
        // Unlike the list queries, Authorization is always sent here, formed from the stored token
        // even when that token is empty.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return ApiServiceCache.get().queryAddStaffToJobFromHotel("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token);
    }

    /**
     * 查询附近的临时工作
     */
    public Observable<JobStartResponseBean> queryAdhocNeaybyJob() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // APP_COUNTRY 0 uses Accept version v16; every other country uses v14.
        return ApiServiceCache.get().queryAdhocNeaybyJob("application/x-www-form-urlencoded", BaseApplication.APP_COUNTRY == 0 ? "application/x.yyjobs-api.v16+json" : "application/x.yyjobs-api.v14+json", "bearer" + token);
    }

    /**
     * 查询工作开始状态
     */
    public Observable<JobStartResponseBean> getJobStartStatus(String sID, String areaCode) {
        // Both values are optional, so the map can be empty. areaCode is sent under the key hour.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sID)) {
            map.put("job_id", sID);
        }
        if (!TextUtils.isEmpty(areaCode)) {
            map.put("hour", areaCode);
        }
        // APP_COUNTRY 0 uses v16 and every other country uses v13, the same choice
        // confirmIsComeJob makes.
        return ApiServiceCache.get().getJobStartStatus(map, "application/x-www-form-urlencoded", BaseApplication.APP_COUNTRY == 0 ? "application/x.yyjobs-api.v16+json" : "application/x.yyjobs-api.v13+json", "bearer" + token);
    }

    /**
     * 查询附近等待开始的工作
     */
    public Observable<WaitingStartJob> queryWaitingNeaybyJob() {
        // Sends no parameters, only the headers and the stored token.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return ApiServiceCache.get().queryWaitingNeaybyJob("application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", "bearer" + token);
    }

    /**
     * 查询等待中工作的申请状态
     */
    public Observable<BaseBean<WaitingJobToAppliedResponseData>> getWaitingJobToAppliedStatus(String s_id) {
        // The job id is added only when it is non-empty.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(s_id)) {
            map.put("job_id", s_id);
        }
        return ApiServiceCache.get().getWaitingJobToAppliedStatus(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + token);
    }

    /**
     * 确认是否到岗
     */
    public Observable<ComeJobResponseBean> confirmIsComeJob(boolean isComeJob, String jobId, String reason, String hours) {
        // jobId and hours are put into the map without a check, so whatever the caller passes is
        // used, null included. The type is 1 for arrived and 2 otherwise, and remark is added only
        // when a reason is given.
        Map<String, String> map = new HashMap<>();
        map.put("job_id", jobId);
        if (isComeJob) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        if (!TextUtils.isEmpty(reason)) {
            map.put("remark", reason);
        }
        map.put("hour", hours);
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return ApiServiceCache.get().confirmIsComeJob(map, "application/x-www-form-urlencoded", BaseApplication.APP_COUNTRY == 0 ? "application/x.yyjobs-api.v16+json" : "application/x.yyjobs-api.v13+json", "bearer" + token);
    }

    /**
     * 确认是否同意加入工作
     */
    public Observable<ComeJobResponseBean> confirmIsAgreeToApplied(boolean isAgree, String jobId) {
        // is_join is 1 when the user agrees and 2 when they decline. The job id is always sent.
        Map<String, String> map = new HashMap<>();
        map.put("job_id", jobId);
        if (isAgree) {
            map.put("is_join", "1");
        } else {
            map.put("is_join", "2");
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return ApiServiceCache.get().confirmIsAgreeToApplied(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + token);
    }

    /**
     * 获取酒店添加员工到工作的状态
     */
    public Observable<GetAddJobFromHotelResponseData> getAddStaffToHotelStatus(String sID) {
        // Uses Accept version v17, the same as the other calls about hotels adding staff.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sID)) {
            map.put("job_id", sID);
        }
        return ApiServiceCache.get().getAddStaffToHotelStatus(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token);
    }

    /**
     * 确认是否同意酒店添加到工作
     */
    public Observable<BaseBean<Object>> confirmAddToJobFromHotel(String sID, boolean isAgree) {
        // This call keys the id as s_id rather than job_id. The type is 1 for agree and 2 for
        // decline, and the id is put without an empty check.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> map = new HashMap<>();
        map.put("s_id", sID);

        if (isAgree) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        return ApiServiceCache.get().confirmAddToJobFromHotel(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token);
    }

    /**
     * 获取红包信息
     */
    public Observable<BaseBean<List<RedpackBanner>>> getRedpacketBanner(String age) {
        // No token is read or sent. The age argument is passed through as the third argument of
        // the service method.
        return ApiServiceCache.get().getRedpacketBanner("application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json", age);

    }

    /***
     * 获取雇主的方向信息
     */
    public Observable<BaseBean<DirectionResponseData>> getDirection(String employerId, String token) {
        // employerId is always put, even when null, and the token is passed through exactly as the
        // caller gave it.
        Map<String, String> map = new HashMap<>();
        map.put("employer_id", employerId);
        return ApiServiceCache.get().getDirection(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }

    /***
     * 获取新版工作列表
     */
    public Observable<NewJobResponseBean> getNewJobs(String token) {
        // All headers go in a single map. APP_COUNTRY 3 uses Accept version v17 and every other
        // country uses v8. The caller's token is used as the whole Authorization value, with no
        // prefix added.
        Map<String, String> map = new HashMap<>();
        if (BaseApplication.APP_COUNTRY == 3) {
            map.put("Accept", "application/x.yyjobs-api.v17+json");
        } else {
            map.put("Accept", "application/x.yyjobs-api.v8+json");
        }
        map.put("Content-Type", "application/x-www-form-urlencoded");
        map.put("Authorization", token);
        return ApiServiceCache.get().getNewJobs(map);
    }

    /**
     * 获取泰国工作区列表
     */
    public Observable<BaseBean<List<JobAreaList>>> getThailandAreaList() {
        // Sends no token and no parameters, only the two fixed headers with Accept version v17.
        return ApiServiceCache.get().getThailandAreaList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json");
    }
}
