/*
 * Builds the requests behind the recruiter messaging screens: the paged conversation list, one
 * paged dialog with a recruiter, the paged interview list, one interview's detail, and the replies
 * to interview and resume invitations. Paged calls put cur_page and a fixed page_size of 10 into a
 * form map; the others pass the id and status straight through. Every call goes to the shared
 * service from FullJobApiServiceCache with the caller's Authorization value and the same two
 * media-type strings. Nothing is sent until the returned Observable is subscribed.
 */
package com.calderio.component_fulltime_new.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.component_fulltime_new.bean.response.FullJobChatResponse;
import com.calderio.component_fulltime_new.bean.response.FullJobInformation;
import com.calderio.component_fulltime_new.bean.response.FullJobInterviewDetail;
import com.calderio.component_fulltime_new.http.FullJobApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages with recruiters: the conversation list, one dialog, and the answers to interview and
 * resume invitations.
 */
public class InformationModel {

    public Observable<BaseBean<PageInfo<FullJobInformation>>> getFullJobInformation(String Authorization, int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", String.valueOf(currentPage));
        map.put("page_size", "10");
        return FullJobApiServiceCache.get().getFullJobInformation(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<FullJobChatResponse>> getChatDialogList(String Authorization, String recruiterId, String originDataId, int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("recruiter_id", recruiterId);
        // job_id is added only when originDataId is non-null and non-empty, so with null or "" the
        // request carries only recruiter_id and the paging fields.
        if (originDataId != null && originDataId.length() > 0) {
            map.put("job_id", originDataId);
        }
        map.put("cur_page", String.valueOf(currentPage));
        map.put("page_size", "10");
        return FullJobApiServiceCache.get().getChatDialogList(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<Object>> changeInterviewStatus(String Authorization, String id, String status) {
        // The status string is passed on unchecked; the values it takes are noted at the
        // view-model methods that call this.
        return FullJobApiServiceCache.get().changeInterviewStatus(id, status, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<Object>> changeInviteResumeStatus(String Authorization, String id, String status) {
        return FullJobApiServiceCache.get().changeInviteResumeStatus(id, status, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<PageInfo<FullJobInterviewDetail>>> getInterviewList(String Authorization, int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("cur_page", String.valueOf(currentPage));
        map.put("page_size", "10");
        return FullJobApiServiceCache.get().getInterviewList(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<FullJobInterviewDetail>> getInterviewDetail(String Authorization, String id) {
        return FullJobApiServiceCache.get().getInterviewDetail(id, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }
}
