/*
 * Builds the form parameters for each red packet request. It passes them to the shared
 * PartTimeApiServiceCache service together with the form content type, a versioned API media type
 * and the login token.
 */
package com.sollerex.component_parttime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.sollerex.component_parttime.bean.response.RedPacketResponseData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * E-angbao (red packet) bonuses of part-time jobs.
 */
public class RedPacketModel {

    /**
     * One page of the user's red packets (red-packet/list).
     */
    public Observable<BaseBean<PageInfo<RedPacketResponseData>>> getRedPacketList(int curPage, int pageSize, String loginAuth) {
        Map<String, String> params = new HashMap<>();
        // Page values are sent as decimal strings; for example, curPage 2 becomes "2".
        params.put("cur_page", curPage + "");
        params.put("page_size", pageSize + "");
        return PartTimeApiServiceCache.get().getRedPacketList(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json", loginAuth);
    }

    /**
     * Singapore: all the user's red packets at once, grouped (red-packet/list).
     */
    public Observable<BaseBean<List<RedPacketResponseData>>> getSingaporeRedPacketList(String loginAuth) {
        // The map is empty: this call sends no paging and asks for API version 17 instead of 13,
        // which the paged list and detail calls use.
        Map<String, String> params = new HashMap<>();
        return PartTimeApiServiceCache.get().getSingaporeRedPacketList(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", loginAuth);
    }

    /**
     * A won prize packet (red-packet/prize/detail).
     */
    public Observable<BaseBean<com.sollerex.component_parttime.bean.response.PartJobEAngbaoDetailResponseData>> getRedPacketDetail(String id, String loginAuth) {
        Map<String, String> params = new HashMap<>();
        // id is put as given; a null id is still stored, since HashMap accepts null values.
        params.put("id", id);
        return PartTimeApiServiceCache.get().getRedPacketDetail(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json", loginAuth);
    }
}
