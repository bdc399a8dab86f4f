/*
 * Wraps the red-packet endpoints of the cached chat API service, sending a form-urlencoded content
 * type, the v13 accept header and the access token. The Observables are returned unsubscribed.
 */
package com.calderio.imcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.commBean.RedpackStatus;
import com.calderio.imcomponent.http.ChatApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class RedpackModel {

    public Observable<RedpackStatus> getRedpackStatus(String acessToken, String type, String id){
        return ChatApiServiceCache.get().getRedpackStatus(type,id,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json",acessToken);
    }

    public Observable<BaseBean<Boolean>> queryRedpackEnable(String accessToken, String userId, String groupId){
        // Each id is sent only when non-empty: userId under "identify" and groupId under
        // "group_id". If both are empty, the request carries no ids at all.
        Map<String, String> options = new HashMap<>();
        if(!CheckUtil.isEmpty(userId)){
            options.put("identify", userId);
        }
        if(!CheckUtil.isEmpty(groupId)){
            options.put("group_id", groupId);
        }
        return ChatApiServiceCache.get().queryRedpackEnable(options,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json",accessToken);
    }
}
