/*
 * Wraps the employer subscription requests: a searchable employer list paged 30 at a time, a
 * follow or unfollow toggle, and the list of already subscribed employers. All three use v15 and
 * pass the caller's token on unchanged.
 */
package com.sollerex.component_parttime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.sollerex.component_parttime.bean.EmployerSubscribeBean;
import com.sollerex.component_parttime.bean.response.EmployerSubscribeParent;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeModel {

    /**
     * 获取雇主列表
     **/
    public Observable<BaseBean<EmployerSubscribeParent>> getEmployerList(String do_token, int pageNo, String keyWord) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", pageNo + "");
        params.put("page_size", "30");
        // search is sent only for a non-empty keyWord; otherwise the request carries just the two
        // paging values.
        if (!CheckUtil.isEmpty(keyWord)) {
            params.put("search", keyWord);
        }
        return PartTimeApiServiceCache.get().getEmployerList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", do_token);
    }


    /**
     * 关注或取消关注
     **/
    public Observable<BaseBean<Boolean>> saveEmployerSubscribe(String do_token, String employerAdminId, String subscribe) {
        // subscribe is forwarded as given; this method does not check its value.
        return PartTimeApiServiceCache.get().saveEmployerSubscribe(employerAdminId, subscribe, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", do_token);
    }

    /***
     * 已订阅雇主列表
     */
    public Observable<BaseBean<List<EmployerSubscribeBean>>> getEmployerSubscribedList(String do_token) {
        return PartTimeApiServiceCache.get().getEmployerSubscribedList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", do_token);
    }
}
