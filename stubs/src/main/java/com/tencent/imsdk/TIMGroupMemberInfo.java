// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): a member of a group.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;

    TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
