/*
 * Turns group-screen inputs into request parameters for the group API and returns the Observable
 * from the matching NewsFeedApiServiceCache.get() method. Each method builds a fresh HashMap, puts
 * required keys unconditionally and optional keys only when TextUtils.isEmpty is false, meaning
 * not null and not zero length. It then sends the map with the form-urlencoded content type, the
 * v12 Accept type and the caller's auth value. The class keeps no state, so the methods can be
 * called in any order. Both feed methods cut the last character off exclude_id and log their
 * parameter maps before sending.
 */
package com.calderio.newsfeedcomponent.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseBean;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseData;
import com.calderio.newsfeedcomponent.bean.response.GroupListResponseData;
import com.calderio.newsfeedcomponent.bean.response.GroupLocationResponseData;
import com.calderio.newsfeedcomponent.bean.response.GroupMemberResponseData;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedListResponseData;
import com.calderio.newsfeedcomponent.http.NewsFeedApiServiceCache;
import com.calderio.router.bean.GroupDetailResponseData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class GroupModel {
    //获取群组列表
    public Observable<BaseBean<GroupListResponseData>> getGroupList(String groupName,
                                                                    String category, int curPage,
                                                                    int page_size, String auth) {
        HashMap<String, String> paramHash = new HashMap<>();
        if (!TextUtils.isEmpty(groupName)) {
            paramHash.put("keyword", groupName);
        }
        // A category of "0" is dropped just like an empty one, so "0" means no category filter
        // here; getPeopleGroupList below has no such check and would send "0" as category_id.
        if (!TextUtils.isEmpty(category) && !category.equals("0")) {
            paramHash.put("category_id", category);
        }
        // Paging values are sent as decimal strings, e.g. curPage 2 and page_size 20 become
        // cur_page "2" and page_size "20".
        paramHash.put("cur_page", String.valueOf(curPage));
        paramHash.put("page_size", String.valueOf(page_size));

        return NewsFeedApiServiceCache.get().getGroupList(paramHash, "application/x-www-form-urlencoded",

                "application/x.yyjobs-api.v12+json", auth);
    }

    //获取更多关于人群的群组
    public Observable<BaseBean<GroupListResponseData>> getPeopleGroupList(String memberId,
                                                                          String groupName,
                                                                          String category,
                                                                          int curPage, int page_size,
                                                                          String auth) {
        HashMap<String, String> paramHash = new HashMap<>();
        // member_id is put unconditionally, so a null memberId is stored as a null map value
        // rather than being left out.
        paramHash.put("member_id", memberId);
        if (!TextUtils.isEmpty(groupName)) {
            paramHash.put("keyword", groupName);
        }
        if (!TextUtils.isEmpty(category)) {
            paramHash.put("category_id", category);
        }
        paramHash.put("cur_page", String.valueOf(curPage));
        paramHash.put("page_size", String.valueOf(page_size));

        // Same headers as getGroupList but a different service method, so the member scope is
        // decided by that endpoint together with member_id.
        return NewsFeedApiServiceCache.get().getPeopleGroupList(paramHash,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", auth);
    }

    //获取群组首页数据
    public Observable<GroupCategoryResponseBean> getGroupIndex(String auth) {

        // Sends headers only, and the result type is GroupCategoryResponseBean itself rather than
        // a BaseBean wrapper.
        return NewsFeedApiServiceCache.get().getGroupIndex("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", auth);
    }

    //获取群组类别
    public Observable<BaseBean<List<GroupCategoryResponseData>>> getGroupCategory(String auth) {
        return NewsFeedApiServiceCache.get().getGroupCategory("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", auth);
    }

    //获取群组详情
    public Observable<BaseBean<GroupDetailResponseData>> getGroupDetail(String groupId,
                                                                        String auth) {
        // group_id is the only parameter, put even when groupId is null.
        HashMap<String, String> param = new HashMap<>();
        param.put("group_id", groupId);
        return NewsFeedApiServiceCache.get().getGroupDetail(param, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", auth);
    }

    //加入群组
    public Observable<BaseBean<Object>> joinGroup(String groupId, String password, String auth) {
        HashMap<String, String> paramHash = new HashMap<>();
        paramHash.put("group_id", groupId);
        // The password key is present only when a non-empty password was given, so an empty string
        // and null both produce a request with group_id alone.
        if (!TextUtils.isEmpty(password)) {
            paramHash.put("password", password);
        }
        return NewsFeedApiServiceCache.get().joinGroup(paramHash, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", auth);
    }

    //退出群组
    public Observable<BaseBean<Object>> exitGroup(String groupId, String auth) {
        HashMap<String, String> paramHash = new HashMap<>();
        paramHash.put("group_id", groupId);
        return NewsFeedApiServiceCache.get().exitGroup(paramHash, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", auth);
    }

    //将用户设为管理员 或 从管理员中移除
    public Observable<BaseBean<Boolean>> makeOrRemoveGroupAdmin(
            String groupId,
            String role,
            String memberId,
            String auth) {
        HashMap<String, String> paramHash = new HashMap<>();
        paramHash.put("group_id", groupId);
        // role is passed through untouched; this method does not check it, so whether the call
        // makes or removes an admin depends on the value the caller sends.
        paramHash.put("role", role);
        paramHash.put("member_id", memberId);
        return NewsFeedApiServiceCache.get().makeOrRemoveGroupAdmin(paramHash,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", auth);
    }

    //将用户移出群组
    public Observable<BaseBean<Boolean>> removeFromGroup(
            String groupId,
            String memberId,
            String auth) {
        HashMap<String, String> paramHash = new HashMap<>();
        paramHash.put("group_id", groupId);
        paramHash.put("member_id", memberId);
        // Like makeOrRemoveGroupAdmin, both ids are put without checks and the Boolean result
        // comes from the server.
        return NewsFeedApiServiceCache.get().removeFromGroup(paramHash, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", auth);
    }

    //获取群组成员
    public Observable<BaseBean<List<GroupMemberResponseData>>> getGroupMember(
            String groupId,
            String keyword,
            String auth) {
        HashMap<String, String> paramHash = new HashMap<>();
        paramHash.put("group_id", groupId);
        // keyword narrows the member list only when non-empty; otherwise the map holds just
        // group_id.
        if (!TextUtils.isEmpty(keyword)) {
            paramHash.put("keyword", keyword);
        }
        return NewsFeedApiServiceCache.get().getGroupMember(paramHash, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json", auth);
    }

    //获取群组推荐的帖子数据
    public Observable<BaseBean<NewsFeedListResponseData>> getNewsFeedList(
            String exclude_id,
            String size,
            String sort,
            String group_id,
            String member_id,
            String keyword,
            String resources_type,
            String auth) {
        // The map is built in this order: trim exclude_id, put exclude_id, size and sort, add the
        // optional filters, log, then send.
        HashMap<String, String> paramHash = new HashMap<>();

        //去掉末尾的分隔符
        if(!TextUtils.isEmpty(exclude_id)){
            // exclude_id must arrive with one trailing separator, because exactly one character is
            // removed by length, e.g. "12,34," becomes "12,34". A null or empty value skips the
            // cut and is put as it stands.
            exclude_id = exclude_id.substring(0,exclude_id.length()-1);
        }

        // exclude_id, size and sort are always present in the map, even when null, while the four
        // keys below appear only when non-empty.
        paramHash.put("exclude_id", exclude_id);
        paramHash.put("size", size);
        paramHash.put("sort", sort);
        if (!TextUtils.isEmpty(group_id)) {
            paramHash.put("group_id", group_id);
        }
        if (!TextUtils.isEmpty(member_id)) {
            paramHash.put("member_id", member_id);
        }
        if (!TextUtils.isEmpty(keyword)) {
            paramHash.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(resources_type)) {
            paramHash.put("resources_type", resources_type);
        }

        // The full parameter map is written through YYLogUtils.e before the request is made.
        YYLogUtils.e("getNewsFeedList params="+paramHash.toString());

        return NewsFeedApiServiceCache.get().getNewsFeedList(
                paramHash,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json",
                auth);
    }

    //获取群组内部推荐的帖子数据
    public Observable<BaseBean<NewsFeedBean>> getGroupDetailNewsFeedList(
            String exclude_id,
            String size,
            String sort,
            String group_id,
            String member_id,
            String keyword,
            String resources_type,
            String auth) {
        // Builds the same map as getNewsFeedList, with the same trailing-character cut on
        // exclude_id, but calls a different endpoint and expects NewsFeedBean instead of
        // NewsFeedListResponseData.
        HashMap<String, String> paramHash = new HashMap<>();
        //去掉末尾的分隔符
        if(!TextUtils.isEmpty(exclude_id)){
            // Same rule as above: exactly one trailing separator is expected, so "7,8," is sent as
            // "7,8".
            exclude_id = exclude_id.substring(0,exclude_id.length()-1);
        }

        paramHash.put("exclude_id", exclude_id);
        paramHash.put("size", size);
        paramHash.put("sort", sort);
        if (!TextUtils.isEmpty(group_id)) {
            paramHash.put("group_id", group_id);
        }
        if (!TextUtils.isEmpty(member_id)) {
            paramHash.put("member_id", member_id);
        }
        if (!TextUtils.isEmpty(keyword)) {
            paramHash.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(resources_type)) {
            paramHash.put("resources_type", resources_type);
        }
        YYLogUtils.e("getGroupDetailNewsFeedList params="+paramHash.toString());
        return NewsFeedApiServiceCache.get().getGroupDetailNewsFeedList(
                paramHash,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json",
                auth);
    }

    //获取地点列表
    public Observable<BaseBean<List<GroupLocationResponseData>>> getLocationData(String auth) {
        // Sends no parameters, only the three headers.
        return NewsFeedApiServiceCache.get().getLocationData(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json",
                auth);
    }
}
