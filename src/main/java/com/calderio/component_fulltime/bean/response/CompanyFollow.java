/*
 * Holds a follow flag and follower count. The two-argument constructor builds one in code rather
 * than from a response.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 关注公司的结果，也作为 EVENT_COMPANY_FOLLOW_SYSN 事件同步关注状态与人数
 */
public class CompanyFollow {
    public boolean is_follow;
    public int showFollowCount;

    public CompanyFollow() {
    }

    public CompanyFollow(boolean is_follow, int showFollowCount) {
        this.is_follow = is_follow;
        this.showFollowCount = showFollowCount;
    }
}
