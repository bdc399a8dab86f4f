/*
 * Two public string fields, a topic's id and name; serializable.
 */
package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;

/**
 * A feed topic.
 */
public class SearchTopic implements Serializable {
    public String id;
    public String name;
}
