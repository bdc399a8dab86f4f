/*
 * Builds filtered, paged queries for part-time job lists and fetches attendance records through
 * the shared API service. List filters arrive as Java lists and are flattened into comma-separated
 * strings. Each optional filter is added only when it has a value.
 */
package com.fenridor.yyjobs.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.commBean.PartTimeCompleteJobData;
import com.fenridor.yyjobs.entity.AttendanceRecord;
import com.fenridor.yyjobs.http.ApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartTimeJobModel {
    public PartTimeJobModel() {
    }

    public Observable<BaseBean<PartTimeCompleteJobData>> getPartTimeActiveJobList(int curPage
            , int pageSize, String moudel, List<String> industris, List<String> employs, String startTime, String endTime, List<String> status, String keyWord, String token) {

        Map<String, String> parMap = new HashMap<>();

        parMap.put("cur_page", String.valueOf(curPage));
        parMap.put("page_size", String.valueOf(pageSize));
        parMap.put("module", moudel);

        // The time range is sent only when both ends are present; a single end on its own is
        // dropped.
        if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
            parMap.put("start_time",startTime);
            parMap.put("end_time",endTime);
        }

        String industryId="";
        String employId="";
        String statusNames="";

        // Each id is followed by a comma and the last comma is cut off, so ["3","7"] becomes
        // "3,7," and then "3,7". The size check keeps substring from running on an empty string.
        // Null or empty lists add no key.
        if (industris != null && industris.size()>0){

            for (int i = 0; i < industris.size(); i++) {
                industryId = industryId+ industris.get(i)+",";
            }

            parMap.put("industry_id",industryId.substring(0,industryId.length()-1));

        }

        if (employs != null && employs.size()>0){

            for (int i = 0; i < employs.size(); i++) {
                employId = employId+ employs.get(i)+",";
            }

            parMap.put("employer_id",employId.substring(0,employId.length()-1));

        }

        // Status values are joined in the same way and sent as work_status.
        if (status!= null && status.size()>0){

            for (int i = 0; i < status.size(); i++) {
                statusNames = statusNames+ status.get(i)+",";
            }
            parMap.put("work_status",statusNames.substring(0,statusNames.length()-1));

        }
        // The keyword is added only when it is non-empty.
        if (!TextUtils.isEmpty(keyWord)){
            parMap.put("keyword",keyWord);
        }

        return ApiServiceCache.get().getPartTimeActiveJobList(parMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }
    public Observable<BaseBean<AttendanceRecord>> getAttendanceRecord(String token,String jobId) {


        // jobId travels as its own argument, and the token is forwarded unchanged.
        return ApiServiceCache.get().getAttendanceRecord(jobId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);

    }

}
