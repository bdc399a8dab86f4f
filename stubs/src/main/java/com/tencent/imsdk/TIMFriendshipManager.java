// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): user profiles and the blacklist, kept in memory.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Set<String> blackList = new LinkedHashSet<>();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    TIMUserProfile profileOf(String id) {
        String key = id == null ? "" : id;
        TIMUserProfile p = profiles.get(key);
        if (p == null) {
            p = new TIMUserProfile(key);
            profiles.put(key, p);
        }
        return p;
    }

    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        if (ids == null || ids.isEmpty()) {
            TIMManager.post(() -> callBack.onError(6017, "no user id"));
            return;
        }
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : ids) list.add(profileOf(id));
        TIMManager.post(() -> callBack.onSuccess(list));
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        TIMUserProfile p = profileOf(TIMManager.getInstance().getLoginUser());
        TIMManager.post(() -> callBack.onSuccess(p));
    }

    /** Keys: "Tag_Profile_IM_Nick" and "Tag_Profile_IM_Image"; any other key refuses the whole change. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callBack) {
        for (String k : profileMap.keySet()) {
            if (!"Tag_Profile_IM_Nick".equals(k) && !"Tag_Profile_IM_Image".equals(k)) {
                TIMManager.post(() -> callBack.onError(40001, "unknown profile field " + k));
                return;
            }
        }
        TIMUserProfile p = profileOf(TIMManager.getInstance().getLoginUser());
        if (profileMap.containsKey("Tag_Profile_IM_Nick")) p.nickName = String.valueOf(profileMap.get("Tag_Profile_IM_Nick"));
        if (profileMap.containsKey("Tag_Profile_IM_Image")) p.faceUrl = String.valueOf(profileMap.get("Tag_Profile_IM_Image"));
        TIMManager.post(callBack::onSuccess);
    }

    public void addBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        List<TIMFriendResult> results = new ArrayList<>();
        for (String id : ids) {
            blackList.add(id);
            results.add(new TIMFriendResult(id, 0));
        }
        TIMManager.post(() -> callBack.onSuccess(results));
    }

    /** Ids that are not on the blacklist come back with result code 31704. */
    public void deleteBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        List<TIMFriendResult> results = new ArrayList<>();
        for (String id : ids) {
            results.add(new TIMFriendResult(id, blackList.remove(id) ? 0 : 31704));
        }
        TIMManager.post(() -> callBack.onSuccess(results));
    }
}
