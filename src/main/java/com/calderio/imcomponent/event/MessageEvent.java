package com.calderio.imcomponent.event;

import com.tencent.imsdk.TIMMessage;

import java.util.Observable;

/**
 * Singleton that tells the chat and conversation screens about messages. A null message only
 * means "something changed" (draft, read state, own send).
 */
public class MessageEvent extends Observable {

    private static final MessageEvent instance = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return instance;
    }

    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }
}
