// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): the logged-in user and every conversation, kept in memory; while logged in it fetches, every 300 ms, the messages that the stand-in chat server holds for the user (TIMServerLink) and hands new ones to the message listeners, and the names of the user's groups; callbacks run on the main thread as the SDK's do.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    /** The names of the user's groups, as the chat server gave them. */
    private final Map<String, String> groupNames = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile String loginUser = "";
    private volatile String userSig = "";
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** One thread talks to the chat server, so sends and fetches keep their order. */
    private final ScheduledExecutorService network = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "im-stand-in");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> syncing;
    /** Server sequence numbers already in the local store, and the highest one fetched. */
    private final Set<Long> knownSeqs = new HashSet<>();
    private volatile long lastSeq;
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
        if (!identifier.equals(loginUser)) {
            conversations.clear();
            groupNames.clear();
            synchronized (knownSeqs) {
                knownSeqs.clear();
                lastSeq = 0;
            }
        }
        loginUser = identifier;
        this.userSig = userSig;
        if (syncing == null) {
            syncing = network.scheduleWithFixedDelay(() -> {
                try {
                    sync();
                } catch (RuntimeException e) {
                    // an unreadable answer is skipped; the next fetch asks again
                }
            }, 0, 300, TimeUnit.MILLISECONDS);
        }
        post(callBack::onSuccess);
    }

    String getUserSig() {
        return userSig;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    void onNetwork(Runnable task) {
        network.execute(task);
    }

    void known(long seq) {
        synchronized (knownSeqs) {
            knownSeqs.add(seq);
        }
    }

    /**
     * Fetches the user's messages that are newer than the last fetched one; those not yet in the
     * local store (sent from elsewhere) are added to their conversations and passed to the
     * listeners on the main thread.
     */
    private void sync() {
        String user = loginUser;
        if (user.isEmpty()) return;
        JSONObject data;
        try {
            data = TIMServerLink.sync(user, userSig, lastSeq);
        } catch (Exception e) {
            return;
        }
        String self = data.optString("user");
        JSONArray groups = data.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            if (g != null) groupNames.put(g.optString("id"), g.optString("name"));
        }
        JSONArray list = data.optJSONArray("messages");
        if (list == null || !user.equals(loginUser)) return;
        List<Object[]> arrived = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            if (m == null) continue;
            long seq = m.optLong("seq");
            synchronized (knownSeqs) {
                lastSeq = Math.max(lastSeq, seq);
                if (!knownSeqs.add(seq)) continue;
            }
            String from = m.optString("from");
            boolean mine = from.equals(self);
            TIMConversationType type = "Group".equals(m.optString("type")) ? TIMConversationType.Group : TIMConversationType.C2C;
            String peer = type == TIMConversationType.Group || mine ? m.optString("to") : from;
            TIMMessage msg = new TIMMessage();
            for (TIMElem elem : TIMServerLink.decode(m.optJSONArray("elems") == null ? new JSONArray() : m.optJSONArray("elems"))) {
                msg.addElement(elem);
            }
            msg.stamp(mine ? user : from, m.optString("nick"), mine);
            msg.arrived(seq, m.optLong("time"));
            arrived.add(new Object[]{type, peer, m.optString("group_name"), msg});
        }
        if (arrived.isEmpty()) return;
        post(() -> {
            if (!user.equals(loginUser)) return;
            List<TIMMessage> msgs = new ArrayList<>();
            for (Object[] a : arrived) {
                TIMConversation c = getConversation((TIMConversationType) a[0], (String) a[1]);
                if (a[0] == TIMConversationType.Group && !((String) a[2]).isEmpty()) c.setGroupName((String) a[2]);
                TIMMessage msg = (TIMMessage) a[3];
                c.receive(msg);
                msgs.add(msg);
            }
            for (TIMMessageListener listener : messageListeners) {
                listener.onNewMessages(msgs);
            }
        });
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

    /** The name the chat server gives the user's group, or null when it gave none (yet). */
    String groupName(String groupId) {
        return groupNames.get(groupId);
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
        userSig = "";
        post(callBack::onSuccess);
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }
}
