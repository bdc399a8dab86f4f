// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): one message: its parts, sender, time (seconds) and state; it belongs to the conversation it was sent to.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long lastId;

    private final long uniqueId;
    private final List<TIMElem> elems = new ArrayList<>();
    private String sender = "";
    private String senderNickname = "";
    private boolean self = true;
    private long timestamp;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;
    /** Sequence number at the chat server, 0 until the server has taken the message. */
    long seq;

    public TIMMessage() {
        synchronized (TIMMessage.class) {
            uniqueId = ++lastId;
        }
        timestamp = System.currentTimeMillis() / 1000;
    }

    /** Returns 0 when added, 1 for a null part. */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    List<TIMElem> elems() {
        return elems;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public long timestamp() {
        return timestamp;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return conversation == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : conversation.recvOpt;
    }

    /** Deletes the message from its conversation's local store. */
    public boolean remove() {
        if (conversation == null || !conversation.removeMessage(this)) return false;
        status = TIMMessageStatus.HasDeleted;
        return true;
    }

    public TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(uniqueId);
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.getMsgUniqueId() == uniqueId;
    }

    /** A message fetched from the chat server: its sequence number there and its time (seconds). */
    void arrived(long seq, long time) {
        this.seq = seq;
        this.timestamp = time;
        this.status = TIMMessageStatus.SendSucc;
    }

    void stamp(String sender, String senderNickname, boolean self) {
        this.sender = sender == null ? "" : sender;
        this.senderNickname = senderNickname == null ? "" : senderNickname;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
