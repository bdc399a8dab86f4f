/*
 * Turns group management actions into calls on the cached chat API service and returns the
 * Observables unsubscribed. Every call sends a form-urlencoded content type, the v13 accept header
 * and the caller's token. Lists of member ids are flattened into indexed form keys.
 */
package com.calderio.imcomponent.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.imcomponent.http.ChatApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupModel {


    /**
     * Members become keys member_id[0], member_id[1] and so on in list order. For ["a","b"] the
     * map holds group_id, member_id[0]=a and member_id[1]=b. An empty list sends only group_id,
     * and a null list throws before any request is made.
     */
    public Observable<BaseBean<Object>>addGroupMember(String token,String groupId,List<String>memberId){

        Map<String,String> map=new HashMap<>();

        map.put("group_id",groupId);
        for(int i=0;i<memberId.size();i++){

            map.put("member_id["+i+"]",memberId.get(i));
        }

        return ChatApiServiceCache.get().addGroupMember(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json", token);
    }

    public Observable<BaseBean<Object>>setGroupAdmin( String token, String groupId, String memberId){

        return ChatApiServiceCache.get().setGroupAdmin(groupId,memberId,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json", token);
    }

    public Observable<BaseBean<Object>>setGroupMute(String token, String groupId){
        return ChatApiServiceCache.get().setGroupMute(groupId,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json", token);
    }

    public Observable<BaseBean<Object>>editGroupName(String token ,String groupId,String groupName){

        return ChatApiServiceCache.get().editGroupName(groupId,groupName,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json", token);
    }

    public Observable<BaseBean<Object>>dismissGroup( String token, String groupId){

        return ChatApiServiceCache.get().dismissGroup(groupId,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json", token);
    }

    /**
     * Always asks for page 1 with from set to "1"; only the page size comes from the caller.
     */
    public Observable<BaseBean<GroupDetail>>getGroupDetail( String token, String groupId,int pageSize){
        Map<String,String> map=new HashMap<>();
        map.put("cur_page","1");
        map.put("page_size",String.valueOf(pageSize));
        map.put("from","1");
        map.put("group_id",groupId);
        return ChatApiServiceCache.get().getGroupDetail(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json", token);
    }

    public Observable<BaseBean<Object>> quitGroup( String token, String groupId){

        return ChatApiServiceCache.get().quitGroup(groupId,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json", token);
    }


    /**
     * Flattens ids into indexed keys the same way addGroupMember does.
     */
    public Observable<BaseBean<Object>>deleteGroupMember( String token, String groupId, List<String>memberId){
        Map<String,String> map=new HashMap<>();

        map.put("group_id",groupId);
        for(int i=0;i<memberId.size();i++){

            map.put("member_id["+i+"]",memberId.get(i));
        }

        return ChatApiServiceCache.get().deleteGroupMember(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json", token);
    }

    /**
     * Sends only the indexed member ids, with no group id or name.
     */
    public Observable<BaseBean<Object>> createGroup(String token, List<String>memberId){
        Map<String,String> map=new HashMap<>();
        for(int i=0;i<memberId.size();i++){
            map.put("member_id["+i+"]",memberId.get(i));
        }
        return ChatApiServiceCache.get().createGroup(map,"application/x-www-form-urlencoded","application/x.yyjobs-api.v13+json", token);
    }


}
