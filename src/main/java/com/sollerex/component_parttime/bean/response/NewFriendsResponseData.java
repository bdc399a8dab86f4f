package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * Friends who joined through the user's referral.
 */
public class NewFriendsResponseData {
    public String count;
    public List<NewFriendsListData> list;
}
