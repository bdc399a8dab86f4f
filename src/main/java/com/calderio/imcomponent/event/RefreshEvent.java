/*
 * Single shared Observable that screens observe to learn that the conversation list must be
 * reloaded; it holds no state of its own.
 */
package com.calderio.imcomponent.event;

import java.util.Observable;

/**
 * Singleton for "reload the conversations" notices.
 */
public class RefreshEvent extends Observable {

    private static final RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return instance;
    }
}
