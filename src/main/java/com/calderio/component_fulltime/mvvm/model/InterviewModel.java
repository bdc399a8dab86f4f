/*
 * Issues interview list, accept, reject and detail requests through the cached Retrofit service
 * and returns them as RxJava Observables, sending the token as Authorization with a form content
 * type.
 */
package com.calderio.component_fulltime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.component_fulltime.bean.response.InterviewDetail;
import com.calderio.component_fulltime.bean.response.InterviewList;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc   : 面试Model
 */
public class InterviewModel {

    /**
     * Pages at 10 items with the interview type sent as a number; start_date and end_date are each
     * added only when non-empty.
     */
    public Observable<BaseBean<InterviewList>> getInterviewList(String token, int current_interview_type, int page, String start_date, String end_date) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", "" + page);
        params.put("page_size", "10");
        params.put("type", "" + current_interview_type);
        if (!CheckUtil.isEmpty(start_date)) {
            params.put("start_date", start_date);
        }
        if (!CheckUtil.isEmpty(end_date)) {
            params.put("end_date", end_date);
        }
        return FullTimeApiServiceCache.get().getInterviewList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }

    /**
     * 接受面试
     *
     * @param token
     */
    public Observable<ErrorBean> acceptInterview(String token, String id, String status) {
        // status is forwarded unchanged alongside the interview id.
        return FullTimeApiServiceCache.get().acceptInterview(id, status, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }

    /**
     * 拒绝面试
     *
     * @param token
     */
    public Observable<ErrorBean> rejectInterview(String token, String id, String message) {
        // The rejection message is sent as given; unlike accept, no status is passed.
        return FullTimeApiServiceCache.get().rejectInterview(id, message, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }

    public Observable<BaseBean<InterviewDetail>> getInterviewDetail(String token, String id) {
        // Detail uses the version 14 Accept type, while the other interview calls use version 9.
        return FullTimeApiServiceCache.get().getInterviewDetail(id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

}
