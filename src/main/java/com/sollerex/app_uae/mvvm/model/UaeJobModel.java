/*
 * Builds and starts requests for a paged part-time job list, search keywords and an area list,
 * returning each service call's Observable to the caller. For the job list it reads the saved user
 * token into request headers. It then turns the keyword, city, industry and employer id lists,
 * date range, sort mode, filter object and a not-full flag into a map of string form parameters.
 * The two shorter methods pass fixed content-type and accept values straight to the service.
 */
package com.sollerex.app_uae.mvvm.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.sollerex.app_uae.http.UaeApiServiceCache;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UaeJobModel {
    /**
     * Empty inputs are left out of the map rather than sent blank. A later put on the same key
     * replaces the earlier one, but every key written in more than one block (not_full, under_hy,
     * subscribed, downtown) is always given "1". So the order of the sort, filter and flag blocks
     * never changes the result.
     */
    public Observable<BaseBean<JobInfo.JobBean>> getPartJobsbyRetrofit(List<String> industry,
                                                                                  List<String> employerId,
                                                                                  String startTime, String endTIme,
                                                                                  String location_lat, String location_lon,
                                                                                  int mCurrentPage,  int mCurrentSort, String keyword, PartTimeJobFilterBean mCurrentFilter
                                                                                  ,boolean isFilterNotFullSelected, String cityId) {
        // With no saved token the default empty string is returned and the Authorization header is
        // omitted.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v4+json");
        if (!token.isEmpty()) {
            headers.put("Authorization", "bearer" + token);
        }

        Map<String, String> args = new HashMap<>();
        args.put("cur_page", mCurrentPage + "");
        // The page size is fixed at 10, so cur_page counts pages of ten results; view_all is
        // always "2".
        args.put("page_size", "10");
        args.put("view_all", "2");
        if (!CheckUtil.isEmpty(keyword)) {
            args.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(cityId)) {
            args.put("job_city_id", cityId);
        }

        if (!CheckUtil.isEmpty(industry)) {
            // Joins the ids with commas and no trailing comma, so ["3","7"] gives "3,7". The map
            // entry is rewritten on each pass and ends holding the full string.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < industry.size(); i++) {
                if (i == (industry.size() - 1)) {
                    sb.append(industry.get(i));
                } else {
                    sb.append(industry.get(i) + ",");
                }
                args.put("industry_id", sb.toString());
            }
        }
        if (!CheckUtil.isEmpty(employerId)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < employerId.size(); i++) {
                if (i == (employerId.size() - 1)) {
                    sb.append(employerId.get(i));
                } else {
                    sb.append(employerId.get(i) + ",");
                }
                args.put("employer_id", sb.toString());
            }
        }
        if (!CheckUtil.isEmpty(startTime)) {
            // Parses a yyyy-MM-dd date and drops the last three digits of the number, which is
            // integer division by 1000: 1700000000000 becomes "1700000000".
            long start_time_ts = DateAndTimeUtil.getTimeStamp(startTime, "yyyy-MM-dd");
            String start_time_tsStr = String.valueOf(start_time_ts);
            start_time_tsStr = start_time_tsStr.substring(0, start_time_tsStr.length() - 3);
            args.put("start_time", start_time_tsStr);
        }
        if (!CheckUtil.isEmpty(endTIme)) {
            //选择结束时间
            long end_time_ts = DateAndTimeUtil.getTimeStamp(endTIme, "yyyy-MM-dd");
            String end_time_tsStr = String.valueOf(end_time_ts);
            end_time_tsStr = end_time_tsStr.substring(0, end_time_tsStr.length() - 3);
            // After the same trimming, adds 86400, one day in seconds, so the end bound moves to
            // the start of the following day rather than the start of the chosen one.
            long end_date = Long.parseLong(end_time_tsStr) + 86400;
            args.put("end_time", String.valueOf(end_date));
        }

        // Sort codes 1 to 10 each add one or two keys. Any other value, such as 0, adds no sort
        // key at all.
        if (mCurrentSort == 1) {
            //job with 空缺
            args.put("not_full", "1");
        } else if (mCurrentSort == 2) {
            //发布日期最远
            args.put("publish_date_sort", "farthest");
        } else if (mCurrentSort == 3) {
            //薪资最高
            args.put("hourly_rate_sort", "high");
        } else if (mCurrentSort == 4) {
            args.put("job_date_sort", "farthest");
        } else if (mCurrentSort == 5) {
            //离我最近
            args.put("distance_sort", "nearest");
            // Coordinates are sent only with the distance sort, and only when both are non-empty.
            // Otherwise distance_sort goes out alone.
            if (!CheckUtil.isEmpty(location_lat) && !CheckUtil.isEmpty(location_lon)) {
                args.put("lat", location_lat);
                args.put("lng", location_lon);
            }
        } else if (mCurrentSort == 6) {
            //只看HY老板
            args.put("under_hy", "1");
        } else if (mCurrentSort == 7) {
            //只看HY 空缺job
            args.put("under_hy", "1");
            args.put("not_full", "1");
        } else if (mCurrentSort == 8) {
            //Subscribed
            args.put("subscribed", "1");
        } else if (mCurrentSort == 9) {
            //Downtown
            args.put("downtown", "1");
        } else if (mCurrentSort == 10) {
            args.put("job_date_sort", "nearest");
        }

        if (mCurrentFilter != null) {
            //筛选的条件筛选
            if (mCurrentFilter.gender != 0) {
                //0代表全部
                args.put("gender", String.valueOf(mCurrentFilter.gender));
            }
            // Sent whenever a filter is present, as min-max; a minimum of 20 and a maximum of 50
            // give "20-50". The employment status below is likewise unconditional.
            args.put("hour_rate", mCurrentFilter.salaryMinHourly + "-" + mCurrentFilter.salaryMaxHourly);
            if (!TextUtils.isEmpty(mCurrentFilter.language)) {
                args.put("language", mCurrentFilter.language);
            }
            if (mCurrentFilter.foodHygentCert != -1) {
                //-1代表全部
                args.put("food_certificate", String.valueOf(mCurrentFilter.foodHygentCert));
            }
            if (!TextUtils.isEmpty(mCurrentFilter.age)) {
                args.put("age", mCurrentFilter.age);
            }
            args.put("employement_status", String.valueOf(mCurrentFilter.status));

            // Filter codes 1 to 5 add the same keys as sort codes 1, 8, 7, 6 and 9 respectively;
            // any other value adds nothing.
            if (mCurrentFilter.other == 1) {
                //未招满
                args.put("not_full", "1");
            } else if (mCurrentFilter.other == 2) {
                //Subscribed
                args.put("subscribed", "1");
            } else if (mCurrentFilter.other == 3) {
                //HY
                args.put("under_hy", "1");
                args.put("not_full", "1");
            } else if (mCurrentFilter.other == 4) {
                //HY不看空缺
                args.put("under_hy", "1");
            } else if (mCurrentFilter.other == 5) {
                //Downtown
                args.put("downtown", "1");
            }

            // The area is omitted when empty or equal to the literal "不限" value.
            if (!CheckUtil.isEmpty(mCurrentFilter.area) && !mCurrentFilter.area.equals("不限")) {
                args.put("area", mCurrentFilter.area);
            }
        }

        // This flag adds not_full regardless of the sort and filter choices.
        if (isFilterNotFullSelected) {
            //只显示空缺职位
            args.put("not_full", "1");
        }

        YYLogUtils.w("getHomeListbyRetrofit---params=" + args);

        return UaeApiServiceCache.get().getHomeJobList(args, headers);
    }

    public Observable<BaseBean<List<PartTimeSearchKeywords>>> getParttimeSearchKeywords(String key) {
        // Only the accept version differs between this endpoint and the area list below.
        return UaeApiServiceCache.get().getParttimeSearchKeywords("application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", key);
    }

    public Observable<BaseBean<List<JobAreaList>>> getThailandAreaList() {
        return UaeApiServiceCache.get().getThailandAreaList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json");
    }
}
