package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;

/**
 * A member the viewer has blocked.
 */
public class BlockingUsers implements Serializable {
    public String member_id;
    public String member_name;
    public String news_feed_avatar;
}
