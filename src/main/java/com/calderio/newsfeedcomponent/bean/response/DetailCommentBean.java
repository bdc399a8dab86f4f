package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a post's comments.
 */
public class DetailCommentBean implements Serializable {
    public int count;
    public List<CommentListBean> list;

    public static class CommentListBean implements Serializable {
        public String id;
        public String member_id;
        public String member_name;
        public String news_feed_avatar;
        public String body;
        /** The member answered to, empty for a comment on the post. */
        public String to_member_name;
        public String created_at;
    }
}
