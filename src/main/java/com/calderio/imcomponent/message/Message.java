package com.calderio.imcomponent.message;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

/**
 * A chat row built around one SDK message. Own messages are drawn in the right-hand bubble, the
 * others' in the left-hand one.
 */
public abstract class Message {

    protected TIMMessage message;

    /**
     * True when this message starts a new time block: it is the first one, or more than 5 minutes
     * after the message before it.
     */
    protected boolean hasTime;

    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * Fills the row of the chat list with this message.
     */
    public abstract void showMessage(ChatRVAdapter.ViewHolder viewHolder, Context context, boolean isShow);

    /**
     * Short text of the message for the conversation list and notifications.
     */
    public abstract String getSummary();

    /**
     * Saves the message's file, where it has one.
     */
    public abstract void save();

    /**
     * Shows the sender's side of the row (with the sender's name in group chats), hides the other
     * side and the system line, and returns that side's bubble.
     */
    public FrameLayout getBubbleView(ChatRVAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(View.GONE);
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessage;
        }
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        if (isC2C()) {
            viewHolder.sender.setVisibility(View.GONE);
        } else {
            viewHolder.sender.setVisibility(View.VISIBLE);
            String name = message.getSenderNickname();
            viewHolder.sender.setText(CheckUtil.isEmpty(name) ? getSender() : name);
        }
        return viewHolder.leftMessage;
    }

    /**
     * Empties the bubble of a recycled row and gives it back its plain background.
     */
    public void clearView(ChatRVAdapter.ViewHolder viewHolder) {
        FrameLayout bubble = getBubbleView(viewHolder);
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
        bubble.setBackground(CommUtils.getDrawable(isSelf() ? R.drawable.shape_chat_round_right_bg : R.drawable.shape_chat_round_left_bg));
    }

    /**
     * Own messages show a spinner while sending, the error icon when sending failed and the
     * description set by setDesc.
     */
    public void showStatus(ChatRVAdapter.ViewHolder viewHolder) {
        viewHolder.left_sending.setVisibility(View.GONE);
        TIMMessageStatus status = message.status();
        viewHolder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
        if (isSelf() && !CheckUtil.isEmpty(desc)) {
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(desc);
        } else {
            viewHolder.rightDesc.setVisibility(View.GONE);
        }
    }

    /**
     * A recalled message shows only the system line saying so; returns true in that case.
     */
    public boolean checkRevoke(ChatRVAdapter.ViewHolder viewHolder) {
        String summary = getRevokeSummary();
        if (summary == null) return false;
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setCompoundDrawables(null, null, null, null);
        viewHolder.systemMessage.setText(summary);
        return true;
    }

    /**
     * The "recalled" line, or null when the message was not recalled.
     */
    public String getRevokeSummary() {
        if (message.status() != TIMMessageStatus.HasRevoked) return null;
        if (isSelf()) return CommUtils.getString(R.string.chat_revoke_self);
        String name = message.getSenderNickname();
        return CommUtils.getContext().getString(R.string.chat_revoke_other, CheckUtil.isEmpty(name) ? getSender() : name);
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public boolean isC2C() {
        return message.getConversation() != null && message.getConversation().getType() == TIMConversationType.C2C;
    }

    public String getSender() {
        return message.getSender() == null ? "" : message.getSender();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Deletes the message from its conversation.
     */
    public void remove() {
        message.remove();
    }

    /**
     * Decides the time block against the message shown before this one (null for the first).
     */
    public void setHasTime(TIMMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300;
    }
}
