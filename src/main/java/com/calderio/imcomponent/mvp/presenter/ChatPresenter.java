/*
 * Presenter for one conversation, looked up through the SDK by type and peer id when it is built.
 * start registers it with the message and group event buses, reloads the newest history page and
 * shows any draft. stop unregisters it; without stop the presenter stays registered and keeps
 * pushing to the view. History paging is guarded by two flags, so only one request runs at a time
 * and older pages stop after a short page. Sends, recalls and draft changes post a null
 * new-message event for other observers. update forwards to the view only events that belong to
 * this conversation or its group.
 */
package com.calderio.imcomponent.mvp.presenter;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.imcomponent.bean.GroupIdName;
import com.calderio.imcomponent.event.GroupEvent;
import com.calderio.imcomponent.event.MessageEvent;
import com.calderio.imcomponent.mvp.view.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Chat logic of one conversation: loads its history page by page, sends, recalls, keeps the draft
 * and the read state, and passes new messages of this conversation to the view.
 */
public class ChatPresenter implements Observer {

    /**
     * Messages per history page.
     */
    private static final int LAST_MESSAGE_NUM = 20;

    private final ChatView view;
    private final TIMConversation conversation;
    /**
     * Set before each page request and cleared in both callbacks, so repeated scroll triggers
     * produce only one request at a time.
     */
    private boolean isGettingMessage = false;
    /**
     * Cleared when a page comes back short, so reaching the top again asks for nothing.
     */
    private boolean hasMoreMessage = true;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /**
     * Starts listening, (re)loads the newest page and shows the saved draft.
     */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        // The list is emptied and hasMoreMessage reset before loading, so a restart shows a fresh
        // newest page instead of appending to the old one.
        view.clearAllMessage();
        hasMoreMessage = true;
        getMessage(null);
        if (conversation.hasDraft()) {
            view.showDraft(conversation.getDraft());
        }
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Loads the page before the given message (the newest page for null).
     */
    public void getMessage(TIMMessage message) {
        // A null anchor, which asks for the newest page, is allowed even after history ran out;
        // hasMoreMessage blocks only requests for older pages.
        if (isGettingMessage || (message != null && !hasMoreMessage)) return;
        isGettingMessage = true;
        conversation.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                isGettingMessage = false;
                YYLogUtils.e("get message error" + s);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                isGettingMessage = false;
                // Example: a page of 20 keeps paging on, while a page of 7 marks the start of
                // history. A last page of exactly 20 still allows one more request, which then
                // returns fewer.
                hasMoreMessage = timMessages.size() >= LAST_MESSAGE_NUM;
                view.showMessage(timMessages);
            }
        });
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The message handed in, not one from the SDK, is passed back with the error code
                // and text.
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
                // The conversation list refreshes its last message.
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
    }

    /**
     * Sends a notice that is not kept in the history (typing).
     */
    public void sendOnlineMessage(final TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                YYLogUtils.e("send online message error" + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
            }
        });
    }

    public void revokeMessage(final TIMMessage message) {
        conversation.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // A failed recall only shows the SDK's description as a toast; the view is not
                // told.
                ToastUtils.get().makeText(CommUtils.getContext(), s);
            }

            @Override
            public void onSuccess() {
                view.showRevokeMessage(message.getMessageLocator());
                // Posts the same refresh event as a successful send, because the conversation's
                // last message changed.
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
    }

    /**
     * Keeps the parts of the message as the conversation's draft; null clears it.
     */
    public void saveDraft(TIMMessage message) {
        // The old draft is cleared first, so a null or element-less message leaves the
        // conversation with no draft.
        conversation.setDraft(null);
        if (message != null && message.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            // Elements are added in order, and TextMessage's draft constructor reads them back in
            // the same order.
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
            conversation.setDraft(draft);
        }
        MessageEvent.getInstance().onNewMessage(null);
    }

    public void readMessages() {
        conversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                YYLogUtils.w("set read message error" + s);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent && data instanceof TIMMessage) {
            // Messages sent elsewhere (job, reward and promotion cards) to this conversation.
            TIMMessage msg = (TIMMessage) data;
            TIMConversation c = msg.getConversation();
            // Only a message whose conversation has the same type and peer as this one is shown,
            // and it is marked read at once.
            if (c != null && c.getType() == conversation.getType() && c.getPeer().equals(conversation.getPeer())) {
                view.showMessage(msg);
                readMessages();
            }
        } else if (observable instanceof GroupEvent && data instanceof GroupEvent.NotifyCmd) {
            GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) data;
            // Only UPDATE notices whose data is a GroupIdName with this conversation's peer as
            // group id reach the view.
            if (cmd.type == GroupEvent.NotifyType.UPDATE && cmd.data instanceof GroupIdName
                    && conversation.getPeer().equals(((GroupIdName) cmd.data).groupId)) {
                view.onGroupInfoUpdate((GroupIdName) cmd.data);
            }
        }
    }
}
