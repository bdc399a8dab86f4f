/*
 * Builds the MC requests: an upload with an optional image, a paged history, the appeal terms text
 * and the jobs awaiting an MC upload. uploadMC returns an unexecuted OkHttpUtils RequestCall, so
 * the caller must execute it and handle its callback. The other three return the Observable from
 * PartTimeApiServiceCache.get() for the caller to subscribe to. All four send the form content
 * type, the v14 Accept value and loginAuth.
 */
package com.sollerex.component_parttime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.YYConstants;
import com.sollerex.component_parttime.bean.response.MCHandlerList;
import com.sollerex.component_parttime.bean.response.MCNoShowJob;
import com.sollerex.component_parttime.bean.response.WaiverAppealTrems;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MCModel {

    /**
     * 上传MC
     *
     * @param loginAuth
     * @param jobId
     * @param remark
     * @param localPath
     * @return
     */
    public RequestCall uploadMC(
            String loginAuth, String jobId, String remark, String localPath) {

        // loginAuth goes into the Authorization header as given, with nothing prepended. job_id
        // and remark are always added, whatever their values.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/job/" +
                        "medical/upload")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v14+json")
                .addHeader("Authorization", loginAuth)
                .addParams("job_id", jobId)
                .addParams("remark", remark);

        // At most one image is sent, as field image[0], named after the file's last path segment.
        // With an empty path the form carries only job_id and remark.
        if (!CheckUtil.isEmpty(localPath)) {
            File file = new File(localPath);
            builder.addFile("image[0]", file.getName(), file);
        }

        return builder.build();
    }

    /**
     * 获取MC历史
     *
     * @return
     */
    public Observable<BaseBean<PageInfo<MCHandlerList>>> getMCHistory(
            String loginAuth, int status, String startTime, String endTime, int curPage, String key) {
        Map<String, String> map = new HashMap<>();

        // Numbers are sent as decimal strings: status 1 and curPage 2 give status="1" and
        // cur_page="2". The page size is fixed at 10 and the module at "mc".
        map.put("status", status + "");
        map.put("cur_page", curPage + "");
        map.put("page_size", "10");
        map.put("module", "mc");
        // The start time, end time and keyword are each optional and are omitted when empty.
        if (!CheckUtil.isEmpty(startTime)) {
            map.put("start_time", startTime);
        }
        if (!CheckUtil.isEmpty(endTime)) {
            map.put("end_time", endTime);
        }
        if (!CheckUtil.isEmpty(key)) {
            map.put("keyword", key);
        }
        return PartTimeApiServiceCache.get().getMCHistory(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json",
                loginAuth);
    }

    /**
     * 获取申诉条款内容
     *
     * @return
     */
    public Observable<BaseBean<WaiverAppealTrems>> getWaiverAppealTrems(String loginAuth) {

        return PartTimeApiServiceCache.get().getWaiverAppealTrems("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json",
                loginAuth);
    }

    /**
     * 获取待上传MC的未打卡任务
     *
     * @return
     */
    public Observable<BaseBean<MCNoShowJob>> getMCNoShowJobs(
            String loginAuth, String content) {

        return PartTimeApiServiceCache.get().getMCNoShowJobs(content, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json",
                loginAuth);
    }

}
