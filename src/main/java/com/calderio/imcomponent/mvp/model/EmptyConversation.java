/*
 * Placeholder conversation whose identify is "-1". Every getter returns 0 or null, and navigating
 * or marking as read does nothing. Code that lists conversations can hold one without an SDK
 * conversation behind it.
 */
package com.calderio.imcomponent.mvp.model;

import android.content.Context;

import com.calderio.imcomponent.bean.Conversation;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

public class EmptyConversation extends Conversation {

    private long unreadCount;
    private TIMGroupPendencyItem lastMessage;


    public EmptyConversation() {
        // "-1" is the only identifying value this placeholder carries.
        identify = "-1";
    }

    @Override
    public long getUnreadNum() {
        return 0;
    }

    @Override
    public int getAvatar() {
        return 0;
    }

    @Override
    public String getFaceUrl() {
        return null;
    }

    @Override
    public long getLastMessageTime() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getLastMessageSummary() {
        return null;
    }

    @Override
    public void navToDetail(Context context) {

    }

    @Override
    public void readAllMessage() {

    }
}
