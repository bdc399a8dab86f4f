/*
 * Reads and saves the language entries of a resume through FullTimeApiServiceCache.get(). The save
 * flattens the list into indexed form fields.
 */
package com.calderio.component_fulltime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.calderio.component_fulltime.bean.AddLanguageBean;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageModel {

    public Observable<BaseBean<List<AddLanguageBean>>> getLanguageList(String token, String resume_id) {
        return FullTimeApiServiceCache.get().getLanguageList(resume_id,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                token);
    }

    /**
     * list must be non-null. An empty list sends only resume_id.
     */
    public Observable<ErrorBean> submitLanguage(String token, String resume_id, List<AddLanguageBean> list) {
        Map<String, String> params = new HashMap<>();
        params.put("resume_id", resume_id);
        // Each entry becomes three indexed keys, so two languages produce data[0][lang],
        // data[0][spoken], data[0][written], data[1][lang], and so on. The spoken and written
        // values are turned into strings by concatenation.
        for (int i = 0; i < list.size(); i++) {
            AddLanguageBean languageBean = list.get(i);
            params.put("data[" + i + "][lang]", languageBean.lang);
            params.put("data[" + i + "][spoken]", languageBean.spoken + "");
            params.put("data[" + i + "][written]", languageBean.written + "");
        }
        return FullTimeApiServiceCache.get().submitLanguage(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                token);
    }

}
