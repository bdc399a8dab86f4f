package com.calderio.componentservice.commBean;

/**
 * A message sent over the event bus: what happened (code) and its data.
 */
public class EventMessage {
    public int code;
    public Object data;

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
