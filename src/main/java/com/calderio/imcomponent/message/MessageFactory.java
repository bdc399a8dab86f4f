/*
 * Turns one SDK message into the row object the chat list draws, choosing the class from the type
 * of the message's first element only, so later elements never affect the choice. A custom
 * element's data is read as UTF-8 JSON, and its integer "userAction" picks among the custom
 * classes. Returns null for a null message, for a message with no elements, or for a first element
 * of any other type.
 */
package com.calderio.imcomponent.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;

import org.json.JSONObject;

/**
 * Builds the chat row class for an SDK message from the kind of its first part; custom parts are
 * told apart by their "userAction". Returns null for messages it cannot show.
 */
public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage message) {
        // A null or empty message has no element 0 to inspect, so it yields null rather than
        // failing in getElement.
        if (message == null || message.getElementCount() == 0) return null;
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMTextElem) return new TextMessage(message);
        if (elem instanceof TIMImageElem) return new ImageMessage(message);
        if (elem instanceof TIMSoundElem) return new VoiceMessage(message);
        if (elem instanceof TIMVideoElem) return new VideoMessage(message);
        if (elem instanceof TIMFileElem) return new FileMessage(message);
        if (elem instanceof TIMCustomElem) {
            // Stays -1 when the data is not JSON, lacks "userAction" or holds no int there,
            // because the exception below is swallowed.
            int userAction = -1;
            try {
                userAction = new JSONObject(new String(((TIMCustomElem) elem).getData(), "UTF-8")).getInt("userAction");
            } catch (Exception ignored) {
            }
            if (userAction == CustomEAngbaoMessage.TYPE_EANGBAO) return new CustomEAngbaoMessage(message);
            if (userAction == CustomTransferMessage.TYPE_TRANSFER) return new CustomTransferMessage(message);
            if (userAction == CustomEAngbaoReceiveMessage.TYPE_EANGBAO_RECEIVE) return new CustomEAngbaoReceiveMessage(message);
            if (userAction == CustomPartTimeMessage.TYPE_PARTTIME) return new CustomPartTimeMessage(message);
            if (userAction == CustomFullTimeMessage.TYPE_FULLTIME) return new CustomFullTimeMessage(message);
            if (userAction == CustomPromotionMessage.TYPE_PROMOTION) return new CustomPromotionMessage(message);
            if (userAction == CustomRewardsMessage.TYPE_REWARDS) return new CustomRewardsMessage(message);
            if (userAction == CustomJobTipsMessage.TYPE_JOBTIPS) return new CustomJobTipsMessage(message);
            // Any action that matches none of the constants above falls back to
            // CustomTypingMessage, so a custom first element always yields a row.
            return new CustomTypingMessage(message);
        }
        return null;
    }
}
