/*
 * Wraps an SDK conversation, either one-to-one or group, for display in the conversation list. The
 * constructor fixes type, identify and name. Summary and time come from the last message, which is
 * set from outside through setLastMessage. When the SDK holds a draft newer than that message, or
 * there is no last message, the draft is shown instead. Unread count and mark-as-read go straight
 * to the SDK conversation.
 */
package com.calderio.imcomponent.mvp.model;

import android.content.Context;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.Conversation;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.TextMessage;
import com.calderio.router.YYRouterService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

/**
 * 正常会话
 * 包括 C2C 和 普通群聊会话
 */
public class NomalConversation extends Conversation{


    private TIMConversation conversation;
    private Message lastMessage;
    public NomalConversation(TIMConversation conversation){
        this.conversation=conversation;
        // A missing SDK type is treated as one-to-one. The type field is therefore non-null here,
        // while getType below still returns the SDK's raw value.
        if(conversation.getType()==null){
            type= TIMConversationType.C2C;
        }else{
            type=conversation.getType();
        }
        identify=conversation.getPeer();

        // One-to-one names start empty; group names come from the SDK. Any other type leaves name
        // unset.
        if(type==TIMConversationType.C2C){
            name="";
        }else if(type==TIMConversationType.Group){
            name=conversation.getGroupName();
        }

    }




    @Override
    public int getAvatar() {
        // Types other than C2C and Group get 0, meaning no drawable.
        switch (type){
            case C2C:
                return R.drawable.iv_profile_defaulthead;
            case Group:
                return R.drawable.im_group_default_icon;
        }
        return 0;
    }


    @Override
    public String getFaceUrl() {
        return faceUrl;
    }


    @Override
    public String getLastMessageSummary() {

        // The draft wins when there is no last message or the draft's timestamp is later. A draft
        // at 200 beats a message at 150 and is shown with the draft prefix. At equal timestamps
        // the message wins.
        if(conversation.hasDraft()){

            TextMessage message=new TextMessage(conversation.getDraft());
            if(lastMessage==null||lastMessage.getMessage().timestamp()<conversation.getDraft().getTimestamp()){
                return CommUtils.getContext().getString(R.string.conversation_draft)+message.getSummary();
            }else{
                return lastMessage.getSummary();
            }

        }
        // Without a draft, a missing last message yields "" rather than null.
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public long getLastMessageTime() {

        // Uses the same draft-versus-message rule as getLastMessageSummary, so the time shown
        // always matches the summary chosen.
        if(conversation.hasDraft()){
            if(lastMessage==null||lastMessage.getMessage().timestamp()<conversation.getDraft().getTimestamp()){
                return conversation.getDraft().getTimestamp();
            }else{
                return lastMessage.getMessage().timestamp();
            }
        }

        // With no draft and no last message the time is 0.
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public String getName() {
        return name;
    }






    public TIMConversationType getType() {
        return conversation.getType();
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }



    @Override
    public long getUnreadNum() {
        // A null SDK conversation reports 0 unread.
        if(this.conversation==null){
            return 0;
        }
        return this.conversation.getUnreadMessageNum();
    }

    @Override
    public void navToDetail(Context context) {
        // Opens the chat only when both identify and type are set; the type is passed as its SDK
        // value along with an empty third argument.
        if(this.identify!=null&&this.type!=null){
            YYRouterService.imComponentService.startIMChatActivity(this.identify, this.type.value(),"");

        }

    }


    @Override
    public void readAllMessage() {
        if(conversation != null){
            // Passes null as the message to setReadMessage. The outcome is only logged, so the
            // caller is not told if it fails.
            conversation.setReadMessage(null, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    YYLogUtils.w("设置已读消息-失败 code: " + code + "|desc: " + desc);
                }
                @Override
                public void onSuccess() {
                    YYLogUtils.w("设置已读的消息-成功");
                }
            });
        }
    }
}
