package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * A chat group: its info for the current user and its members.
 */
public class GroupDetail implements Serializable {
    public int count;
    public InfoBean info;
    public List<MemberBean> data;

    public static class InfoBean implements Serializable {
        public String group_id;
        public String group_name;
        public String member_id;
        /**
         * 1 = the user muted the group's notifications.
         */
        public int is_mute;
        /**
         * 2 = the current user owns the group.
         */
        public int role;
    }

    public static class MemberBean implements Serializable {
        /**
         * Negative ids are the add (-1) and remove (-2) buttons of the member grid.
         */
        public int id;
        public String member_id;
        public String member_name;
        public String news_feed_avatar;
        public int follows;
        public int role;
        public boolean isCheck;

        public MemberBean() {
        }

        public MemberBean(int id, int role) {
            this.id = id;
            this.role = role;
        }
    }
}
