package com.sollerex.component_parttime.bean.response;

/**
 * A friend who joined through the user's referral.
 */
public class NewFriendsListData {
    public String name;
    public String avatar;
    public String join_date;
    /**
     * When the friend completed a first job; empty before that.
     */
    public String complete_date;
}
