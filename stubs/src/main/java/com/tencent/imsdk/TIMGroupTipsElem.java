// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): a group notice: what changed in which group, and who.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String groupId;
    private final String groupName;
    private final long memberNum;
    private final List<String> userList;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId, String groupName, long memberNum, List<String> userList) {
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberNum = memberNum;
        this.userList = userList == null ? new ArrayList<>() : userList;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public List<String> getUserList() {
        return userList;
    }

    public List<TIMGroupTipsElemMemberInfo> getMemberInfoList() {
        List<TIMGroupTipsElemMemberInfo> list = new ArrayList<>();
        for (String user : userList) list.add(new TIMGroupTipsElemMemberInfo(user));
        return list;
    }

    /** Changed group fields; the notices built here carry the name only. */
    public List<String> getGroupInfoList() {
        List<String> list = new ArrayList<>();
        if (tipsType == TIMGroupTipsType.ModifyGroupInfo) list.add(groupName);
        return list;
    }
}
