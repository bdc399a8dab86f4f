/*
 * Callbacks for a conversation list screen: a refresh, an update from one message, a full
 * replacement from a conversation list, and changes to group entries.
 */
package com.calderio.imcomponent.mvp.view;

import com.calderio.imcomponent.bean.GroupIdName;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public interface ConversationView {

    /**
     * 刷新会话
     */
    void refresh();

    /**
     * 刷新一个用户的会话
     */
    void updateMessage(TIMMessage message, boolean isMe);

    /**
     * 用于刷新全部消息
     */
    void updateAll(List<TIMConversation> timConversationList);

    /**
     * 用于独立获取一个群组的信息
     */
    void updateGroupInfo(GroupIdName idName);

    void adddGroupMessage(GroupIdName groupInfo);

    void onConversationSuccess(List<TIMConversation> conversations);
    void removeConversation(GroupIdName groupInfo);

}
