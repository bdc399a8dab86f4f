// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): identifies one message (for recall).
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    private final long msgUniqueId;

    public TIMMessageLocator(long msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }
}
