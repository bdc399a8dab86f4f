package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of followers (count = all followers) and the follow counts.
 */
public class FansList implements Serializable {
    public int count;
    public List<FansBean> list;
    public NewsFeedFollowCount relationCount;

    public static class FansBean implements Serializable {
        public String fans_id;
        public int fans_follows;
        /**
         * Not empty when the follower is followed back.
         */
        public String friend;
        public FansDetail fans_detail;
    }

    public static class FansDetail implements Serializable {
        public String member_name;
        public String nick_name;
        public String member_avatar;
    }
}
