/*
 * Plain holder for a member's id, name and avatar alongside a news-feed name and avatar, with a
 * toString for readable output.
 */
package com.sollerex.component_yypay.bean;

public class MyProfileWithNewsFeed {


    public String memberId;
    public String memberName;
    public String memberAvatar;
    public String newsfeedName;
    public String newsfeedAvatar;

    /**
     * Leaves every field null until it is assigned directly.
     */
    public MyProfileWithNewsFeed() {
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null'.
        return "MyProfileWithNewsFeed{" +
                "memberId='" + memberId + '\'' +
                ", memberName='" + memberName + '\'' +
                ", memberAvatar='" + memberAvatar + '\'' +
                ", newsfeedName='" + newsfeedName + '\'' +
                ", newsfeedAvatar='" + newsfeedAvatar + '\'' +
                '}';
    }

    public MyProfileWithNewsFeed(String memberId, String memberName, String memberAvatar, String newsfeedName, String newsfeedAvatar) {
        this.memberId = memberId;
        this.memberName = memberName;
        this.memberAvatar = memberAvatar;
        this.newsfeedName = newsfeedName;
        this.newsfeedAvatar = newsfeedAvatar;
    }
}
