package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;

/**
 * Something another member did to the viewer's posts or profile: type "like" (with its
 * emoticon), "comment" (with its text) or "follow".
 */
public class NewsFeedActivityBean implements Serializable {
    public String id;
    public String type;
    public String member_id;
    public String member_name;
    public String news_feed_avatar;
    public String news_feed_id;
    /** The post's first picture, empty for a text post. */
    public String news_feed_image;
    public String news_feed_description;
    public String content;
    public int emoticon_id;
    /** Seconds since the epoch. */
    public String created_at;
}
