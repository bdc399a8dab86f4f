package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;

/**
 * A member of a group (role "3" founder, "2" admin, "1" member); groupId is the row kind the
 * members page sets.
 */
public class GroupMemberResponseData implements Serializable {
    public int groupId;
    public String member_id;
    public String member_name;
    public String news_feed_avatar;
    public String role;
    /** "1" when the viewer follows the member. */
    public String follow;
}
