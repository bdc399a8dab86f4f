// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): state of a message.
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted, HasRevoked
}
