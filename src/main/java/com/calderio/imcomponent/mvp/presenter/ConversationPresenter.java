/*
 * Bridges the Tencent IM SDK conversation list to a ConversationView. It reads conversations and
 * their last messages on request. It also listens to the message, group and refresh event
 * singletons, so pushed changes reach the view. Construction registers the presenter with all
 * three observables, and update() then routes each notification by its source type and payload.
 * Every result is delivered by calling the view rather than through return values, except
 * delConversation's boolean.
 */
package com.calderio.imcomponent.mvp.presenter;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.imcomponent.bean.GroupIdName;
import com.calderio.imcomponent.event.GroupEvent;
import com.calderio.imcomponent.event.MessageEvent;
import com.calderio.imcomponent.event.RefreshEvent;
import com.calderio.imcomponent.mvp.view.ConversationView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ConversationPresenter implements Observer {
    private static final String TAG = ConversationPresenter.class.getSimpleName();
    private ConversationView view;

    public ConversationPresenter(ConversationView view) {
        // Registering on all three singletons is what makes update() receive pushed changes;
        // without it only the pull methods below would reach the view.
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        this.view = view;
    }

    /**
     * 删除会话
     */
    public boolean delConversation(TIMConversationType conversationType, String identify) {
        YYLogUtils.e("删除会话：" + identify);
        // Returns the SDK's boolean result directly; the conversation and its locally stored
        // messages are removed in one call.
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(conversationType, identify);
    }

    /**
     * 获取会话列表
     */
    public void getConversation() {
        //获取会话列表
        List<TIMConversation> conversationList = TIMManager.getInstance().getConversationList();
        // A fresh list is always handed to the view, so a missing or empty SDK list yields an
        // empty result rather than null.
        List<TIMConversation> conversationRet = new ArrayList<>();
        if (!CheckUtil.isEmpty(conversationList)) {
            for (TIMConversation item : conversationList) {
                //去掉系统会话
                if (item.getType() == TIMConversationType.System) {
                    // System conversations are skipped, so the view only ever sees the remaining
                    // conversation types.
                    continue;
                }
                conversationRet.add(item);
            }
        }
        view.onConversationSuccess(conversationRet);
    }

    /**
     * 获取会话消息
     */
    public void getLastMessage(List<TIMConversation> data) {
        for (TIMConversation item : data) {
            TIMMessage lastMsg = item.getLastMsg();
            if (lastMsg != null) {
                // false marks these as existing last messages, unlike the true passed for newly
                // received messages in update(); conversations with no last message are skipped.
                view.updateMessage(lastMsg, false);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        //有新消息
        if (observable instanceof MessageEvent && data == null) {
            // A MessageEvent without a payload is ignored.
            return;
        } else if (observable instanceof MessageEvent && data instanceof TIMMessage) {//收到新消息
            TIMMessage message = (TIMMessage)data;
            view.updateMessage(message, true);
        } else if (observable instanceof GroupEvent) {
            //群信息改变
            GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) data;
            // A GroupEvent payload is cast to NotifyCmd whose data is a GroupIdName; a type other
            // than UPDATE, ADD or DEL matches no case and changes nothing.
            switch (cmd.type) {
                case UPDATE:
                    view.updateGroupInfo((GroupIdName) cmd.data);
                    break;
                case ADD:
                    view.adddGroupMessage((GroupIdName) cmd.data);
                    break;
                case DEL:
                    view.removeConversation((GroupIdName) cmd.data);
                    break;
            }
        } else if (observable instanceof RefreshEvent) {
            //刷新某个会话
            YYLogUtils.w("Conversation收到刷新的事件通知");
        }
    }
}
