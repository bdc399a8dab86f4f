/*
 * Holds a member's profile details and counts. Sex and follow are ints and blacked is a boolean.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A member's news-feed profile; follow 1 when the current user follows them.
 */
public class PersonalProfile implements Serializable {
    public String member_id;
    public String name;
    public String member_avatar;
    public String introduction;
    public int member_sex;
    public String member_birthday;
    public String member_birthday_date;
    public int follow;
    public boolean blacked;
    /**
     * The counts arrive as text and must be parsed before any arithmetic.
     */
    public String post_count;
    public String follow_count;
    public String follower_count;
    public String groups_count;
}
