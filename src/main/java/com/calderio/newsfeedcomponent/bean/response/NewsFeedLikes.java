package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the members who liked a post.
 */
public class NewsFeedLikes implements Serializable {
    public int count;
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public String member_id;
        public int emoticon_id;
        /** Not empty when the viewer follows the member. */
        public String follow;
        public MemberBean member;
    }

    public static class MemberBean implements Serializable {
        public String member_name;
        public String news_feed_avatar;
    }
}
