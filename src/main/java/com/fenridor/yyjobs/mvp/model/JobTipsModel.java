/*
 * Builds requests for job-tip articles and hands them to the shared API service, returning RxJava
 * observables that do nothing until the caller subscribes. The listing, detail, category, like,
 * share and comment calls each send the form content type and a versioned Accept value. Some calls
 * collect these into a header map, while others pass them as separate arguments. The class holds
 * no state, so its methods can be called in any order.
 */
package com.fenridor.yyjobs.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.fenridor.yyjobs.entity.JobsTipsCategory;
import com.fenridor.yyjobs.entity.JobsTipsResult;
import com.fenridor.yyjobs.http.ApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobTipsModel {
    public JobTipsModel() {
    }

    /**
     * The page number is sent as text with a fixed page size of 10. The keyword and category_id
     * keys are left out entirely when their values are empty.
     */
    public Observable<BaseBean<JobsTipsResult>> getJobsTips(final String encrypt, final int page, final String categoryId, final String keyword) {
        Map<String, String> stringMap = new HashMap();
        stringMap.put("cur_page", page + "");
        stringMap.put("page_size", "10");
        if (!CheckUtil.isEmpty(keyword))
            stringMap.put("keyword", keyword);
        if (!CheckUtil.isEmpty(categoryId))
            stringMap.put("category_id", categoryId);

        // Authorization is added only for a non-empty token, and it is sent exactly as given, with
        // no "bearer" prefix.
        Map<String, String> parMap = new HashMap<>();
        parMap.put("Content-Type", "application/x-www-form-urlencoded");
        parMap.put("Accept", "application/x.yyjobs-api.v12+json");
        if (!CheckUtil.isEmpty(encrypt))
            parMap.put("Authorization", encrypt);
        return ApiServiceCache.get().getJobsTips(stringMap, parMap);

    }

    public Observable<BaseBean<List<JobsTipsCategory>>> getJobsTipsCategoryList() {

        return ApiServiceCache.get().getJobsTipsCategoryList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json");

    }

    /**
     * The header map follows the same rules as getJobsTips, with the token added only when
     * non-empty. tipsId travels as its own argument, not inside the map.
     */
    public Observable<BaseBean<JobsTipsResult.TipsBean>> getJobsTipsDetail(String encrypt, String tipsId) {
        Map<String, String> stringMap = new HashMap();
        stringMap.put("Content-Type", "application/x-www-form-urlencoded");
        stringMap.put("Accept", "application/x.yyjobs-api.v12+json");
        if (!CheckUtil.isEmpty(encrypt))
            stringMap.put("Authorization", encrypt);

        return ApiServiceCache.get().getJobsTipsDetail(tipsId,stringMap);
    }

    public Observable<BaseBean<JobTipsAction>> JobTipsLike(String encrypt,String tipsId) {

        return ApiServiceCache.get().JobTipsLike(tipsId,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json",encrypt);

    }

    public Observable<BaseBean<JobTipsAction>> JobTipsShare(String encrypt, String tipsId) {

        return ApiServiceCache.get().JobTipsShare(tipsId,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json",encrypt);

    }

    /**
     * The comment text goes under body and the article id under article_id. Both are put into the
     * map even when null.
     */
    public Observable<BaseBean<JobTipsAction>> JobTipsComment(String encrypt, String tipsId, String content) {

        Map<String, String> stringMap = new HashMap();
        stringMap.put("article_id", tipsId);
        stringMap.put("body", content);
        return ApiServiceCache.get().JobTipsComment(stringMap,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json",encrypt);

    }

}
