// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): the logged-in user's settings in a group.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

public class TIMGroupSelfInfo {
    private final TIMGroupReceiveMessageOpt recvOpt;

    public TIMGroupSelfInfo(TIMGroupReceiveMessageOpt recvOpt) {
        this.recvOpt = recvOpt;
    }

    public TIMGroupReceiveMessageOpt getRecvOpt() {
        return recvOpt;
    }
}
