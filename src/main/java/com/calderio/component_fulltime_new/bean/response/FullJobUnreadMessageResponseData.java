/*
 * Holds the unread count as an int, unlike the string count on conversation rows.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 全职未读消息数
 */
public class FullJobUnreadMessageResponseData implements Serializable {
    public int unread_count;
}
