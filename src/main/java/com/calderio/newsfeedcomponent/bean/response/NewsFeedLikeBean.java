package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;

/**
 * A post's counts after a like or a share; is_like 1 when the viewer now likes it.
 */
public class NewsFeedLikeBean implements Serializable {
    public int is_like;
    public int emoticon_id;
    public int likes_count;
    public int comments_count;
    public int share_count;
    /** The text to share (a link to the post). */
    public String share_content;
}
