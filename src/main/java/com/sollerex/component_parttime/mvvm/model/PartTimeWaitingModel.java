/*
 * Wraps the waiting-list requests: listing, applying, cancelling and fetching one entry's detail,
 * each a single PartTimeApiServiceCache call with the caller's token passed on unchanged. The list
 * is paged ten at a time with module fixed to waiting. Cancel and detail use v9, the list uses
 * v14, and applying uses v15 or v16 depending on the country.
 */
package com.sollerex.component_parttime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_parttime.bean.WaitingDetail;
import com.sollerex.component_parttime.bean.WaitingListResult;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PartTimeWaitingModel {

    /**
     * 候补列表
     **/
    public Observable<BaseBean<WaitingListResult>> getWaitingList(String do_toke, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", pageNo + "");
        params.put("page_size", "10");
        params.put("module", "waiting");//默认填去waiting
        return PartTimeApiServiceCache.get().getWaitingList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", do_toke);
    }


    /**
     * 取消候补
     **/
    public Observable<ErrorBean> cancelWaitingJob(String do_token, String waitingJobId) {
        // Cancel and apply return ErrorBean rather than a BaseBean, so no payload type is attached
        // to their replies.
        return PartTimeApiServiceCache.get().cancelWaitingJob(waitingJobId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", do_token);
    }


    /**
     * 申请候补
     **/
    public Observable<ErrorBean> applyWaitingJob(String do_token, String jobid) {
        String accept = "application/x.yyjobs-api.v15+json";
        // Countries 3 and 17 switch to v16; every other APP_COUNTRY value keeps v15, so 0 sends
        // v15.
        if (BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 17) {
            accept = "application/x.yyjobs-api.v16+json";
        }
        return PartTimeApiServiceCache.get().waitingApply(jobid, "application/x-www-form-urlencoded", accept, do_token);
    }

    /**
     * 候补职位详情
     **/
    public Observable<BaseBean<WaitingDetail>> getWaitingJobDetail(String do_token, String waitingJobId) {
        return PartTimeApiServiceCache.get().getWaitingDetail(waitingJobId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", do_token);
    }

}
