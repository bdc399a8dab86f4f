package com.calderio.newsfeedcomponent.bean.response;

import com.calderio.componentservice.commBean.NewsFeedFollowCount;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the members the viewer follows, and the follow counts.
 */
public class FollowList implements Serializable {
    public int count;
    public List<FollowBean> list;
    public NewsFeedFollowCount relationCount;

    public static class FollowBean implements Serializable {
        public String fans_id;
        /** The followed member. */
        public String fans_to_id;
        /** Not empty when the followed member follows back. */
        public String friend;
        public FollowDetailBean follow_detail;

        public static class FollowDetailBean implements Serializable {
            public String member_name;
            public String nick_name;
            public String member_avatar;
        }
    }
}
