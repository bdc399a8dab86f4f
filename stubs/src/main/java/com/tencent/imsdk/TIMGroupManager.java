// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): groups as held in memory: a group is known once it has a conversation; its members are the logged-in user and everyone who wrote in it.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMConversation c = TIMManager.getInstance().findConversation(TIMConversationType.Group, groupId);
        if (c == null) {
            TIMManager.post(() -> callBack.onError(10010, "group " + groupId + " does not exist"));
            return;
        }
        Set<String> ids = new LinkedHashSet<>();
        ids.add(TIMManager.getInstance().getLoginUser());
        for (TIMMessage m : c.messages) ids.add(m.getSender());
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String id : ids) list.add(new TIMGroupMemberInfo(id));
        TIMManager.post(() -> callBack.onSuccess(list));
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> callBack) {
        TIMConversation c = TIMManager.getInstance().findConversation(TIMConversationType.Group, groupId);
        if (c == null) {
            TIMManager.post(() -> callBack.onError(10010, "group " + groupId + " does not exist"));
            return;
        }
        TIMGroupSelfInfo info = new TIMGroupSelfInfo(c.recvOpt);
        TIMManager.post(() -> callBack.onSuccess(info));
    }
}
