package com.fenridor.yyjobs.entity;

/**
 * The state of a queue request, as the notification shows it.
 */
public class QueueRequestStateResponseData {
    public String state;
}
