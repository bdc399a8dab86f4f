// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): the local IM store: the logged-in user and every conversation, kept in memory; callbacks run on the main thread as the SDK's do.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private String loginUser = "";
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushListener offlinePushListener;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Logs the user in to the local store; an empty id or signature is refused. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            post(() -> callBack.onError(6017, "empty identifier or user signature"));
            return;
        }
        loginUser = identifier;
        post(callBack::onSuccess);
    }

    private static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }

    /** The conversation with that peer, created empty when there is none yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation c = conversations.get(key(type, peer));
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key(type, peer), c);
        }
        return c;
    }

    TIMConversation findConversation(TIMConversationType type, String peer) {
        return conversations.get(key(type, peer));
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    /** Drops the conversation and its messages; false when there was no such conversation. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations.remove(key(type, peer)) != null;
    }

    public void logout(TIMCallBack callBack) {
        loginUser = "";
        post(callBack::onSuccess);
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }
}
