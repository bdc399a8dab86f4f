// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): a member named in a group notice.
package com.tencent.imsdk;

public class TIMGroupTipsElemMemberInfo {
    private final String identifier;

    public TIMGroupTipsElemMemberInfo(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
