/*
 * Callbacks a chat screen implements: input actions for photos, capture, files, transfers, red
 * packets, text and voice, then send results for IM messages, and display of messages, drafts and
 * revoked messages.
 */
package com.calderio.imcomponent.mvp.view;

import com.calderio.imcomponent.bean.GroupIdName;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface ChatView {
    /**
     * 初始化发送图片
     */
    void sendPhoto();

    /**
     * 初始化拍摄
     * aphoto
     */
    void sendImage();

    /**
     * 拍摄
     * video
     */
    void videoAction();

    /**
     * 发送文件
     */
    void sendFile();

    /**
     * 转账
     */
    void sendTranfer();

    /**
     * 发红包
     */
    void sendRedpack();

    /**
     * 是 正在发送消息请稍等 还是 消息已到达服务器
     */
    void sending();

    void sendText();

    void startSendVoice();

    /**
     * Gets the recorded length and the path of the audio file.
     */
    void endSendVoice(final float recordTime, String file_path);

    void cancelSendVoice();

    void sendVideo(String file);

    void onSendMessageSuccess(TIMMessage msg);

    /**
     * code and desc give the failure reported for msg.
     */
    void onSendMessageFail(int code, String desc, TIMMessage msg);
    void onGroupInfoUpdate(GroupIdName groupInfo);
    /**
     * 显示消息
     */
    void showMessage(TIMMessage message);

    /**
     * Batch form of showMessage for several messages.
     */
    void showMessage(List<TIMMessage> messages);

    void clearAllMessage();

    void showDraft(TIMMessageDraft draft);

    void showRevokeMessage(TIMMessageLocator locator);

}
