// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): one chat (with a user or a group) holding its messages in memory, oldest first, with its draft and unread count.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    TIMGroupReceiveMessageOpt recvOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    private String groupName = "";
    private TIMMessageDraft draft;
    private int readCount;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The group's name as the chat server last gave it, else as its messages carried it. */
    public String getGroupName() {
        if (type != TIMConversationType.Group) return "";
        String known = TIMManager.getInstance().groupName(peer);
        return known != null ? known : groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName == null ? "" : groupName;
    }

    /**
     * Sends the message from the logged-in user through the stand-in chat server: it is kept in
     * this conversation at once (state Sending) and becomes SendSucc when the server has taken it,
     * SendFail (with the server's code) when refused. A message without any part, or a send while
     * nobody is logged in (6014), is refused.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        if (msg == null || msg.getElementCount() == 0) {
            if (msg != null) msg.status = TIMMessageStatus.SendFail;
            TIMManager.post(() -> callBack.onError(6004, "message has no content"));
            return;
        }
        TIMManager manager = TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self.isEmpty()) {
            msg.status = TIMMessageStatus.SendFail;
            TIMManager.post(() -> callBack.onError(6014, "not logged in"));
            return;
        }
        msg.stamp(self, TIMFriendshipManager.getInstance().profileOf(self).getNickName(), true);
        if (msg.conversation != null && msg.conversation != this) msg.conversation.removeMessage(msg);
        msg.conversation = this;
        messages.remove(msg);
        messages.add(msg);
        msg.status = TIMMessageStatus.Sending;
        readCount = messages.size();
        String sig = manager.getUserSig();
        manager.onNetwork(() -> {
            try {
                org.json.JSONObject sent = TIMServerLink.send(self, sig, type, peer, msg);
                manager.known(sent.optLong("seq"));
                TIMManager.post(() -> {
                    msg.arrived(sent.optLong("seq"), sent.optLong("time", msg.timestamp()));
                    callBack.onSuccess(msg);
                });
            } catch (TIMServerLink.Refused e) {
                TIMManager.post(() -> {
                    msg.status = TIMMessageStatus.SendFail;
                    callBack.onError(e.code, e.getMessage());
                });
            } catch (java.io.IOException e) {
                TIMManager.post(() -> {
                    msg.status = TIMMessageStatus.SendFail;
                    callBack.onError(6012, "chat server not reachable: " + e.getMessage());
                });
            }
        });
    }

    /** A message that the chat server brought from someone else (or from the user elsewhere). */
    void receive(TIMMessage msg) {
        msg.conversation = this;
        messages.add(msg);
        if (msg.isSelf()) readCount = messages.size();
    }

    /** Online-only messages (such as "typing") reach only a peer that is online and are not stored. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        if (msg == null || msg.getElementCount() == 0) {
            TIMManager.post(() -> callBack.onError(6004, "message has no content"));
            return;
        }
        String self = TIMManager.getInstance().getLoginUser();
        msg.stamp(self, TIMFriendshipManager.getInstance().profileOf(self).getNickName(), true);
        msg.status = TIMMessageStatus.SendSucc;
        TIMManager.post(() -> callBack.onSuccess(msg));
    }

    /**
     * Up to count messages older than lastMsg (or the newest when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        if (end < 0) end = 0;
        List<TIMMessage> page = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        TIMManager.post(() -> callBack.onSuccess(page));
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Marks every message up to the given one (all when null) as read. */
    public void setReadMessage(TIMMessage msg, TIMCallBack callBack) {
        int idx = msg == null ? messages.size() : messages.indexOf(msg) + 1;
        readCount = Math.max(readCount, idx);
        if (callBack != null) TIMManager.post(callBack::onSuccess);
    }

    public long getUnreadMessageNum() {
        long n = 0;
        for (int i = readCount; i < messages.size(); i++) {
            if (!messages.get(i).isSelf()) n++;
        }
        return n;
    }

    /** Recalls an own sent message; others' messages and unsent ones cannot be recalled. */
    public void revokeMessage(TIMMessage msg, TIMCallBack callBack) {
        if (msg == null || !messages.contains(msg) || !msg.isSelf() || msg.status != TIMMessageStatus.SendSucc) {
            TIMManager.post(() -> callBack.onError(6223, "message cannot be revoked"));
            return;
        }
        msg.status = TIMMessageStatus.HasRevoked;
        TIMManager.post(callBack::onSuccess);
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    /** A null draft clears it. */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    boolean removeMessage(TIMMessage msg) {
        int idx = messages.indexOf(msg);
        if (idx < 0) return false;
        messages.remove(idx);
        if (idx < readCount) readCount--;
        return true;
    }
}
