package com.sollerex.component_parttime.bean.response;

/**
 * A friend who joined through the user's referral.
 */
public class NewFriendsListData {
    public String name;
}
