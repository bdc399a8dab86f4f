package com.calderio.newsfeedcomponent.bean;

import java.io.Serializable;

/**
 * A topic (#name) attached to a post.
 */
public class RemoteTopicBean implements Serializable {
    public String id;
    public String topic_name;
}
