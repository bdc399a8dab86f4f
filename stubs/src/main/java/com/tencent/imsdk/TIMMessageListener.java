// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): told on the main thread of the messages that reached the logged-in user's chats.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
