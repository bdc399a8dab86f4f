/*
 * Wraps the training requests: training and UTR review status, plus the tutorial video category,
 * list and detail calls. The status calls use fixed versions, v13 and v18. The three tutorial
 * calls share one rule that picks v18 for APP_COUNTRY 0, 1 or 3 and v17 otherwise, so any change
 * to that country set must be made in all three. Every call passes the caller's token on
 * unchanged.
 */
package com.sollerex.component_parttime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.IdNameBean;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;
import com.sollerex.component_parttime.bean.response.TrainVideoDetail;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainModel {

    /**
     * 印度职位培训记录
     * 1提交 2审核拒绝 3审核通过 默认返回0 未提交
     **/
    public Observable<BaseBean<TrainStatusResponseData>> getTrainStatus(String do_token) {
        return PartTimeApiServiceCache.get().getTrainStatus("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", do_token);
    }

    /**
     *  获取UTR认证状态
     *  1提交 2审核拒绝 3审核通过 默认返回0 未提交
     **/
    public Observable<BaseBean<TrainStatusResponseData>> getUTRStatus(String do_token) {
        // UTR status uses v18 for every country, unlike getTrainStatus, which uses v13.
        return PartTimeApiServiceCache.get().getUTRStatus("application/x-www-form-urlencoded", "application/x.yyjobs-api.v18+json", do_token);
    }

    /**
     * 新手教程分类
     **/
    public Observable<BaseBean<List<IdNameBean>>> getTrainVideoCategory(String do_token) {

        String accept = "application/x.yyjobs-api.v17+json";
        // APP_COUNTRY 0, 1 or 3 switches to v18, while 17 stays on v17; getTrainVideoList and
        // getTrainVideoDetail repeat this same check.
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 1) {

            accept = "application/x.yyjobs-api.v18+json";// 这几个国家版本的新手教程接口使用v18
        }
        return PartTimeApiServiceCache.get().getTrainVideoCategory("application/x-www-form-urlencoded", accept, do_token);
    }


    /**
     * 新手教程视频列表
     **/
    public Observable<BaseBean<PageInfo<TrainVideoBean>>> getTrainVideoList(String do_token, String categoryId, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("cur_page", pageNo + "");
        // The page size is fixed at 10, and pageNo is sent as text, so 1 becomes "1".
        params.put("page_size", "10");
        String accept = "application/x.yyjobs-api.v17+json";
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 1) {
            accept = "application/x.yyjobs-api.v18+json";
        }
        return PartTimeApiServiceCache.get().getTrainVideoList(params, "application/x-www-form-urlencoded", accept, do_token);
    }


    /**
     * 获取新手教程视频详情
     **/
    public Observable<BaseBean<TrainVideoDetail>> getTrainVideoDetail(String do_token, String id, int pageNo) {

        String accept = "application/x.yyjobs-api.v17+json";
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 1) {
            accept = "application/x.yyjobs-api.v18+json";
        }
        // The detail call is paged as well: pageNo as text and a fixed page size of "10" are
        // passed as arguments next to the video id.
        return PartTimeApiServiceCache.get().getTrainVideoDetail(id, pageNo + "", "10", "application/x-www-form-urlencoded", accept, do_token);

    }



}
