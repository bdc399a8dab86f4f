/*
 * Plain holder for one recommendation entry, nesting the member's id, names and avatar in a
 * MemberInfoBean.
 */
package com.calderio.imcomponent.bean;

public class RecommendFirends {


    public int id;
    public String member_id;
    public int status;
    public MemberInfoBean member_info;

    public static class MemberInfoBean {

        public String member_id;
        public String member_name;
        public String news_feed_avatar;
        public String nick_name;

    }
}
