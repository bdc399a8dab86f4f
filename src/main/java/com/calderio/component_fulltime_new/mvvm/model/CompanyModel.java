/*
 * Builds the requests for listing shielded companies, setting a company's shielding status and
 * searching companies, and returns the service's Observables unchanged. Both list calls page
 * twenty results at a time, and all three share the same fixed header values.
 */
package com.calderio.component_fulltime_new.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.component_fulltime_new.bean.response.FullJobCompanySearch;
import com.calderio.component_fulltime_new.http.FullJobApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CompanyModel {

    public Observable<BaseBean<PageInfo<FullJobCompanySearch>>> getCompanyShielding(String authorization, int page){
        Map<String, String> params = new HashMap<>();
        // Pages are sent as strings with a fixed size of 20, so page 3 becomes cur_page="3" and
        // page_size="20".
        params.put("cur_page", page + "");
        params.put("page_size", 20 + "");
        return FullJobApiServiceCache.get().getCompanyShielding(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", authorization);
    }

    public Observable<BaseBean<Object>> setCompanyShielding(String authorization, String id, String status){
        return FullJobApiServiceCache.get().setCompanyShielding(id, status, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", authorization);
    }

    public Observable<BaseBean<PageInfo<FullJobCompanySearch>>> searchCompany(String authorization, String keyword, int page){
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", page + "");
        params.put("page_size", 20 + "");
        // A null or empty keyword leaves the key out, so the request then carries only the two
        // paging keys.
        if(!CheckUtil.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return FullJobApiServiceCache.get().searchCompany(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", authorization);
    }
}
