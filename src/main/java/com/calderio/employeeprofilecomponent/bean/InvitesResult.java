package com.calderio.employeeprofilecomponent.bean;

import java.util.List;

/**
 * Invited friends (invites, referral lists).
 */
public class InvitesResult {
    public List<ListBean> list;

    public static class ListBean {
        public String name;
        public String avatar;
        public String status;
        public String created_at;
        /**
         * The reward for this referral, shown as given.
         */
        public String amount;
        public String status_msg;
    }
}
