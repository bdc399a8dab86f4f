// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): user profiles (read from and kept on the stand-in chat server through TIMServerLink, on the SDK's network thread) and the blacklist, kept in memory.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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
        synchronized (profiles) {
            return profiles.computeIfAbsent(key, TIMUserProfile::new);
        }
    }

    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        if (ids == null || ids.isEmpty()) {
            TIMManager.post(() -> callBack.onError(6017, "no user id"));
            return;
        }
        TIMManager.getInstance().onNetwork(() -> {
            // When the server cannot be reached, fetch falls back to the profiles kept here, so
            // the callback still gets onSuccess; the Tencent IM SDK reports such a failure through
            // onError.
            List<TIMUserProfile> list = fetch(ids);
            TIMManager.post(() -> callBack.onSuccess(list));
        });
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        TIMManager.getInstance().onNetwork(() -> {
            TIMUserProfile p = fetch(Collections.singletonList(TIMManager.getInstance().getLoginUser())).get(0);
            TIMManager.post(() -> callBack.onSuccess(p));
        });
    }

    /** The profiles of the ids, as the chat server has them (the ones kept here when it cannot be reached). */
    private List<TIMUserProfile> fetch(List<String> ids) {
        TIMManager manager = TIMManager.getInstance();
        try {
            JSONArray found = TIMServerLink.profiles(manager.getLoginUser(), manager.getUserSig(), ids).optJSONArray("profiles");
            for (int i = 0; found != null && i < found.length(); i++) {
                JSONObject o = found.getJSONObject(i);
                synchronized (profiles) {
                    TIMUserProfile p = profileOf(o.optString("id"));
                    p.nickName = o.optString("nick");
                    p.faceUrl = o.optString("face");
                }
            }
        } catch (IOException | JSONException e) {
            // the profiles kept here stand
        }
        List<TIMUserProfile> list = new ArrayList<>();
        synchronized (profiles) {
            for (String id : ids) list.add(profileOf(id));
        }
        return list;
    }

    /** Keys: "Tag_Profile_IM_Nick" and "Tag_Profile_IM_Image"; any other key refuses the whole change. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callBack) {
        // Unlike this stub, the Tencent IM SDK also accepts its other standard profile keys, such
        // as Tag_Profile_IM_Gender.
        for (String k : profileMap.keySet()) {
            if (!"Tag_Profile_IM_Nick".equals(k) && !"Tag_Profile_IM_Image".equals(k)) {
                TIMManager.post(() -> callBack.onError(40001, "unknown profile field " + k));
                return;
            }
        }
        TIMManager manager = TIMManager.getInstance();
        TIMUserProfile p;
        synchronized (profiles) {
            p = profileOf(manager.getLoginUser());
            if (profileMap.containsKey("Tag_Profile_IM_Nick")) p.nickName = String.valueOf(profileMap.get("Tag_Profile_IM_Nick"));
            if (profileMap.containsKey("Tag_Profile_IM_Image")) p.faceUrl = String.valueOf(profileMap.get("Tag_Profile_IM_Image"));
        }
        manager.onNetwork(() -> {
            try {
                TIMServerLink.saveProfile(manager.getLoginUser(), manager.getUserSig(), p.nickName, p.faceUrl);
                TIMManager.post(callBack::onSuccess);
            } catch (TIMServerLink.Refused e) {
                TIMManager.post(() -> callBack.onError(e.code, e.getMessage()));
            } catch (IOException e) {
                TIMManager.post(() -> callBack.onError(6012, e.getMessage()));
            }
        });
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
